/*
 * Adds closed-loop wallet and meal-card payment modes, and sets each option's additional charge
 * and GST percentage from the shared QuickOptionsState. addSodexoModes appends up to two modes to
 * the caller's list. applyChargesAndTax changes one PaymentOption in place, looking up its
 * bankCode in the response list for its payment type. Charges and tax values arrive as text and
 * fall back to 0.0 when they are null or unparseable, so "10.5" gives 10.5 and "" gives 0.0.
 */
package com.payu.checkoutpro.reConverter

import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.SodexoCardOption
import com.payu.checkoutpro.utils.QuickOptionsState

import java.util.ArrayList

object PaymentTaxHelper {

    fun addSodexoModes(reConvertedPaymentMode: ArrayList<PaymentMode>) {

        // All four conditions must hold. The wallet flag must be true, walletIdentifier must be
        // neither empty nor the literal text "null", and walletUrn in additionalParams must be
        // non-empty. A null payuResponse makes the first test false.
        val isSodexoWalletAvailable = QuickOptionsState.payuResponse?.isClosedLoopWalletPayAvailable == true
                && !QuickOptionsState.payuResponse?.merchantInfo?.walletIdentifier.isNullOrEmpty()
                && QuickOptionsState.payuResponse?.merchantInfo?.walletIdentifier != "null"
                && !QuickOptionsState.baseApiLayer?.payUPaymentParams?.additionalParams?.get("walletUrn")?.toString().isNullOrEmpty()

        // isSkipSodexo suppresses this mode and the meal-card mode below alike.
        if (isSodexoWalletAvailable && !QuickOptionsState.isSkipSodexo) {
            val closedLoopPaymentMode = QuickOptionsState.closedLoopPaymentMode(QuickOptionsState.payuResponse)
            // Only the first option detail gets fetched status -1, so a non-null optionDetail must
            // hold at least one entry or get(0) throws.
            closedLoopPaymentMode.optionDetail?.get(0)?.let { paymentOption ->
                (paymentOption as? SodexoCardOption)?.setFetchedStatus(-1)
            }
            reConvertedPaymentMode.add(closedLoopPaymentMode)
        }

        // The meal-card mode needs the response flag, a non-empty sodexoIdentifier and no skip
        // flag.
        if (QuickOptionsState.payuResponse?.isSodexoAvailable == true && !QuickOptionsState.sodexoIdentifier.isNullOrEmpty() && !QuickOptionsState.isSkipSodexo) {
            val mealCardPaymentMode = QuickOptionsState.mealCardPaymentMode(QuickOptionsState.payuResponse)

            // If the first detail is not a SodexoCardOption, the mode is still appended, but no
            // status or charges are set.
            val paymentOption = mealCardPaymentMode.optionDetail?.get(0) as? SodexoCardOption
            paymentOption?.setFetchedStatus(-1)

            val mealCard = QuickOptionsState.payuResponse?.mealCard ?: ArrayList()
            // Every mealCard entry with an equal bankCode is applied, so the last match wins. With
            // no match, the option keeps whatever charges it already had.
            paymentOption?.let { optionDetail ->
                for (mealCardData in mealCard) {
                    if (mealCardData.bankCode.equals(optionDetail.bankCode)) {
                        optionDetail.setAdditionalCharge(mealCardData.additionalCharge?.toDoubleOrNull() ?: 0.0)
                        optionDetail.setGstPercentageValue(QuickOptionsState.payuResponse?.taxSpecification?.mealCardTaxValue?.toDoubleOrNull() ?: 0.0)
                    }
                }
            }
            reConvertedPaymentMode.add(mealCardPaymentMode)
        }
    }

    fun applyChargesAndTax(paymentOption: PaymentOption, paymentType: com.payu.base.models.PaymentType) {
        when (paymentType) {
            PaymentType.NB -> {
                val netBanks = QuickOptionsState.payuResponse?.netBanks ?: ArrayList()
                // Net banking takes only the first bank with an equal bankCode; with no match the
                // method returns and leaves the option untouched.
                val nb = netBanks.firstOrNull { paymentOption.bankCode.equals(it.bankCode) } ?: return
                paymentOption.setAdditionalCharge(nb.additionalCharge?.toDoubleOrNull() ?: 0.0)
                paymentOption.setGstPercentageValue(QuickOptionsState.payuResponse?.taxSpecification?.nbTaxValue?.toDoubleOrNull() ?: 0.0)
            }

            // Both UPI types take the single UPI charge from the response whatever the option's
            // bankCode.
            PaymentType.UPI, PaymentType.UPI_INTENT -> {
                paymentOption.setAdditionalCharge(QuickOptionsState.payuResponse?.upi?.additionalCharge?.toDoubleOrNull() ?: 0.0)
                paymentOption.setGstPercentageValue(QuickOptionsState.payuResponse?.taxSpecification?.upiTaxValue?.toDoubleOrNull() ?: 0.0)
            }

            // Unlike net banking, every matching BNPL entry is applied, so the last match wins and
            // no match changes nothing.
            PaymentType.BNPL -> {
                val bnpl = QuickOptionsState.payuResponse?.bnpl ?: ArrayList()
                for (bnplData in bnpl) {
                    if (paymentOption.bankCode.equals(bnplData.bankCode)) {
                        paymentOption.setAdditionalCharge(bnplData.additionalCharge?.toDoubleOrNull() ?: 0.0)
                        paymentOption.setGstPercentageValue(QuickOptionsState.payuResponse?.taxSpecification?.bnplTaxValue?.toDoubleOrNull() ?: 0.0)
                    }
                }
            }

            // Wallets are charged from the cashCard list with cashTaxValue, again letting the last
            // match win.
            PaymentType.WALLET -> {
                val cashCard = QuickOptionsState.payuResponse?.cashCard ?: ArrayList()
                for (cashCardData in cashCard) {
                    if (paymentOption.bankCode.equals(cashCardData.bankCode)) {
                        paymentOption.setAdditionalCharge(cashCardData.additionalCharge?.toDoubleOrNull() ?: 0.0)
                        paymentOption.setGstPercentageValue(QuickOptionsState.payuResponse?.taxSpecification?.cashTaxValue?.toDoubleOrNull() ?: 0.0)
                    }
                }
            }

            else -> {}
        }
    }
}
