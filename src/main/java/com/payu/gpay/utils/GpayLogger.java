/*
 * Writes debug messages under the "PayUGpay" tag; a null message logs as "null".
 */
package com.payu.gpay.utils;

import android.util.Log;

public class GpayLogger {

    public static void log(String message) {
        Log.d("PayUGpay", String.valueOf(message));
    }
}
