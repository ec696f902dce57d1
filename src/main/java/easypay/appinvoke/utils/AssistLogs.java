/*
 * Logs an exception at error level with its stack trace; String.valueOf turns a null message into
 * "null".
 */
package easypay.appinvoke.utils;

import android.util.Log;

public class AssistLogs {

    public static void printLog(String tag, Exception e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
