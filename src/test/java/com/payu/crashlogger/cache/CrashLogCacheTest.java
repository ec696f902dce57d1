/*
 * Checks CrashLogCache.takeLogs against the PAYU_CRASHLYTICS_APP_PREF preferences. A valid JSON
 * array under KEY_PAYU_LOGS is returned and the key is reset to an empty string. Text that does
 * not parse yields null and stays stored as it was.
 */
package com.payu.crashlogger.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashLogCacheTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = ctx.getSharedPreferences("PAYU_CRASHLYTICS_APP_PREF", Context.MODE_PRIVATE);

    @Test
    public void takeLogsReturnsAndEmptiesTheStoredArray() throws Exception {
        // commit writes synchronously, so the value is in place before the cache reads it.
        prefs.edit().putString("KEY_PAYU_LOGS", "[{\"e\":\"first\"},{\"e\":\"second\"}]").commit();

        JSONArray logs = new CrashLogCache(ctx).takeLogs();

        assertEquals(2, logs.length());
        assertEquals("second", logs.getJSONObject(1).getString("e"));
        // After a take, the key holds an empty string rather than being removed.
        assertEquals("", prefs.getString("KEY_PAYU_LOGS", null));
        // A second take over the empty string returns an empty array, not null.
        assertEquals(0, new CrashLogCache(ctx).takeLogs().length());
    }

    @Test
    public void invalidJsonGivesNullAndStaysStored() {
        prefs.edit().putString("KEY_PAYU_LOGS", "{not json").commit();

        assertNull(new CrashLogCache(ctx).takeLogs());
        assertEquals("{not json", prefs.getString("KEY_PAYU_LOGS", null));
    }
}
