/*
 * Stores a logged-in flag and a user id in the LOGIN preference file and reads the flag back.
 */
package com.dormetec.com.employee.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the login session in SharedPreferences.
 */
public class SessionManager {
    private static final String PREF_NAME = "LOGIN";
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";
    private static final String KEY_USER_ID = "userId";

    private SharedPreferences pref;

    public SessionManager(Context context) {
        // Mode 0 is the value of Context.MODE_PRIVATE.
        pref = context.getSharedPreferences(PREF_NAME, 0);
    }

    public void setLogin(boolean isLoggedIn, String userId) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_IS_LOGGED_IN, isLoggedIn);
        editor.putString(KEY_USER_ID, userId);
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }

    public boolean isLoggedIn() {
        // false when setLogin has never been called.
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }
}
