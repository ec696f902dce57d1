/*
 * Builds the JSON text of one analytics event and lower-cases poll results so they can be
 * compared.
 */
package com.payu.socketverification.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class AnalyticsPayloadBuilder {

    public static int defaultFlag = 0;

    public static String build(Context context, String key, String value, String sessionId, String txnId) {
        JSONObject data = new JSONObject();
        try {
            // ts is epoch milliseconds at build time; a null sessionId or txnId leaves that key
            // out of the object.
            data.put("package_name", context.getPackageName()).put("event_key", key).put("event_value", value)
                    .put("session_id", sessionId).put("txnid", txnId).put("ts", System.currentTimeMillis());
        } catch (JSONException e) {
            SocketLogger.log(e.getMessage());
        }
        return data.toString();
    }

    /** A final poll result in lower case, as the pending list is compared. */
    public static String parseResult(String result) {
        // Locale.ROOT keeps the result independent of the device locale, so "PENDING" always
        // becomes "pending"; a null result throws.
        return result.toLowerCase(Locale.ROOT);
    }
}
