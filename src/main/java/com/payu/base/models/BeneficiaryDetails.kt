/*
 * A bank account a third-party-verified payment must come from. It is Serializable so it parcels
 * with NBOptions.
 */
package com.payu.base.models

class BeneficiaryDetails : java.io.Serializable {
    var beneficiaryName: String? = null
    var beneficiaryAccountNumber: String? = null
    var beneficiaryIfsc: String? = null
    var beneficiaryAccountType: String? = null
    var verificationMode: BeneficiaryVerificationMode? = null
}
