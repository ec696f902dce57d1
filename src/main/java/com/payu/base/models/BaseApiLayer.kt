package com.payu.base.models

/**
 * The api layer the payment screens call; the checkout's gateway layer implements it.
 */
abstract class BaseApiLayer {
    abstract val payUPaymentParams: PayUPaymentParams
}
