package com.payu.otpassist

import com.payu.otpassist.listeners.PayUHashGenerationListener

/**
 * The OTP-assist session: the merchant's config and callback, set by the library's caller.
 */
object OtpAssistStore {
    /**
     * Both are null until the caller sets them, and both must be set before a status check starts.
     */
    var config: PayUOtpAssistConfig? = null
    /**
     * Held by a global object, the callback lives until it is replaced.
     */
    var callback: PayUOtpAssistCallback? = null
}

/**
 * postData: the payment's "&"-joined post data (with key and txnid).
 */
class PayUOtpAssistConfig(val postData: String?, val isProduction: Boolean)

/**
 * Implemented by the merchant's app. generateHash answers through onHashGenerated, with the hash
 * under the map's hashName.
 */
interface PayUOtpAssistCallback {
    fun onError(errorCode: String, errorMessage: String)
    fun generateHash(map: HashMap<String, String>, hashGenerationListener: PayUHashGenerationListener)
    fun onPaymentSuccess(merchantResponse: String?, payuResponse: String?)
    fun onPaymentFailure(merchantResponse: String?, payuResponse: String?)
}
