/*
 * The billing rule PayUSIParams can carry, set through its Builder.
 */
package com.payu.base.models

enum class PayuBillingRule {
    MAX, EXACT
}
