/*
 * Robolectric tests of ConfigStore. saveConfig accepts a JSON response with a code, a message and
 * a config object, and keeps entries as a JSON list under configList in a private preferences
 * file. getConfigValue finds an entry by flow type, card type and bank code. The tests read the
 * preferences directly to count entries, check their order, and see what the config key holds.
 */
package easypay.appinvoke.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Builds an accepted-looking response when called with 200 and "ok"; the card type is always
     * CC.
     */
    private static String response(int code, String message, String flow, String value) {
        return "{\"code\":" + code + ",\"message\":\"" + message + "\",\"config\":{\"flowType\":\"" + flow
                + "\",\"cardType\":\"CC\",\"value\":\"" + value + "\"}}";
    }

    private SharedPreferences prefs() {
        return ctx.getSharedPreferences("com.paytm.com.paytm.pgsdk.easypay.appinvoke.NEW_PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);
    }

    /**
     * The raw list. Each entry has one "name" key, so splitting on it gives the entry count plus
     * one.
     */
    private String list() {
        return prefs().getString("configList", "");
    }

    @Test
    public void savedEntriesAreFoundReplacedAndCappedAtFive() {
        ConfigStore.saveConfig(ctx, response(200, "ok", "otp", "first"), "HDFC");
        assertEquals("first", ConfigStore.getConfigValue(ctx, "otp", "CC", "HDFC"));

        ConfigStore.saveConfig(ctx, response(200, "ok", "otp", "second"), "HDFC");
        assertEquals("second", ConfigStore.getConfigValue(ctx, "otp", "CC", "HDFC"));
        // Saving the same flow and bank again replaces the entry, so exactly one remains.
        assertEquals(1, list().split("\"name\"").length - 1);

        for (int i = 1; i <= 5; i++) {
            ConfigStore.saveConfig(ctx, response(200, "ok", "flow" + i, "v" + i), "SBI");
        }
        // the sixth distinct entry dropped the last one (flow4) and went first
        assertEquals("v5", ConfigStore.getConfigValue(ctx, "flow5", "CC", "SBI"));
        // A missing entry yields an empty string, not null.
        assertEquals("", ConfigStore.getConfigValue(ctx, "flow4", "CC", "SBI"));
        assertEquals("second", ConfigStore.getConfigValue(ctx, "otp", "CC", "HDFC"));
        assertEquals(5, list().split("\"name\"").length - 1);
        // The newest entry is stored ahead of the older HDFC one.
        assertEquals(true, list().indexOf("flow5") < list().indexOf("otp"));
    }

    @Test
    public void rejectedResponsesLeavePreferencesUnchanged() {
        ConfigStore.saveConfig(ctx, response(200, "ok", "otp", "kept"), "HDFC");
        // A snapshot of every preference, compared after the rejected saves.
        Map<String, ?> before = prefs().getAll();

        // Rejected in turn: a non-200 code, a missing code, and code 200 with the unsupported-bank
        // message.
        ConfigStore.saveConfig(ctx, response(403, "forbidden", "otp", "x"), "HDFC");
        ConfigStore.saveConfig(ctx, "{\"message\":\"ok\",\"config\":{\"flowType\":\"otp\"}}", "HDFC");
        ConfigStore.saveConfig(ctx, response(200, "Bank name is not supported", "otp", "x"), "HDFC");

        assertEquals(before, prefs().getAll());
    }

    @Test
    public void emptyDataMakesTheEntryWithTheBankCodeAsValueCurrent() {
        ConfigStore.saveConfig(ctx, response(200, "ok", "otp", "ICICI"), "ICICI");
        ConfigStore.saveConfig(ctx, response(200, "ok", "pin", "AXIS"), "AXIS");
        // The last save makes the AXIS entry the current config.
        assertEquals(true, prefs().getString("config", "").contains("\"value\":\"AXIS\""));

        // An empty response with bank ICICI stores nothing new and switches config to the saved
        // entry whose value is ICICI.
        ConfigStore.saveConfig(ctx, "", "ICICI");

        assertEquals(true, prefs().getString("config", "").contains("\"value\":\"ICICI\""));
    }
}
