package com.payu.checkoutpro.utils

import com.google.gson.Gson
import com.payu.base.models.InternalConfig
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.SodexoCardOption
import com.payu.checkoutpro.handlers.filterByCategories
import com.payu.checkoutpro.layers.PayUbizApiLayer
import com.payu.checkoutpro.reConverter.PaymentTaxHelper
import com.payu.checkoutpro.reConverter.SavedCardConverter
import com.payu.india.Model.PaymentProductDetails
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.QuickPay.QuickPaySavedOption
import com.payu.ui.model.managers.CFManager
import org.json.JSONObject

/**
 * The quick payment options of the current checkout and what they were built from.
 */
object QuickOptionsState {
    /**
     * Null, never empty: an empty list of built modes is stored as null.
     */
    var paymentModes: ArrayList<PaymentMode>? = null
    var sodexoOption = SodexoCardOption()
    var payuResponse: PayuResponse? = null
    var baseApiLayer: PayUbizApiLayer? = null
    var isSkipSodexo = false
    /** The saved meal card's source id; null or empty when the user has none. */
    var sodexoIdentifier: String? = null

    /** The closed-loop wallet of the merchant, with the wallet URN the merchant passed. */
    fun closedLoopPaymentMode(response: PayuResponse?) = PaymentMode(PaymentType.CLOSED_LOOP_WALLET, arrayListOf(SodexoCardOption().apply {
        paymentType = PaymentType.CLOSED_LOOP_WALLET
        // The wallet identifier from merchant info serves as the bank code; null when the response
        // lacks it.
        otherParams = hashMapOf("bankCode" to response?.merchantInfo?.walletIdentifier)
        walletUrn = baseApiLayer?.payUPaymentParams?.additionalParams?.get("walletUrn")?.toString()
    }))

    /** The meal card, saved when the user has a source id, with its balance when the response holds one. */
    fun mealCardPaymentMode(response: PayuResponse?) = PaymentMode(PaymentType.SODEXO, arrayListOf(SodexoCardOption().apply {
        paymentType = PaymentType.SODEXO
        otherParams = hashMapOf("bankCode" to response?.mealCard?.firstOrNull()?.bankCode)
        balance = response?.sodexoCardInfo?.cardBalance
        // A null or empty source id marks the card as new.
        isNewCard = sodexoIdentifier.isNullOrEmpty()
    }))

    /** The meal card rebuilt from a balance answer, priced as the one it replaces. */
    fun toPaymentMode(response: PayuResponse?) = mealCardPaymentMode(response).also { mode ->
        val current = paymentModes?.firstOrNull { it.type == PaymentType.SODEXO }?.optionDetail?.firstOrNull()
        // With no current meal-card option, both the charge and the GST value become null.
        mode.optionDetail?.first()?.apply { additionalCharge = current?.additionalCharge; gstPercentageValue = current?.gstPercentageValue }
    }

    /**
     * Keeps the gateway's payment details (an answer with status 1; any other leaves none) and builds the checkout's
     * state from them: the user's saved cards in the categories the merchant enforces ("enforcedCategories", comma
     * separated), priced, then the meal-card and closed-loop modes; the fee data by bank code, the modes priced from
     * it and the EMI offer banks.
     */
    fun onPaymentDetails(answer: JSONObject) {
        // The JSON is parsed even on failure and then dropped; a missing status reads as 0, so it
        // counts as failure.
        val response = Gson().fromJson(answer.toString(), PayuResponse::class.java).takeIf { answer.optInt("status") == 1 }
        payuResponse = response
        // A failed answer clears the id, so the meal card then counts as new.
        sodexoIdentifier = response?.sodexoSourceId
        val savedOptions = ArrayList<PaymentProductDetails>(response?.savedOptions.orEmpty())
        (baseApiLayer?.payUPaymentParams?.additionalParams?.get("enforcedCategories") as? String)?.let {
            // Split on commas without trimming: "a, b" gives "a" and " b", with its space.
            filterByCategories(savedOptions, it.split(",").toTypedArray())
        }
        // Each converted card becomes its own CARD mode.
        paymentModes = savedOptions.filterIsInstance<QuickPaySavedOption>().flatMap(SavedCardConverter::convertSavedCards)
            .mapTo(ArrayList()) { PaymentMode(PaymentType.CARD, arrayListOf<PaymentOption>(it)) }
            .also(PaymentTaxHelper::addSodexoModes).takeIf { it.isNotEmpty() }
        CFManager.invalidateCFData()
        // The flag is true when the merchant passed SI params.
        response?.feeData?.forEach { (bankCode, fees) -> CFManager.addCFData(bankCode, fees, baseApiLayer?.payUPaymentParams?.payUSIParams != null) }
        // A failed answer sets these three to null.
        InternalConfig.pricingEnabledModes = response?.pricingEnabledModes
        InternalConfig.noCostEmi = response?.noCostEmi
        InternalConfig.offerBankListEmi = response?.offerBankListEmi
    }
}
