/*
 * Saves and reads the login token as a string in the app's shared preferences; getToken returns an
 * empty string until a token has been saved.
 */
package com.valdaTro.MagicBean.utils;

import android.content.Context;

public class OS {
    private static final String KEY_TOKEN = "key_token";

    public static String getToken(Context context) {
        return (String) SharedPreferencesUtils.get(context, KEY_TOKEN, "");
    }

    public static void saveToken(Context context, String token) {
        SharedPreferencesUtils.put(context, KEY_TOKEN, token);
    }
}
