/*
 * Reads and drains the crash log list, which is kept as one JSON array string in a private
 * SharedPreferences file. takeLogs parses the stored string, empties the key and returns the
 * entries. It does all of this while holding this instance's monitor, so two concurrent takeLogs
 * calls cannot both return the same logs.
 */
package com.payu.crashlogger.cache;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

public final class CrashLogCache {

    public static volatile CrashLogCache instance;

    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    public CrashLogCache(Context context) {
        this.prefs = context.getSharedPreferences("PAYU_CRASHLYTICS_APP_PREF", Context.MODE_PRIVATE);
        this.editor = prefs != null ? prefs.edit() : null;
    }

    public final JSONArray takeLogs() {
        synchronized (this) {
            JSONArray logs = new JSONArray();
            String logsStr ;

            try {
                logsStr = prefs != null ? prefs.getString("KEY_PAYU_LOGS", "") : "";
                if (logsStr == null) {
                    logsStr = "";
                }

            }catch (Exception e){
                // A read failure, such as a non-string value stored under the key, clears the
                // whole preference file and not only the log key.
                if (prefs != null) {
                    SharedPreferences.Editor itemEditor = prefs.edit();
                    if (itemEditor != null) {
                        itemEditor = itemEditor.clear();
                        if (itemEditor != null) {
                            itemEditor.apply();
                        }
                    }
                }

                 logsStr = "";
            }

            if (logsStr.length() > 0) {
                try {
                    logs = new JSONArray(logsStr);
                } catch (Exception e) {
                    // Unparseable content returns null and leaves the stored string in place.
                    return null;
                }
            }


            if (editor != null) {
                editor.putString("KEY_PAYU_LOGS", "");
            }
            if (editor != null) {
                // commit writes synchronously, so the key is already empty before the logs are
                // returned; an empty store yields an empty array.
                editor.commit();
            }


            return logs;
        }
    }

    public static final CrashLogCacheCompanion lock = new CrashLogCacheCompanion();
}
