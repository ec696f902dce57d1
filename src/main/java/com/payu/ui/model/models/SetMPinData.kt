/*
 * Groups mutable values for setting an MPin: bank, balance, input lengths, display texts, action
 * and payment option.
 */
package com.payu.ui.model.models

import com.payu.base.models.MPinAction
import com.payu.base.models.OlwPaymentOption

/**
 * Only subHeader and postSuccessNavigation default to null and may be omitted.
 */
data class SetMPinData(
    var bankName: String,
    var currentBalance: Double,
    var subHeader: String? = null,
    var mobileNumber: String,
    var otpLength: Int,
    var mPinLength: Int,
    var reActionDescText: String,
    var reActionText: String,
    var actionText: String,
    var setMPinText: String,
    var setMPinAction: MPinAction,
    var paymentOption: OlwPaymentOption,
    var postSuccessNavigation: (() -> Unit)? = null,
)
