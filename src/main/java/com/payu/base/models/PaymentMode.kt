package com.payu.base.models

class PaymentMode(var type: PaymentType? = null, var optionDetail: ArrayList<PaymentOption>? = null)
