package com.ok.unitycore.privacy;

import android.content.Context;

/** Stand-in for the vendor's privacy store: the agreement is a flag in SharedPreferences. */
public class PrivacyData {
    private static final String PREFS = "privacy";
    private static final String KEY = "agree";

    public static boolean isAgreePrivacy(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY, false);
    }

    public static void setAgreePrivacy(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY, true).apply();
    }
}
