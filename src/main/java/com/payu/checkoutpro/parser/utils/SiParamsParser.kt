/*
 * Turns a loosely typed map into a PayUSIParams by copying each recognised key into one
 * PayUSIParams.Builder and building it once at the end. A missing key, or a value that is not a
 * String, leaves that builder field unset. The two flag keys are the exception: they are cast
 * straight to Boolean.
 */
package com.payu.checkoutpro.parser.utils

import com.payu.base.models.PayUBillingCycle
import com.payu.base.models.PayUSIParams
import com.payu.base.models.PayuBillingLimit
import com.payu.base.models.PayuBillingRule

import java.util.HashMap

/**
 * Utility for parsing SI (Standing Instruction) parameters from Map to PayUSIParams.
 */
object SiParamsParser {

    /**
     * Builds [PayUSIParams] from a map.
     * Map may contain: isFreeTrial, billingAmount, billingInterval, paymentStartDate,
     * paymentEndDate, billingCycle, remarks, billingCurrency, billingLimit, billingRule,
     * isPreAuthTxn.
     */
    fun buildSiParams(map: HashMap<String, Any?>): PayUSIParams {
        val builder = PayUSIParams.Builder()

        // The test is on the key, not its value, so a key that is present with null or a
        // non-Boolean value makes the cast throw.
        if (map.containsKey("isFreeTrial")) {
            builder.setIsFreeTrial(map["isFreeTrial"] as Boolean)
        }

        (map["billingAmount"] as? String)?.let {
            builder.setBillingAmount(it)
        }

        // Going through toString lets "3", 3 and 3.0 all parse, and truncation turns 2.9 into 2. A
        // missing key yields the text "null", which fails to parse and leaves the interval unset.
        val billingIntervalDouble = map["billingInterval"].toString().toDoubleOrNull()
        billingIntervalDouble?.let {
            builder.setBillingInterval(it.toInt())
        }

        (map["paymentStartDate"] as? String)?.let {
            builder.setPaymentStartDate(it)
        }

        (map["paymentEndDate"] as? String)?.let {
            builder.setPaymentEndDate(it)
        }

        (map["billingCycle"] as? String)?.let {
            // Matching ignores case, so "Monthly" gives MONTHLY; any other text leaves the cycle
            // unset.
            when (it.lowercase()) {
                "once" -> builder.setBillingCycle(PayUBillingCycle.ONCE)
                "daily" -> builder.setBillingCycle(PayUBillingCycle.DAILY)
                "weekly" -> builder.setBillingCycle(PayUBillingCycle.WEEKLY)
                "monthly" -> builder.setBillingCycle(PayUBillingCycle.MONTHLY)
                "yearly" -> builder.setBillingCycle(PayUBillingCycle.YEARLY)
                "adhoc" -> builder.setBillingCycle(PayUBillingCycle.ADHOC)
            }
        }

        (map["remarks"] as? String)?.let {
            builder.setRemarks(it)
        }

        (map["billingCurrency"] as? String)?.let {
            builder.setBillingCurrency(it)
        }

        (map["billingLimit"] as? String)?.let {
            // valueOf needs the exact constant name, case included, and throws
            // IllegalArgumentException otherwise; billingRule below follows the same rule.
            builder.setBillingLimit(PayuBillingLimit.valueOf(it))
        }

        (map["billingRule"] as? String)?.let {
            builder.setBillingRule(PayuBillingRule.valueOf(it))
        }

        if (map.containsKey("isPreAuthTxn")) {
            builder.setPreAuthTxn(map["isPreAuthTxn"] as Boolean)
        }

        return builder.build()
    }
}
