package com.payu.india.Payu;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds what the v2 APIs are signed with: the merchant key, and per API the date and the hash the
 * merchant's server made of it.
 */
public class V2ApiHelper {
    private static V2ApiHelper instance;
    private final Map<String, String[]> signatures = new HashMap<>();
    private String key;

    public static synchronized V2ApiHelper getInstance() {
        if (instance == null) instance = new V2ApiHelper();
        return instance;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setHash(String apiName, String date, String hash) {
        // A later setHash for the same API replaces the earlier date and hash.
        signatures.put(apiName, new String[]{date, hash});
    }

    /** The date and hmac authorization headers of an API; none before its hash is set. */
    public HashMap<String, String> getAuthHeader(String apiName) {
        // The map is new on each call and empty for an unknown API, so callers may add to it.
        HashMap<String, String> headers = new HashMap<>();
        String[] signature = signatures.get(apiName);
        if (signature != null) {
            headers.put("date", signature[0]);
            // The key is read here, not when the hash is stored, so setKey must be called before
            // this.
            headers.put("authorization", "hmac username=\"" + key + "\", algorithm=\"sha512\", headers=\"date\", signature=\"" + signature[1] + "\"");
        }
        return headers;
    }
}
