package com.payu.base.models

import android.app.Activity
import com.payu.assetprovider.BitmapCallback
import com.payu.base.listeners.OnDeleteSavedOptionListener

/**
 * The api layer the payment screens call; the checkout's gateway layer implements it.
 */
abstract class BaseApiLayer {
    /**
     * Read by every request the layer builds.
     */
    abstract val payUPaymentParams: PayUPaymentParams
    /** The merchant's colours for the screens; null keeps the defaults. */
    var config: CheckoutConfig? = null
    /** The activity showing the payment screens, while it lives; the steps that need one (UPI verify polling) run in it. */
    var hostActivity: Activity? = null

    /**
     * Deletes the saved option at the gateway; the listener gets the gateway's answer.
     */
    abstract fun deleteSavedOption(paymentOption: PaymentOption, listener: OnDeleteSavedOptionListener)

    /** Hands the listener the option's image, and its placeholder until then. */
    abstract fun getImageForPaymentOption(imageParam: ImageParam, listener: BitmapCallback)

    /** Moves the payment on with the model's option (it is paid); toolbar is the title the payment shows. */
    abstract fun updatePaymentState(paymentModel: PaymentModel, toolbar: String)

    /** Checks the selected offers for the option: the callback gets the instant discount, or null and the reason. */
    abstract fun validateOffer(paymentOption: PaymentOption, callback: (Double?, String?) -> Unit)

    /** The balance of the user's wallet (null when the gateway has none) and whether the user has set an M-PIN for it. */
    abstract fun fetchBalance(callback: (Double?, Boolean) -> Unit)

    /** Has the gateway check the user's wallet M-PIN; the callback gets null when it is right, else the gateway's message. */
    abstract fun verifyMPin(mPin: String, callback: (String?) -> Unit)

    /** Has the gateway send an OTP to the mobile number for setting the M-PIN; the callback gets null, else the gateway's message. */
    abstract fun sendMPinOtp(mobileNumber: String, callback: (String?) -> Unit)

    /** Sets (or resets) the user's M-PIN with the OTP sent; the callback gets null when it is set, else the gateway's message. */
    abstract fun setMPin(mobileNumber: String, otp: String, mPin: String, callback: (String?) -> Unit)

    /** Checks the balance of the meal card or closed-loop wallet; the callback gets the quick options with it. */
    abstract fun checkBalance(paymentType: PaymentType, callback: (Any?) -> Unit)
}

/** Colours as "#RRGGBB" strings. */
class CheckoutConfig(var primaryColor: String? = null, var baseTextColor: String? = null)
