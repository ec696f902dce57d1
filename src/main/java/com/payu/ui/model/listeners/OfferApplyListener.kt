package com.payu.ui.model.listeners

import com.payu.base.models.PaymentOption

/** Applies, validates and removes the offers of the options list. */
interface OfferApplyListener {
    fun removeOffer()
    fun removeOffers()
    fun updateOffer()
    fun updateSelectedOfferForUserSelected()
    /**
     * The result comes back through validateOfferListener, not as a return value.
     */
    fun validateOffer(paymentOption: PaymentOption, validateOfferListener: ValidateOfferResultListener)
}
