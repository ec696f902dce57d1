/*
 * Callback that carries back a string map once a hash is ready.
 */
package com.payu.otpassist.listeners

interface PayUHashGenerationListener {
    fun onHashGenerated(map: HashMap<String, String>)
}
