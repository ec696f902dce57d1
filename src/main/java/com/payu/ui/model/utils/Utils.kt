package com.payu.ui.model.utils

import java.util.Calendar
import java.util.Locale

object Utils {

    /** The amount with two decimals, e.g. 1118.00; null for null. */
    fun getFormattedAmountValue(amount: Double?): String? = amount?.let { String.format(Locale.US, "%.2f", it) }

    /** True for an expiry written MMYY that is this month or later. */
    fun isValidExpiry(expiry: String): Boolean {
        val (month, year) = Regex("(0[1-9]|1[0-2])(\\d{2})").matchEntire(expiry)?.destructured ?: return false
        val now = Calendar.getInstance()
        return (2000 + year.toInt()) * 12 + month.toInt() >= now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1
    }
}
