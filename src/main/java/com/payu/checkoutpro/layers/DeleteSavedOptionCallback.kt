/*
 * Acts as a one-argument function that takes a hash, combines it with the API layer's current
 * params, the chosen payment option and the listener into a delete request, and has the API layer
 * execute it.
 */
package com.payu.checkoutpro.layers

import com.payu.base.listeners.OnDeleteSavedOptionListener
import com.payu.base.models.PaymentOption
import com.payu.checkoutpro.models.SavedOptionDeleteRequest

/**
 * Creates a [SavedOptionDeleteRequest] with the received hash and executes it.
 */
class DeleteSavedOptionCallback(
    private val apiLayer: PayUbizApiLayer,
    private val paymentOption: PaymentOption,
    private val listener: OnDeleteSavedOptionListener
) : (String?) -> Unit {

    override fun invoke(hash: String?) {
        // A null hash is passed on as an empty string, so the request never receives null.
        val request = SavedOptionDeleteRequest(
            apiLayer.payuBizparams,
            apiLayer.payUPaymentParams,
            hash.orEmpty(),
            paymentOption,
            listener
        )
        apiLayer.execute(request)
    }
}
