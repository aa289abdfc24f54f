/*
 * Provides small helpers for converting display units, reading the screen width and copying text
 * to the clipboard.
 */
package com.valdaTro.MagicBean.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class PhoneUtils {
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has a null label, and its text replaces whatever clip was there before.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
