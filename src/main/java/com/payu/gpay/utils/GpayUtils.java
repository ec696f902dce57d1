/*
 * Helpers for the UPI app flow. One static field holds the single wait dialog, which showDialog
 * replaces and dismissDialog clears. The other helpers parse form strings into maps, take the
 * payment response and its status out of a verify reply, and build analytics event JSON.
 */
package com.payu.gpay.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class GpayUtils {

    /**
     * Shared by every caller, so showing a dialog in one activity dismisses any dialog already
     * shown by another.
     */
    private static Dialog dialog;

    /** "a=1&b=2" as a map; empty for null. */
    public static HashMap<String, String> toParamsMap(String params) {
        HashMap<String, String> map = new HashMap<>();
        if (params != null) {
            // Only the first "=" splits a pair, so "a=b=c" maps a to "b=c". Pairs with no key,
            // such as "=x" or "x", are dropped. Values are not URL-decoded, and a repeated key
            // keeps its last value.
            for (String pair : params.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return map;
    }

    /** Shows a wait dialog with the merchant's view, or a progress bar without one. */
    public static void showDialog(Activity activity, View customView) {
        dismissDialog(activity);
        View content = customView != null ? customView : new ProgressBar(activity);
        // A view can have only one parent, so the merchant's view is detached from an earlier
        // dialog before it is reused.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        dialog = new Dialog(activity);
        // Back presses and outside taps don't close it; only dismissDialog does.
        dialog.setCancelable(false);
        dialog.setContentView(content);
        dialog.show();
    }

    public static void dismissDialog(Activity activity) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /** The payment response in a verify reply ({"response": ...}), or null. */
    public static String extractResponse(String reply) {
        try {
            // A JSON null under "response" comes back as the text "null", and a nested object
            // comes back as its JSON text.
            Object response = new JSONObject(reply).opt("response");
            return response == null ? null : response.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** The status of a payment response; a response without a readable status counts as "failure". */
    public static String getStatus(String response) {
        if (response != null) {
            try {
                // The "failure" fallback is used when the key is absent; unparsable text is logged
                // and also counts as "failure".
                return new JSONObject(response).optString("status", "failure");
            } catch (JSONException e) {
                GpayLogger.log(e.getMessage());
            }
        }
        return "failure";
    }

    public static String buildAnalyticsData(Context context, String eventKey, String eventValue, String merchantKey, String txnId, String level) {
        JSONObject data = new JSONObject();
        try {
            // ts is the epoch time in milliseconds at the call. If a put fails, the fields added
            // so far are still returned.
            data.put("package_name", context.getPackageName()).put("event_key", eventKey).put("event_value", eventValue)
                    .put("key", merchantKey).put("txnid", txnId).put("level", level).put("ts", System.currentTimeMillis());
        } catch (JSONException e) {
            GpayLogger.log(e.getMessage());
        }
        return data.toString();
    }
}
