/*
 * Groups mutable status-sheet values: texts, icon, color, dismiss interval, MPin flag, payment
 * option.
 */
package com.payu.ui.model.models

import com.payu.base.models.OlwPaymentOption

/**
 * Only postDelayAction is optional, defaulting to null.
 */
data class SimpleStatusBottomSheetData(
    var title: String,
    var message: String,
    var statusIcon: Int,
    var bgColor: Int,
    var dismissInterval: Long,
    var isSetMPinSuccess: Boolean,
    var paymentOption: OlwPaymentOption,
    var postDelayAction: (() -> Unit)? = null
)
