package com.payu.ui.viewmodel

import android.os.Handler
import android.os.Looper

object DelayScheduler {

    /** Runs the action on the main thread after delay milliseconds. */
    fun schedule(delay: Long, action: Runnable) {
        // Nothing here can cancel the action, so the action itself checks whether its screen is
        // still added.
        Handler(Looper.getMainLooper()).postDelayed(action, delay)
    }
}
