/*
 * Holds the backend base address that every request path is appended to, and the folders on
 * external storage where patch files and images are kept.
 */
package com.valdaTro.MagicBean.app;

import android.os.Environment;

/**
 * 常量
 */
public final class Constants {
    public static final String BASE_URL = "http://localhost:8180/";

    private static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MagicBean/";
    public static final String APATCH_DIR = ROOT_DIR + "apatch/";
    public static final String IMAGE_DIR = ROOT_DIR + "image/";
}
