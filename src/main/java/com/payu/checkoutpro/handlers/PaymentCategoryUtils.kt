package com.payu.checkoutpro.handlers

import com.payu.base.models.PaymentState
import com.payu.india.Model.PaymentProductDetails
import com.payu.india.Model.Upi

/**
 * Whether the UPI category is Default, INTENT or VPAEligibility.
 */
fun isIntentCategory(upi: Upi): Boolean {
    // The match is exact and case-sensitive against the enum names, so a category of "intent" in
    // lower case returns false.
    return arrayOf(PaymentState.Default.name, PaymentState.INTENT.name, PaymentState.VPAEligibility.name).contains(upi.category)
}

/** Removes every entry whose category matches none of [categories], ignoring case. */
fun filterByCategories(list: ArrayList<PaymentProductDetails>, categories: Array<String>) {
    // An empty list is left as it is. Removing through the iterator avoids a
    // ConcurrentModificationException while the list is walked.
    if (list.isNotEmpty()) {
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val payment = iterator.next()
            if (!categories.any { it.equals(payment.category, true) }) {
                iterator.remove()
            }
        }
    }
}
