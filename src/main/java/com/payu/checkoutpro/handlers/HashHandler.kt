package com.payu.checkoutpro.handlers

import com.payu.checkoutpro.layers.HashApiLayerWrapper

/**
 * Runs a payment builder and hands the post data it built on to the layer; nothing is posted when nothing was built.
 */
class HashHandler(private val layerWrapper: HashApiLayerWrapper) {

    /**
     * builder runs on the calling thread; the string form of its result is the post body.
     */
    fun handle(builder: () -> Any?) {
        builder()?.let { layerWrapper.layer.submitPayment(it.toString()) }
    }
}
