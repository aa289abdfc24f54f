/*
 * Creates AndFix's PatchManager on process start, initialises it with the installed version name
 * and loads the patches it already holds. applyPatch later adds a newly downloaded patch file and
 * stores its version under field_apatch_version, but only when adding the patch does not throw.
 */
package com.valdaTro.MagicBean.app;

import android.app.Application;
import android.content.pm.PackageManager;

import com.alipay.euler.andfix.patch.PatchManager;
import com.valdaTro.MagicBean.utils.SharedPreferencesUtils;

import java.io.IOException;

/** 启动时加载补丁 */
public class MagicBeanApp extends Application {
    private PatchManager patchManager;

    @Override
    public void onCreate() {
        super.onCreate();
        patchManager = new PatchManager(this);
        try {
            // If the package lookup fails, init is skipped, yet loadPatch below still runs.
            patchManager.init(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        patchManager.loadPatch();
    }

    /** 加载下载好的补丁包，并记下它的版本 */
    public void applyPatch(String path, int apatchVersion) {
        try {
            patchManager.addPatch(path);
            SharedPreferencesUtils.putInt(this, "field_apatch_version", apatchVersion);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
