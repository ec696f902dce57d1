package com.payu.ui.model.utils

import android.content.Context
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

    /** The signed-in user's token and phone number that the global vault login stored; nulls when nobody is signed in. */
    fun getGlobalVaultStoredUserToken(context: Context): Pair<String?, String?> =
        context.getSharedPreferences("payu_global_vault", Context.MODE_PRIVATE).let { it.getString("userToken", null) to it.getString("phoneNumber", null) }
}
