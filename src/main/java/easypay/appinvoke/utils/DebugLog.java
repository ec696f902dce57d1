/*
 * Writes debug-level Android log messages only when DebugConfig.enabled is set; the two methods
 * behave the same and differ only in name.
 */
package easypay.appinvoke.utils;

import android.util.Log;

import easypay.appinvoke.manager.DebugConfig;

public class DebugLog {

    public static void logDebug(String tag, String message) {
        if(DebugConfig.enabled){
            Log.d(tag, message);
        }
    }

    public static void logDebugMessage(String tag, String message) {
        if(DebugConfig.enabled){
            Log.d(tag, message);
        }
    }
}
