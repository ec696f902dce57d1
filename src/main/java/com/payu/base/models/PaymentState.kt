/*
 * The values PaymentFlowState.paymentState can hold; name() and valueOf use these names exactly as
 * spelled.
 */
package com.payu.base.models

enum class PaymentState {
    Default, INTENT, VPAEligibility, VpaAndMobileEligibility, MobileEligibility
}
