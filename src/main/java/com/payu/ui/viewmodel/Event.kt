package com.payu.ui.viewmodel

/**
 * A value handed on once: the first getContentIfNotHandled gives it, later ones give null.
 */
class Event<out T>(private val content: T) {
    private var handled = false

    /**
     * The first read marks it handled, so a second observer gets null.
     */
    fun getContentIfNotHandled(): T? = if (handled) null else content.also { handled = true }
}
