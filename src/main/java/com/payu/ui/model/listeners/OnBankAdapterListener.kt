package com.payu.ui.model.listeners

import com.payu.base.models.PaymentOption

/** The options list reports the user's picks. */
interface OnBankAdapterListener {
    fun emiSelected(paymentOption: PaymentOption, isUserInitiated: Boolean)
    fun itemSelected(paymentOption: PaymentOption, isSelected: Boolean, isUpiIntent: Boolean)
    /**
     * Unselecting reports only the kind of pick, not the option.
     */
    fun itemUnSelected(isUpiIntent: Boolean)
}
