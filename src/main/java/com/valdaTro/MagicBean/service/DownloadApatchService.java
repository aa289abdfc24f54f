/*
 * Downloads a patch file from the URL given in the starting intent, copies it into the patch
 * directory as fix.apatch, and hands its path and version to the application to apply.
 * onStartCommand stores the version and URL in fields and starts the download. HttpUtils then
 * reports back through onFileResponse, which either retries or installs the file and stops the
 * service.
 */
package com.valdaTro.MagicBean.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.alipay.euler.andfix.util.FileUtil;
import com.valdaTro.MagicBean.app.Constants;
import com.valdaTro.MagicBean.app.MagicBeanApp;
import com.valdaTro.MagicBean.utils.HttpUtils;

import java.io.File;
import java.io.IOException;

/**
 * 补丁包下载的service
 *
 */
public class DownloadApatchService extends Service implements HttpUtils.FileResponseListener {
    private int apatchVersion;
    private String downloadUrl;
    /**
     * Counts failed downloads over the service's lifetime; it is not reset when a new start
     * command arrives.
     */
    private int retries;

    private void downloadPatch() {
        HttpUtils.downloadFile(this, downloadUrl, this, null);
    }

    @Override
    public void onFileResponse(boolean success, int statusCode, String message, File file) {
        if (!success) {
            // The post-increment compares the old value, so a new download starts with retries at
            // 0, 1 and 2. That allows at most four attempts before the service stops itself.
            if (retries++ < 3) {
                downloadPatch();
            } else {
                stopSelf();
            }
        } else {
            File patchDir = new File(Constants.APATCH_DIR);
            if (!patchDir.exists()) {
                patchDir.mkdirs();
            }
            File apatchFile = new File(patchDir, "fix.apatch");
            // Any earlier patch with the same name is deleted before the new download is copied
            // into place.
            if (apatchFile.exists()) {
                apatchFile.delete();
            }
            try {
                FileUtil.copyFile(file, apatchFile);
                MagicBeanApp app = (MagicBeanApp) getApplication();
                app.applyPatch(
                        apatchFile.getAbsolutePath(),
                        apatchVersion);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Also reached after a copy or apply failure, so the service stops once either path
            // has finished.
            stopSelf();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        apatchVersion = intent.getIntExtra("field_apatch_version", 0);
        downloadUrl = intent.getStringExtra("url");
        downloadPatch();
        // If the process is killed before stopSelf, the system restarts the service with the same
        // intent, and the download begins again.
        return START_REDELIVER_INTENT;
    }
}
