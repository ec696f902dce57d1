/*
 * Converts one QuickPaySavedOption into a SavedCardOption. Card number and bank name come from
 * pgTitle and BIN data from the payment type and ibiboCode, followed by token and user fields.
 * Charges and GST are then taken from the credit- or debit-card list in
 * QuickOptionsState.payuResponse. The returned list holds that single card only for token
 * transactions and is otherwise empty.
 */
package com.payu.checkoutpro.reConverter

import com.payu.base.models.SavedCardOption
import com.payu.checkoutpro.utils.ParamExtractor
import com.payu.checkoutpro.utils.QuickOptionsState
import com.payu.india.Model.QuickPay.QuickPaySavedOption

import java.util.ArrayList
import java.util.Locale

object SavedCardConverter {

    fun convertSavedCards(option: QuickPaySavedOption): ArrayList<SavedCardOption> {

        val cardOptionModel = SavedCardOption()
        val savedCardOptions: ArrayList<SavedCardOption> = ArrayList()
        val pgTitle = option.pgTitle
        // pgTitle is read as "bank-cardNumber", split at its last dash, as a bank name may hold one;
        // a title with no dash leaves both fields unset.
        val pgTitleList = pgTitle?.takeIf { it.contains("-") }?.let { listOf(it.substringBeforeLast("-"), it.substringAfterLast("-")) }

        if (pgTitleList != null && pgTitleList.size == 2) {
            cardOptionModel.setCardNumber(pgTitleList[1])
            cardOptionModel.setBankName(pgTitleList[0])
        }
        // isPgUP is passed to setBankDown as is, without inversion.
        cardOptionModel.setBankDown(option.isPgUP)
        val cardBinInfo = com.payu.base.models.CardBinInfo()
        // The upper-cased paymentType must name a CardType constant exactly, or valueOf throws.
        // Locale.ROOT keeps the result the same under any device locale.
        cardBinInfo.setCardType(
            com.payu.base.models.CardType.valueOf(
                option.paymentType.uppercase(
                    Locale.ROOT
                )
            )
        )
        cardBinInfo.setCardScheme(
            ParamExtractor.getCardScheme(option.ibiboCode)
        )
        // The first six characters of the card number are taken as the BIN; with no card number
        // there is none.
        cardBinInfo.setBinNumber(cardOptionModel.getCardNumber()?.take(6))
        cardOptionModel.setCardBinInfo(cardBinInfo)
        cardOptionModel.setCardToken(option.pgDetails)
        cardOptionModel.setTokenTxn(option.isTokenTxn)
        cardOptionModel.setPaymentType(com.payu.base.models.PaymentType.CARD)
        cardOptionModel.setPhoneNumber(option.phoneNumber)
        cardOptionModel.setPaymentMode(option.paymentType)
        // The bank name may be null here when pgTitle had no dash.
        cardOptionModel.setOtherParams(
            ParamExtractor.extractOtherParams("cc", cardOptionModel.getBankName())
        )
        cardOptionModel.setUserCredential(option.userCredential)

        val category = option.category
        // Only a category equal to "CC", in any case, counts as credit; null, "DC" or any other
        // text is treated as debit.
        val cardType = if (category?.equals("CC", ignoreCase = true) == true)
            com.payu.base.models.CardType.CC
        else com.payu.base.models.CardType.DC

        when (cardType) {
            com.payu.base.models.CardType.CC -> {
                // Each credit-card entry whose bankCode equals the model's, ignoring case, is
                // applied, so the last match wins. No match leaves the charge unset.
                val creditCard = QuickOptionsState.payuResponse?.getCreditCard() ?: ArrayList()
                for (ccDetails in creditCard) {
                    if (ccDetails.getBankCode().equals(
                            cardOptionModel.getBankCode(),
                            ignoreCase = true
                        )
                    ) {
                        cardOptionModel.setAdditionalCharge(
                            ccDetails.getAdditionalCharge()?.toDoubleOrNull() ?: 0.0
                        )
                        cardOptionModel.setGstPercentageValue(
                            QuickOptionsState.payuResponse?.getTaxSpecification()?.getCcTaxValue()?.toDoubleOrNull()
                                ?: 0.0
                        )
                    }
                }
            }

            com.payu.base.models.CardType.DC -> {
                // Debit cards follow the same last-match rule, but with the debit list and the DC
                // tax value.
                val debitCard = QuickOptionsState.payuResponse?.getDebitCard() ?: ArrayList()
                for (dcDetails in debitCard) {
                    if (dcDetails.getBankCode().equals(
                            cardOptionModel.getBankCode(),
                            ignoreCase = true
                        )
                    ) {
                        cardOptionModel.setAdditionalCharge(
                            dcDetails.getAdditionalCharge()?.toDoubleOrNull() ?: 0.0
                        )
                        cardOptionModel.setGstPercentageValue(
                            QuickOptionsState.payuResponse?.getTaxSpecification()?.getDcTaxValue()?.toDoubleOrNull()
                                ?: 0.0
                        )
                    }
                }
            }

            else -> {}
        }

        // Non-token options are dropped after being fully built, so the caller gets an empty list.
        if (option.isTokenTxn) savedCardOptions.add(cardOptionModel)

        return savedCardOptions
    }
}
