package com.umeng.update;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for Umeng's update service. Its server is not here, so a check always finds no
 * update and the dialog never shows; the only-wifi flag and the dialog listener are kept.
 */
public class UmengUpdateAgent {
    private static final String TAG = "UmengUpdateAgent";

    private static boolean sUpdateOnlyWifi = true;
    private static UmengDialogButtonListener sDialogListener;

    public static void update(Context context) {
        Log.i(TAG, "update check for " + context.getPackageName() + ": no update (only wifi: "
                + sUpdateOnlyWifi + ")");
    }

    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
        sUpdateOnlyWifi = updateOnlyWifi;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
        sDialogListener = listener;
    }
}
