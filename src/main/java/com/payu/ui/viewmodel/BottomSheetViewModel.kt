package com.payu.ui.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.payu.base.models.PaymentType

/**
 * The checkout's state shared by its host activity and its screens.
 */
class BottomSheetViewModel : ViewModel() {
    /** The screen the host shows next, with its tag. */
    val fragmentEvent = MutableLiveData<Event<Pair<Fragment, String>>>()
    /** The convenience fee and its GST added to the amount. */
    val charges = MutableLiveData<Pair<Double, Double>>()
    /** Set true when a screen's flow ends and it asks to be closed. */
    val dismissLiveData = MutableLiveData<Boolean>()

    fun setFragment(fragment: Fragment, tag: String, paymentType: PaymentType) {
        fragmentEvent.value = Event(fragment to tag)
    }

    /** With a GST percentage the fee includes its GST (flat, or worked out from the percentage), as in the offer dialog. */
    fun updateCharges(convenienceFeeAmount: Double?, convenienceGstAmount: Double, convenienceGstPercentage: Double, isButtonEnabled: Boolean) {
        val fee = convenienceFeeAmount ?: 0.0
        val base = when {
            convenienceGstPercentage == 0.0 -> fee
            convenienceGstAmount != 0.0 -> fee - convenienceGstAmount
            else -> fee / (convenienceGstPercentage / 100 + 1)
        }
        charges.value = base to if (convenienceGstPercentage == 0.0) convenienceGstAmount else fee - base
    }
}
