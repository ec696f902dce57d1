package com.payu.base.models

class BeneficiaryDetails {
    var beneficiaryName: String? = null
    var beneficiaryAccountNumber: String? = null
    var beneficiaryIfsc: String? = null
    var beneficiaryAccountType: String? = null
    var verificationMode: BeneficiaryVerificationMode? = null
}
