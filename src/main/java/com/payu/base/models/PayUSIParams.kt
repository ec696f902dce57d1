/*
 * Holds a payment's standing-instruction settings. PayUbizApiLayer builds them from the merchant's
 * si_details, and once they are set, makePayment uses si_payment_source unless wealth products are
 * given.
 */
package com.payu.base.models

/**
 * Standing-instruction (mandate) details of a payment.
 */
class PayUSIParams {
    /**
     * Both flags start false and billingInterval starts at 0 until set.
     */
    var isFreeTrial = false
    var isPreAuthTxn = false
    var billingAmount: String? = null
    var billingCurrency: String? = null
    var billingCycle: PayUBillingCycle? = null
    var billingInterval = 0
    var paymentStartDate: String? = null
    var paymentEndDate: String? = null
    var remarks: String? = null
    var billingLimit: PayuBillingLimit? = null
    var billingRule: PayuBillingRule? = null
    var billingDate: String? = null

    /**
     * Each setter writes into the single instance that build returns and then gives back the
     * builder, so calls chain. Setting a value after build changes the object already returned.
     * billingDate has no setter here, so it must be set on the built object.
     */
    class Builder {
        private val params = PayUSIParams()
        fun setIsFreeTrial(value: Boolean) = apply { params.isFreeTrial = value }
        fun setPreAuthTxn(value: Boolean) = apply { params.isPreAuthTxn = value }
        fun setBillingAmount(value: String) = apply { params.billingAmount = value }
        fun setBillingCurrency(value: String) = apply { params.billingCurrency = value }
        fun setBillingCycle(value: PayUBillingCycle) = apply { params.billingCycle = value }
        fun setBillingInterval(value: Int) = apply { params.billingInterval = value }
        fun setPaymentStartDate(value: String) = apply { params.paymentStartDate = value }
        fun setPaymentEndDate(value: String) = apply { params.paymentEndDate = value }
        fun setRemarks(value: String) = apply { params.remarks = value }
        fun setBillingLimit(value: PayuBillingLimit) = apply { params.billingLimit = value }
        fun setBillingRule(value: PayuBillingRule) = apply { params.billingRule = value }
        fun build() = params
    }
}
