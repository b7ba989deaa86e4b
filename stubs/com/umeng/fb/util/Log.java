package com.umeng.fb.util;

/** Plain stand-in for the logger of Umeng's feedback library: hands on to android.util.Log. */
public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
