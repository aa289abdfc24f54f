/*
 * Reads the WeChat share app id from the string resources.
 */
package com.valdaTro.MagicBean.utils;

import android.content.Context;

import com.valdaTro.MagicBean.R;

public class Utils {
    /**
     * 微信分享的appId
     */
    public static String getWxAppId(Context context) {
        return context.getString(R.string.wx_app_id);
    }
}
