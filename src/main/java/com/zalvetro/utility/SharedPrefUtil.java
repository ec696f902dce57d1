package com.zalvetro.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zalvetro.model.UserItem;

/**
 * The stored login (the user and the KYC flags a login brings) in the app's preferences. The
 * Application class calls init once at start.
 */
public class SharedPrefUtil {
    private static final String USER = "user";
    private static final String PKYC = "pkyc_ref";
    private static final String AKYC = "akyc_ref";
    private static final String QKYC = "qkyc_ref";
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("zalvetro", Context.MODE_PRIVATE);
    }

    public static void setUser(UserItem user) {
        prefs.edit().putString(USER, new Gson().toJson(user)).apply();
    }

    public static UserItem getUser() {
        String json = prefs.getString(USER, null);
        return json == null ? new UserItem() : new Gson().fromJson(json, UserItem.class);
    }

    public static void setKYCRefs(String pKYC, String aKYC, String qKYC) {
        prefs.edit().putString(PKYC, pKYC).putString(AKYC, aKYC).putString(QKYC, qKYC).apply();
    }

    public static String getStoredPKYCRef() {
        return prefs.getString(PKYC, "");
    }

    public static String getStoredAKYCRef() {
        return prefs.getString(AKYC, "");
    }

    public static String getStoredQKYCRef() {
        return prefs.getString(QKYC, "");
    }
}
