/*
 * Wraps the single private preferences file named magic_bean, which is used by the login, share
 * and patch code. put stores any value as its String.valueOf text, and get reads values back only
 * as strings.
 */
package com.valdaTro.MagicBean.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    private static final String NAME = "magic_bean";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String key, int value) {
        // apply makes the value visible in memory at once but writes it to disk asynchronously.
        prefs(context).edit().putInt(key, value).apply();
    }

    /** 保存字符串 */
    public static void put(Context context, String key, Object value) {
        // A null value is stored as the text "null", because that is what String.valueOf returns
        // for a null object.
        prefs(context).edit().putString(key, String.valueOf(value)).apply();
    }

    /** 读取字符串 */
    public static Object get(Context context, String key, Object defValue) {
        // defValue must be a String or null for the cast to succeed, and keys written with putInt
        // cannot be read back through this method.
        return prefs(context).getString(key, (String) defValue);
    }
}
