package com.payu.ui.model.managers

import com.payu.base.models.PaymentType
import java.util.Stack

object OfferFilterManager {
    /** The payment types the user went into, latest on top; popping it empty gives null. */
    private val paymentStack = object : Stack<PaymentType>() {
        override fun pop(): PaymentType? = if (isEmpty()) null else super.pop()
    }

    /**
     * Every caller shares this one stack, and its pop still returns null when it is empty.
     */
    fun getPaymentStack(): Stack<PaymentType> = paymentStack
}
