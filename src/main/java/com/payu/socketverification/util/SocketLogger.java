package com.payu.socketverification.util;

import android.util.Log;

public class SocketLogger {

    public static void log(String message) {
        Log.d("PayUSocket", String.valueOf(message));
    }
}
