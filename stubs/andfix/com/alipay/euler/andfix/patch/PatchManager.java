/*
 * Stand-in for AndFix's PatchManager (AndFix is not served by any registry). It keeps the patch files
 * that the app hands it and drops them when the app's version changes; it replaces no methods, which
 * only AndFix's native code on a device does.
 */
package com.alipay.euler.andfix.patch;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.euler.andfix.util.FileUtil;

import java.io.File;
import java.io.IOException;

public class PatchManager {
    private final File patchDir;
    private final SharedPreferences prefs;

    public PatchManager(Context context) {
        patchDir = new File(context.getFilesDir(), "apatch");
        prefs = context.getSharedPreferences("_andfix_", Context.MODE_PRIVATE);
    }

    public void init(String appVersion) {
        patchDir.mkdirs();
        if (!appVersion.equals(prefs.getString("version", null))) {
            for (File patch : patchDir.listFiles()) {
                patch.delete();
            }
            prefs.edit().putString("version", appVersion).apply();
        }
    }

    public void loadPatch() {
        // the kept patches would be applied here: the stand-in applies none
    }

    public void addPatch(String path) throws IOException {
        File src = new File(path);
        FileUtil.copyFile(src, new File(patchDir, src.getName()));
    }
}
