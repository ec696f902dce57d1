/*
 * Static access to one private preferences file named "zalvetro". init must run before any other
 * method, because every getter and setter dereferences the static prefs field. The user is stored
 * as Gson JSON, the three KYC refs and the package and margin flags are plain keys, and the
 * biometric flag is keyed per user id. Writes use apply, so later reads in the process see them at
 * once while the disk write happens in the background.
 */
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
    private static final String SHOW_PACKAGE = "show_package";
    private static final String SHOW_MY_MARGIN = "show_my_margin";
    private static final String BIO_INTRO = "first_time_bio_intro";
    /**
     * Null until init runs; any call before that throws NullPointerException on prefs.
     */
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("zalvetro", Context.MODE_PRIVATE);
    }

    public static void setUser(UserItem user) {
        prefs.edit().putString(USER, new Gson().toJson(user)).apply();
    }

    public static UserItem getUser() {
        String json = prefs.getString(USER, null);
        // Returns a new default UserItem, not null, when nothing is stored, for example after
        // logOut removes the USER key.
        return json == null ? new UserItem() : new Gson().fromJson(json, UserItem.class);
    }

    /**
     * All three refs go in one edit, so they are stored together or not at all.
     */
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

    public static void setShowPackage(String showPackage) {
        prefs.edit().putString(SHOW_PACKAGE, showPackage).apply();
    }

    public static String getShowPackage() {
        return prefs.getString(SHOW_PACKAGE, "");
    }

    public static void setShowMyMargin(boolean showMyMargin) {
        prefs.edit().putBoolean(SHOW_MY_MARGIN, showMyMargin).apply();
    }

    public static boolean getShowMyMargin() {
        return prefs.getBoolean(SHOW_MY_MARGIN, false);
    }

    public static boolean isBiometricEnabled(String userId) {
        // The key embeds the user id, so user "42" reads "biometric_42"; a null id reads
        // "biometric_null". logOut does not remove these keys.
        return prefs.getBoolean("biometric_" + userId, false);
    }

    public static void setBiometricEnabled(String userId, boolean enabled) {
        prefs.edit().putBoolean("biometric_" + userId, enabled).apply();
    }

    public static boolean getFirstTimeLaunchBioIntro() {
        // Defaults to true, so a device that never stored the flag counts as a first launch.
        return prefs.getBoolean(BIO_INTRO, true);
    }

    public static void setFirstTimeLaunchBioIntro(boolean firstTime) {
        prefs.edit().putBoolean(BIO_INTRO, firstTime).apply();
    }

    /** Clears the stored login; the device's settings (biometric per user, the intro) stay. */
    public static void logOut() {
        // The six login keys are removed in a single edit.
        prefs.edit().remove(USER).remove(PKYC).remove(AKYC).remove(QKYC).remove(SHOW_PACKAGE).remove(SHOW_MY_MARGIN).apply();
    }
}
