package com.payu.base.models

/**
 * The merchant's payment details. additionalParams holds udf1..udf5 and the inputs of the other hashes.
 */
class PayUPaymentParams {
    var key: String? = null
    var transactionId: String? = null
    /**
     * A string, sent to the gateway as given, e.g. as var2 of check_offer_details.
     */
    var amount: String? = null
    var productInfo: String? = null
    var firstName: String? = null
    var email: String? = null
    var phone: String? = null
    var userCredential: String? = null
    /**
     * Keys read by PayUbizApiLayer: offerKeys, si_details, beneficiaryDetails and
     * check_balance_var1.
     */
    var additionalParams: HashMap<String, Any>? = null
    var payUSIParams: PayUSIParams? = null
    var payUWealthProducts: List<PayUWealthProduct>? = null
    var additionalCharges: String? = null
    var splitPaymentDetails: String? = null
    var percentageAdditionalCharges: String? = null
}
