/*
 * Meta-data values become strings through String.valueOf, so an integer setting 5 reads as "5"; a
 * setting that is absent gives null from get.
 */
package com.elravik.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import java.util.Hashtable;

/**
 * Small working replacement for the plugin framework's PluginHelper: the developer parameters are
 * the app's settings (the manifest's meta-data), read on the activity given to PluginWrapper.init.
 */
public class PluginHelper {
    private static final String TAG = "PluginHelper";

    public static Hashtable<String, String> getParamsInfo() {
        Hashtable<String, String> params = new Hashtable<String, String>();
        Context context = PluginWrapper.getActivity();
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    params.put(key, String.valueOf(metaData.get(key)));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogE(TAG, "no settings", e);
        }
        return params;
    }

    public static String getApplicationOrientation() {
        int orientation = PluginWrapper.getActivity().getResources().getConfiguration().orientation;
        // Square or undefined orientation also reports portrait.
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
    }

    public static boolean networkReachable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void LogD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void LogE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void LogE(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }
}
