/*
 * Holds the values for an mPin entry view: bank name, icon and balance, PIN hint and length,
 * button texts, top-up amount, visibility flags and the OlwPaymentOption.
 */
package com.payu.ui.model.models

import com.payu.base.models.OlwPaymentOption

/**
 * Only bankIcon has a default, so every other argument must be given; all properties are var and
 * can change after construction.
 */
data class EnterMPinData(
    var bankName: String,
    var currentBalance: Double,
    var bankIcon: Int? = null,
    var mPinHint: String,
    var mPinLength: Int,
    var reActionDescText: String,
    var reActionText: String,
    var actionText: String,
    var topUpAmountNeeded: Double,
    var showInsufficientTag: Boolean,
    var showTopUpAmountConfirmation: Boolean,
    var showSecondaryButton: Boolean,
    var paymentOption: OlwPaymentOption
)
