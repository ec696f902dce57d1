/*
 * Builds the fields of a "delete_payment_instrument" command for the user's saved option and
 * passes the parsed answer straight to the listener.
 */
package com.payu.checkoutpro.models

import com.payu.base.listeners.OnDeleteSavedOptionListener
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PaymentOption
import com.payu.base.models.SavedCardOption
import com.payu.paymentparamhelper.PaymentParams
import org.json.JSONObject

/**
 * Deletes a saved card of the user by its token.
 */
class SavedOptionDeleteRequest(
    private val paymentParams: PaymentParams,
    private val payUPaymentParams: PayUPaymentParams,
    private val hash: String,
    private val paymentOption: PaymentOption,
    private val listener: OnDeleteSavedOptionListener
) : BasePaymentRequest() {

    /**
     * var2 holds the card token only when the option is a SavedCardOption. For any other option it
     * is null and postData leaves it out, so no token is sent.
     */
    override fun fields() = mapOf(
        "key" to payUPaymentParams.key, "command" to "delete_payment_instrument",
        "var1" to payUPaymentParams.userCredential, "var2" to (paymentOption as? SavedCardOption)?.cardToken,
        "device_details" to paymentParams.deviceDetails, "hash" to hash
    )

    override fun onAnswer(answer: JSONObject) = listener.onDeleteSavedOption(answer)
}
