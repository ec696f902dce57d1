package com.payu.base.models

/** The option whose image is wanted, whether it is a card's, and the placeholder drawable shown until it comes. */
class ImageParam(val paymentOption: PaymentOption, val isCard: Boolean, val defaultIcon: Int)
