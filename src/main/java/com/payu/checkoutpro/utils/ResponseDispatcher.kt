/*
 * Keeps the answer and calls its listener with the response body. pendingListener is then cleared,
 * so it is set only during that call.
 */
package com.payu.checkoutpro.utils

import com.payu.base.models.PayUApiResponse

/**
 * Hands the latest quick-options answer to its listener, once.
 */
object ResponseDispatcher {
    var quickOptionsResponse: PayUApiResponse? = null
    var pendingListener: ((Any?) -> Unit)? = null

    fun dispatch(response: PayUApiResponse) {
        quickOptionsResponse = response
        pendingListener = response.listener
        pendingListener?.invoke(response.response)
        pendingListener = null
    }
}
