package com.payu.base.models

/**
 * The offers applied to the payment, by offer key (offer key and SKU id for SKU offers), with their total discounts.
 */
class SelectedOfferInfo(
    var isSkuOffer: Boolean = false,
    var isAutoApply: Boolean = false,
    var offerMap: HashMap<String, OfferInfo>? = null,
    var totalInstantDiscount: Double? = null,
    var totalCashbackDiscount: Double? = null
) {
    /** Why the gateway refused the offer for the chosen option. */
    var failureReason: String? = null
}
