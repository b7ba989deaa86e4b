package com.elravik.framework;

import android.content.Context;
import android.util.Log;

import com.elravik.Util.SdkHttpListener;

import java.util.Hashtable;

/**
 * Small working replacement for the plugin framework's IAPWrapper: builds the order, asks the
 * game's order server (setting OrderServerUrl) for its id, and tells the game a payment plugin's
 * results by logging them under the tag "IAPWrapper".
 */
public class IAPWrapper {
    private static final String TAG = "IAPWrapper";

    /** A copy of the product's info with the user id added as "uid"; null when either is missing. */
    public static Hashtable<String, String> getOrderInfo(Hashtable<String, String> productInfo, String userId) {
        if (productInfo == null || userId == null) {
            return null;
        }
        Hashtable<String, String> orderInfo = new Hashtable<String, String>(productInfo);
        orderInfo.put("uid", userId);
        return orderInfo;
    }

    public static void getPayOrderId(Context context, Hashtable<String, String> orderInfo, SdkHttpListener listener) {
        UserWrapper.post(PluginHelper.getParamsInfo().get("OrderServerUrl"), orderInfo, listener);
    }

    public static void onPayResult(InterfaceIAP adapter, int code, String msg) {
        Log.i(TAG, "onPayResult " + adapter.getClass().getSimpleName() + " code=" + code + " msg=" + msg);
    }
}
