/*
 * One wealth product of the payment. If any are present, makePayment asks for the
 * wealth_tech_payment_source hash ahead of the SI or TPV hashes.
 */
package com.payu.base.models

class PayUWealthProduct {
    var type: String? = null
    var plan: String? = null
    var folio: String? = null
    var amount: String? = null
    var option: String? = null
    var scheme: String? = null
    var receipt: String? = null
    var mfMemberID: String? = null
    var mfUserID: String? = null
    var mfPartner: String? = null
    var mfInvestmentType: String? = null
    var mfAmcCode: String? = null
}
