package com.payu.ui.model.listeners

/** Requests about the offers shown with a list. */
interface OnOfferDetailsListener {
    fun showSkuBottomSheet(isSkuSelected: Boolean)
    /**
     * Unlike OfferApplyListener.removeOffer, this one takes a flag about the change-offer view.
     */
    fun removeOffer(skipChangeOfferView: Boolean)
    fun showChangeOfferView(showBottomSheet: Boolean, updateOfferList: Boolean)
}
