/*
 * Runs backend calls on a background thread and hands every result back on the main thread.
 * sendRequest maps a request code to an endpoint, fetch sends the parameters as a URL-encoded form
 * POST (or a GET when there are none) and copies the reply into a stream, and the body is parsed
 * as a JSON object whose code, message and data go to the listener. downloadFile reuses fetch to
 * write a URL's body into the cache directory. Failures, including exceptions, reach the listener
 * as a false success flag instead of being thrown. Only sendRequest calls onRequestStart.
 */
package com.valdaTro.MagicBean.utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.valdaTro.MagicBean.app.Constants;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求：后台返回 {code, message, data}，结果回到主线程
 */
public class HttpUtils {

    /** 请求码对应的接口：1登录，34修改密码 */
    private static String path(int requestCode) {
        // Any code other than 34 falls through to the login path, so 1 and unknown codes both
        // reach user/login.
        return requestCode == 34 ? "user/editPwd" : "user/login";
    }

    /**
     * 有参数时以表单POST，否则GET；把回复写进out
     */
    private static void fetch(String url, Map<String, String> params, OutputStream out) throws IOException {
        // The finally block closes out even when connecting or reading throws, so callers never
        // close it; for downloadFile this releases the file handle.
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (params != null) {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // Pairs are joined in map iteration order with & between them; for example
                    // account "a b" and password "1" become account=a+b&password=1.
                    body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
                // Setting doOutput before writing the body makes HttpURLConnection send a POST;
                // with no params nothing is written and the default GET is used.
                conn.setDoOutput(true);
                conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
            }
            // For error statuses such as 404, getInputStream throws an IOException, and that is
            // how a missing download reaches the error path.
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            // Copies the reply in chunks of up to 8192 bytes until read returns -1 at the end of
            // the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
        } finally {
            out.close();
        }
    }

    public static void sendRequest(Context context, final int requestCode, final Map<String, String> params,
                                   final ResponseListener listener) {
        // Runs on the caller's thread before the task is queued.
        listener.onRequestStart();
        // The task result is either the parsed JSONObject or the Exception that stopped it, and
        // onPostExecute tells the two apart with instanceof.
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... v) {
                try {
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    fetch(Constants.BASE_URL + path(requestCode), params, text);
                    // A body that is not a JSON object, such as an array or an HTML page, makes
                    // this constructor throw, and the call is reported as a failure.
                    return new JSONObject(text.toString("UTF-8"));
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof JSONObject) {
                    JSONObject json = (JSONObject) result;
                    // success only means a JSON reply arrived. statusCode is the backend's own
                    // code field, or -1 when that field is absent, so callers such as
                    // LoginActivity must still check it. data may be an object, an array, a
                    // primitive or null.
                    listener.onResponse(true, json.optInt("code", -1), requestCode, json.optString("message"), json.opt("data"));
                } else {
                    // Network and parse failures report code -1 with the exception text; for
                    // example, a refused connection gives a message containing Connection refused,
                    // which LoginActivity shows as a toast.
                    listener.onResponse(false, -1, requestCode, ((Exception) result).getMessage(), null);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void downloadFile(Context context, final String url, final FileResponseListener listener,
                                    final Map<String, String> params) {
        // The file is named after the URL's last path segment, so files/patch-3.apatch lands in
        // the cache directory as patch-3.apatch and overwrites an earlier file of that name.
        final File file = new File(context.getCacheDir(), Uri.parse(url).getLastPathSegment());
        new AsyncTask<Void, Void, IOException>() {
            @Override
            protected IOException doInBackground(Void... v) {
                try {
                    // When params is null the download is a GET; fetch closes the
                    // FileOutputStream.
                    fetch(url, params, new FileOutputStream(file));
                    return null;
                } catch (IOException e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(IOException error) {
                if (error == null) {
                    // A completed copy is reported with 200, an empty message and the cached file.
                    listener.onFileResponse(true, 200, "", file);
                } else {
                    // Failures pass a null file, so listeners must check success before using it.
                    listener.onFileResponse(false, -1, error.getMessage(), null);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public interface ResponseListener {
        void onRequestStart();

        void onResponse(boolean success, int statusCode, int requestCode, String message, Object response);
    }

    public interface FileResponseListener {
        void onFileResponse(boolean success, int statusCode, String message, File file);
    }
}
