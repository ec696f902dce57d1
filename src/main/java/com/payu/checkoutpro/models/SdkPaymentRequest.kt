/*
 * Asks for the user's payment details: the caller's device params plus the merchant key, command
 * and user credential, with the parsed answer passed to the callback.
 */
package com.payu.checkoutpro.models

import android.content.Context
import com.payu.base.models.PayUPaymentParams
import com.payu.paymentparamhelper.PaymentParams
import org.json.JSONObject

/**
 * Asks for the payment details of the user on this device.
 */
class SdkPaymentRequest(
    context: Context,
    private val paymentParams: PaymentParams,
    private val payUPaymentParams: PayUPaymentParams,
    private val deviceParams: HashMap<String, String>,
    private val callback: (Any?) -> Unit
) : BasePaymentRequest() {

    /**
     * On a duplicate key the right-hand map wins, so a device param named "key", "command", "var1"
     * or "device_details" is replaced.
     */
    override fun fields() = deviceParams + mapOf(
        "key" to payUPaymentParams.key, "command" to "payment_related_details_for_mobile_sdk",
        "var1" to payUPaymentParams.userCredential, "device_details" to paymentParams.deviceDetails
    )

    override fun onAnswer(answer: JSONObject) = callback(answer)
}
