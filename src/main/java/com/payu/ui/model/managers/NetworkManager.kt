package com.payu.ui.model.managers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.payu.ui.model.utils.ViewUtils

object NetworkManager {
    private var receiver: BroadcastReceiver? = null

    /** Listens for the network while offline; back online, it drops the no-internet snackbar and stops listening. */
    @Suppress("DEPRECATION")
    fun registerReceiver(context: Context) {
        // While a receiver is registered, further calls do nothing.
        if (receiver != null) return
        receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                // Broadcasts that still find no network are ignored, and listening goes on.
                if (!ViewUtils.isInternetAvailable(context)) return
                ViewUtils.dismissSnackBar()
                context.unregisterReceiver(this)
                // Cleared so the next offline spell can register again.
                receiver = null
            }
        }
        context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }
}
