package com.payu.checkoutpro

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.payu.base.models.InternalConfig
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentType
import com.payu.checkoutpro.layers.PayUbizApiLayer
import com.payu.checkoutpro.reConverter.PaymentTaxHelper
import com.payu.checkoutpro.utils.QuickOptionsState
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.listeners.PayUHashGenerationListener
import com.payu.ui.model.managers.CFManager
import com.payu.ui.view.activities.CheckoutActivity

/**
 * The merchant's entry: opens the checkout for its payment params once the gateway has answered with the user's
 * payment details (over the card form, the user's saved options, if any); hashGenerator answers the hashes the checkout asks for.
 * Given a payment mode, the checkout opens on the list of its options, priced (wallets with the signed-in user's
 * row; a meal card or closed-loop wallet given without options is the user's own). onPaymentResult gets the
 * gateway's answer to the payment.
 */
object CheckoutPro {

    @JvmOverloads
    fun open(context: Context, payUPaymentParams: PayUPaymentParams, hashGenerator: (HashMap<String, String>, PayUHashGenerationListener) -> Unit,
             paymentMode: PaymentMode? = null, onPaymentResult: (Any?) -> Unit = {}) {
        // The layer keeps the application context, so it holds no reference to the caller's
        // activity.
        val apiLayer = PayUbizApiLayer(context.applicationContext, payUPaymentParams, hashGenerator).also { it.onPaymentResult = onPaymentResult }
        // Set before the gateway calls, so the screens the answer opens find the layer.
        SdkUiInitializer.apiLayer = apiLayer
        // Nothing waits for this answer; the details fetch runs regardless.
        apiLayer.startPaymentSession {}
        apiLayer.fetchPaymentDetails {
            // Options given with the mode win; otherwise every quick-option mode of the same type
            // is merged, e.g. two WALLET modes of 3 and 2 options give one list of 5. Null when
            // neither exists.
            val options = paymentMode?.run { optionDetail ?: QuickOptionsState.paymentModes?.filter { it.type == type }?.flatMapTo(ArrayList()) { it.optionDetail.orEmpty() } }
            // Pricing needs a type, so a mode with a null type leaves its options unpriced.
            paymentMode?.type?.let { type ->
                options?.forEach { option ->
                    PaymentTaxHelper.applyChargesAndTax(option, type)
                    // Where its mode is priced by fee data, the option carries its bank's, as the price bar reads it.
                    if (InternalConfig.pricingEnabledModes?.contains(CFManager.getPaymentModeNameForCF(option)) == true)
                        option.feeCombinations = CFManager.getCFData(option.bankCode.orEmpty())
                }
            }
            context.startActivity(Intent(context, CheckoutActivity::class.java).apply {
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK, or Android throws.
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Without a mode, the saved options are passed only when one of them is a CARD
                // mode.
                if (paymentMode == null) QuickOptionsState.paymentModes?.takeIf { modes -> modes.any { it.type == PaymentType.CARD } }
                    ?.let { putParcelableArrayListExtra(CheckoutActivity.SAVED_OPTIONS, it) }
                else {
                    putExtra(CheckoutActivity.PAYMENT_TYPE, paymentMode.type)
                    // Null when the mode brought no options and the quick options had none of its
                    // type.
                    putParcelableArrayListExtra("allBanksList", options)
                    putExtra("showLoginView", paymentMode.type == PaymentType.WALLET)
                }
            })
        }
    }
}
