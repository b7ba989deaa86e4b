/*
 * Shares one lazily created instance whose account ID, logout listener and pay-next flag outlive
 * each call. Dialog buttons answer through CallbackListener with 2000 on confirm. payNextForTest
 * arms only the next openPaymentDialog, which clears the flag as it pays.
 */
package com.dorrevik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.util.Log;

import java.util.UUID;

/**
 * Plain stand-in for the Dorrevik channel SDK, whose sign-in and billing services are not here.
 * Login, exit and the member centre are plain dialogs; a payment answers 2001 (unpaid) unless a
 * test's own call to payNextForTest has set the next one to pay.
 */
public class Dorrevik {
    private static final String TAG = "Dorrevik";
    /** Where the game's login server would check a token with the channel; not called here. */
    private static final String CHECK_TOKEN_URL = "http://localhost/dorrevik/checktoken";

    private static Dorrevik sInstance = null;

    private final String mUmid = String.valueOf(System.currentTimeMillis());
    private LogoutListener mLogoutListener = null;
    private boolean mPayNext = false;

    public static Dorrevik getInstance() {
        if (sInstance == null) {
            sInstance = new Dorrevik();
        }
        return sInstance;
    }

    public void showDorrevikIconAfterLogined(boolean show) {
        Log.i(TAG, "showDorrevikIconAfterLogined " + show);
    }

    public void setInitLocation(int location) {
        Log.i(TAG, "setInitLocation " + location);
    }

    public void setLogoutListener(LogoutListener listener) {
        mLogoutListener = listener;
    }

    /** Confirming answers 2000 with the account and a fresh token; cancelling answers 2002. */
    public void openLoginDialog(Activity activity, final CallbackListener<LoginInfo> callback) {
        new AlertDialog.Builder(activity)
                .setTitle("Dorrevik")
                .setMessage("Account " + mUmid)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.callback(2000, new LoginInfo(mUmid, UUID.randomUUID().toString(),
                                CHECK_TOKEN_URL, "login success"));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.callback(2002, new LoginInfo(null, null, null, "login cancelled"));
                    }
                })
                .show();
    }

    public void logout(Activity activity) {
        Log.i(TAG, "logout");
        if (mLogoutListener != null) {
            mLogoutListener.onLogoutSuccess();
        }
    }

    /** Confirming answers 2000. */
    public void openExitDialog(Activity activity, final CallbackListener<String> callback) {
        new AlertDialog.Builder(activity)
                .setMessage("退出游戏?")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.callback(2000, "exit");
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void openMemberCenterDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Dorrevik")
                .setMessage("Account " + mUmid)
                .setPositiveButton("关闭", null)
                .show();
    }

    public void submitGameRoleData(String zoneId, String zoneName, String roleId, String roleName,
            String roleCTime, String roleLevelMTime, String roleLevel, ResultListener listener) {
        listener.onResult("zoneId=" + zoneId + ", zoneName=" + zoneName + ", roleId=" + roleId
                + ", roleName=" + roleName + ", roleCTime=" + roleCTime + ", roleLevelMTime="
                + roleLevelMTime + ", roleLevel=" + roleLevel);
    }

    public void openPaymentDialog(Activity activity, float money, String productName, String productDesc,
            String orderNo, String extInfo, String serverId, String serverName, String roleId,
            String roleName, CallbackListener<String> callback) {
        Log.i(TAG, "payment of " + money + " for " + productName + ", order " + orderNo);
        if (mPayNext) {
            mPayNext = false;
            callback.callback(2000, orderNo);
        } else {
            callback.callback(2001, "unpaid");
        }
    }

    /** For a test's own call only: the next payment is answered as paid. */
    public void payNextForTest() {
        mPayNext = true;
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume(Activity activity) {
        Log.i(TAG, "resume");
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged " + newConfig);
    }
}
