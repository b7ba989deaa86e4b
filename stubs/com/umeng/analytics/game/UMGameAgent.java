/*
 * Each call only writes its arguments to the Android log; unlike Umeng's SDK, no event is recorded
 * or sent, so nothing reaches Umeng's reports.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Plain stand-in for Umeng's game analytics service, which is not here: each call logs its values
 * under the tag "UMGameAgent".
 */
public class UMGameAgent {
    private static final String TAG = "UMGameAgent";

    private static void log(String call, Object... values) {
        Log.i(TAG, call + Arrays.toString(values));
    }

    public static void init(Context context) {
        log("init", context.getPackageName());
    }

    public static void onPause(Context context) {
        log("onPause", context);
    }

    public static void onResume(Context context) {
        log("onResume", context);
    }

    public static void pay(double money, double coin, int source) {
        log("pay", money, coin, source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        log("pay", money, item, number, price, source);
    }

    public static void buy(String item, int number, double price) {
        log("buy", item, number, price);
    }

    public static void use(String item, int number, double price) {
        log("use", item, number, price);
    }

    public static void bonus(double coin, int trigger) {
        log("bonus", coin, trigger);
    }

    public static void bonus(String item, int number, double price, int trigger) {
        log("bonus", item, number, price, trigger);
    }

    public static void startLevel(String level) {
        log("startLevel", level);
    }

    public static void finishLevel(String level) {
        log("finishLevel", level);
    }

    public static void failLevel(String level) {
        log("failLevel", level);
    }

    public static void setPlayerInfo(String userId, int age, int sex, String platform) {
        log("setPlayerInfo", userId, age, sex, platform);
    }

    public static void setPlayerLevel(String level) {
        log("setPlayerLevel", level);
    }
}
