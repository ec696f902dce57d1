package com.payu.ui.model.listeners

/** Told when the offer is valid for the option being validated. */
interface ValidateOfferResultListener {
    /**
     * False when the offer does not apply to that option.
     */
    fun onValidateOfferResponse(isValid: Boolean)
}
