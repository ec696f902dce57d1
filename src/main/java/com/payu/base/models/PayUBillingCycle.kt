/*
 * How often a standing instruction bills; PayUSIParams.billingCycle holds one.
 */
package com.payu.base.models

enum class PayUBillingCycle {
    ONCE, DAILY, WEEKLY, MONTHLY, YEARLY, ADHOC
}
