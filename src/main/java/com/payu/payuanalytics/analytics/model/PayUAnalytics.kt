package com.payu.payuanalytics.analytics.model

import android.content.Context
import android.util.Log
import com.payu.payuanalytics.analytics.utils.EncryptionUtils

/**
 * Keeps each event it is given, encrypted, as its own entry of its preferences, and logs it.
 * Uploading them is the analytics server's side, which the app does not hold.
 */
class PayUAnalytics(private val context: Context) {

    fun log(event: String) {
        Log.d(PREFERENCES, event)
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        // The key is the entry count at the time of the call, so the first event goes under "0"
        // and the next under "1".
        preferences.edit().putString(preferences.all.size.toString(), EncryptionUtils.encrypt(context, event)).apply()
    }

    companion object {
        const val PREFERENCES = "payu_analytics"
    }
}
