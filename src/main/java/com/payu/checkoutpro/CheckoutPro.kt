package com.payu.checkoutpro

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentType
import com.payu.checkoutpro.layers.PayUbizApiLayer
import com.payu.checkoutpro.utils.QuickOptionsState
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.listeners.PayUHashGenerationListener
import com.payu.ui.view.activities.CheckoutActivity

/**
 * The merchant's entry: opens the checkout for its payment params (with the user's saved options, if any); hashGenerator
 * answers the hashes the checkout asks for. Given a payment mode, the checkout opens on the list of its options
 * (wallets with the signed-in user's row). onPaymentResult gets the gateway's answer to the payment.
 */
object CheckoutPro {

    @JvmOverloads
    fun open(context: Context, payUPaymentParams: PayUPaymentParams, hashGenerator: (HashMap<String, String>, PayUHashGenerationListener) -> Unit,
             paymentMode: PaymentMode? = null, onPaymentResult: (Any?) -> Unit = {}) {
        SdkUiInitializer.apiLayer = PayUbizApiLayer(context.applicationContext, payUPaymentParams, hashGenerator)
            .also { it.onPaymentResult = onPaymentResult }
        context.startActivity(Intent(context, CheckoutActivity::class.java).apply {
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            QuickOptionsState.paymentModes?.let { putParcelableArrayListExtra(CheckoutActivity.SAVED_OPTIONS, it) }
            paymentMode?.let {
                putExtra(CheckoutActivity.PAYMENT_TYPE, it.type)
                putParcelableArrayListExtra("allBanksList", it.optionDetail)
                putExtra("showLoginView", it.type == PaymentType.WALLET)
            }
        })
    }
}
