package com.elravik.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Small working replacement for the plugin framework's PluginWrapper: keeps the game's activity,
 * runs work on the main thread and hands the activity's lifecycle on to the registered callbacks.
 */
public class PluginWrapper {
    private static Activity sActivity = null;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final List<IActivityCallback> sCallbacks = new ArrayList<IActivityCallback>();

    public static void init(Activity activity) {
        sActivity = activity;
    }

    /** The activity given to init: the plugins are built on it. */
    public static Activity getActivity() {
        return sActivity;
    }

    public static void runOnMainThread(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    public static void setActivityCallback(IActivityCallback callback) {
        sCallbacks.add(callback);
    }

    public static void onPause() {
        for (IActivityCallback callback : sCallbacks) callback.onPause();
    }

    public static void onResume() {
        for (IActivityCallback callback : sCallbacks) callback.onResume();
    }

    public static void onStop() {
        for (IActivityCallback callback : sCallbacks) callback.onStop();
    }

    public static void onRestart() {
        for (IActivityCallback callback : sCallbacks) callback.onRestart();
    }

    public static void onDestroy() {
        for (IActivityCallback callback : sCallbacks) callback.onDestroy();
    }

    public static void onNewIntent(Intent intent) {
        for (IActivityCallback callback : sCallbacks) callback.onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IActivityCallback callback : sCallbacks) callback.onActivityResult(requestCode, resultCode, data);
    }
}
