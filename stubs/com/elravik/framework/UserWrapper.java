package com.elravik.framework;

import android.content.Context;
import android.util.Log;

import com.elravik.Util.SdkHttpListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Map;

/**
 * Small working replacement for the plugin framework's UserWrapper: asks the game's login-check
 * server (setting LoginServerUrl) about a token, and tells the game a user plugin's results by
 * logging them under the tag "UserWrapper".
 */
public class UserWrapper {
    private static final String TAG = "UserWrapper";

    public static void getAccessToken(Context context, Hashtable<String, String> info, SdkHttpListener listener) {
        post(PluginHelper.getParamsInfo().get("LoginServerUrl"), info, listener);
    }

    public static void onActionResult(InterfaceUser adapter, int code, String msg) {
        Log.i(TAG, "onActionResult " + adapter.getClass().getSimpleName() + " code=" + code + " msg=" + msg);
    }

    /**
     * POSTs the fields as a form on a background thread. The body of a 200 answer goes to
     * onResponse; any other status or a failure goes to onError.
     */
    static void post(final String address, final Hashtable<String, String> fields, final SdkHttpListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> field : fields.entrySet()) {
                        if (form.length() > 0) form.append('&');
                        form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(field.getValue(), "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                    try (InputStream in = conn.getInputStream()) {
                        body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "request to " + address + " failed", e);
                    listener.onError();
                    return;
                }
                listener.onResponse(body);
            }
        }).start();
    }
}
