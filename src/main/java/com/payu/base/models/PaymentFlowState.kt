package com.payu.base.models

/** Where a payment's flow starts, e.g. whether the UPI screen takes a UPI id, a phone number or both. */
class PaymentFlowState : java.io.Serializable {
    /**
     * Null unless set; PaymentState.Default is a value of its own, distinct from null.
     */
    var paymentState: PaymentState? = null
}
