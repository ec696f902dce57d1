/*
 * The billing limit a standing instruction's PayUSIParams can carry.
 */
package com.payu.base.models

enum class PayuBillingLimit {
    ON, BEFORE, AFTER
}
