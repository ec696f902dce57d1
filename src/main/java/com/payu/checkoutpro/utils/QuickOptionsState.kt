package com.payu.checkoutpro.utils

import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentType
import com.payu.base.models.SodexoCardOption
import com.payu.checkoutpro.layers.PayUbizApiLayer
import com.payu.india.Model.PayuResponse

/**
 * The quick payment options of the current checkout and what they were built from.
 */
object QuickOptionsState {
    var paymentModes: ArrayList<PaymentMode>? = null
    var sodexoOption = SodexoCardOption()
    var payuResponse: PayuResponse? = null
    var baseApiLayer: PayUbizApiLayer? = null
    var isSkipSodexo = false
    /** The saved meal card's source id; null or empty when the user has none. */
    var sodexoIdentifier: String? = null

    /** The closed-loop wallet of the merchant, with the wallet URN the merchant passed. */
    fun closedLoopPaymentMode(response: PayuResponse?) = PaymentMode(PaymentType.CLOSED_LOOP_WALLET, arrayListOf(SodexoCardOption().apply {
        otherParams = hashMapOf("bankCode" to response?.merchantInfo?.walletIdentifier)
        walletUrn = baseApiLayer?.payUPaymentParams?.additionalParams?.get("walletUrn")?.toString()
    }))

    /** The meal card, saved when the user has a source id, with its balance when the response holds one. */
    fun mealCardPaymentMode(response: PayuResponse?) = PaymentMode(PaymentType.SODEXO, arrayListOf(SodexoCardOption().apply {
        otherParams = hashMapOf("bankCode" to response?.mealCard?.firstOrNull()?.bankCode)
        balance = response?.sodexoCardInfo?.cardBalance
        isNewCard = sodexoIdentifier.isNullOrEmpty()
    }))

    fun toPaymentMode(response: PayuResponse?) = mealCardPaymentMode(response)
}
