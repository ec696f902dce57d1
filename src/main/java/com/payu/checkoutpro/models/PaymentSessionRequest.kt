/*
 * Builds the fields of a "payment_session" command from the constructor's values and hands the
 * parsed answer, unchanged, to the callback.
 */
package com.payu.checkoutpro.models

import com.payu.base.models.PayUPaymentParams
import com.payu.paymentparamhelper.PaymentParams
import org.json.JSONObject

/**
 * Opens the payment session of a transaction on this device.
 */
class PaymentSessionRequest(
    private val deviceId: String,
    private val merchantKey: String,
    private val userCredential: String,
    private val transactionId: String,
    private val productInfo: String,
    private val paymentParams: PaymentParams,
    private val payUPaymentParams: PayUPaymentParams,
    private val callback: (Any?) -> Unit
) : BasePaymentRequest() {

    /**
     * The amount comes from the merchant's payment params rather than a constructor value. A null
     * amount or device details is dropped from the body by postData.
     */
    override fun fields() = mapOf(
        "key" to merchantKey, "command" to "payment_session", "var1" to userCredential, "txnid" to transactionId,
        "productinfo" to productInfo, "amount" to payUPaymentParams.amount, "device_id" to deviceId,
        "device_details" to paymentParams.deviceDetails
    )

    override fun onAnswer(answer: JSONObject) = callback(answer)
}
