/*
 * Applies a chosen EMI option on a CardFormFragment: the option selector shows it with its tenure
 * and total texts, then the shared bottom sheet charges are recomputed.
 */
package com.payu.ui.view.fragments

import com.payu.base.models.EMIOption

class EmiSelectionHandler(private val fragment: CardFormFragment) : (EMIOption?, String, String) -> Unit {
    override fun invoke(emiOption: EMIOption?, tenureText: String, totalAmountText: String) {

        fragment.emiOptionSelector?.select(emiOption, tenureText, totalAmountText)

        // Missing GST values fall back to 0.0, and the button is always enabled.
        fragment.bottomSheetViewModel?.updateCharges(
            convenienceFeeAmount = emiOption?.additionalCharge,
            convenienceGstAmount = emiOption?.cardBinInfo?.gstFlatValue ?: 0.0,
            convenienceGstPercentage = emiOption?.gstPercentageValue ?: 0.0,
            isButtonEnabled = true
        )

    }
}
