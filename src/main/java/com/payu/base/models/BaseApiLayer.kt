package com.payu.base.models

import com.payu.assetprovider.BitmapCallback
import com.payu.base.listeners.OnDeleteSavedOptionListener

/**
 * The api layer the payment screens call; the checkout's gateway layer implements it.
 */
abstract class BaseApiLayer {
    abstract val payUPaymentParams: PayUPaymentParams
    /** The merchant's colours for the screens; null keeps the defaults. */
    var config: CheckoutConfig? = null

    abstract fun deleteSavedOption(paymentOption: PaymentOption, listener: OnDeleteSavedOptionListener)

    /** Hands the listener the option's image, and its placeholder until then. */
    abstract fun getImageForPaymentOption(imageParam: ImageParam, listener: BitmapCallback)
}

/** Colours as "#RRGGBB" strings. */
class CheckoutConfig(var primaryColor: String? = null, var baseTextColor: String? = null)
