/*
 * Takes a device ID, stores it globally, and starts a payment session request built from the
 * merchant key, user credential, transaction ID and product info held by this callback, plus the
 * API layer's current params.
 */
package com.payu.checkoutpro.layers

import com.payu.base.models.InternalConfig
import com.payu.checkoutpro.models.PaymentSessionRequest

/**
 * Stores the device ID, then creates and executes a [PaymentSessionRequest].
 */
class DeviceSessionCallback(
    private val merchantKey: String,
    private val userCredential: String,
    private val transactionId: String,
    private val productInfo: String,
    private val apiLayer: PayUbizApiLayer,
    private val callback: (Any?) -> Unit
) : (String?) -> Unit {

    override fun invoke(deviceId: String?) {
        // The global config keeps the raw, possibly null ID, while the request below gets an empty
        // string in place of null.
        InternalConfig.deviceId = deviceId
        val sessionRequest = PaymentSessionRequest(
            deviceId.orEmpty(),
            merchantKey,
            userCredential,
            transactionId,
            productInfo,
            apiLayer.payuBizparams,
            apiLayer.payUPaymentParams,
            callback
        )
        apiLayer.execute(sessionRequest)
    }
}
