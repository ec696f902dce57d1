package com.payu.base.listeners

/**
 * response is typed Any?, so a listener must check what it got, null included.
 */
interface OnDeleteSavedOptionListener {
    /** Gets the gateway's answer to the delete request. */
    fun onDeleteSavedOption(response: Any?)
}
