package com.payu.ui.model.listeners

/**
 * Gets the hashes the merchant generated, by hash name.
 */
interface PayUHashGenerationListener {
    /**
     * Called once with every hash, keyed by name, rather than once per hash.
     */
    fun onHashGenerated(map: HashMap<String, String>)
}
