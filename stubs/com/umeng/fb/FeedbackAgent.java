package com.umeng.fb;

import android.content.Context;
import android.util.Log;

/** Plain stand-in for Umeng's feedback service, which is not here: its calls are logged. */
public class FeedbackAgent {
    private static final String TAG = "FeedbackAgent";

    private final Context mContext;

    public FeedbackAgent(Context context) {
        mContext = context;
    }

    public void sync() {
        Log.i(TAG, "sync " + mContext.getPackageName());
    }

    public void startFeedbackActivity() {
        Log.i(TAG, "startFeedbackActivity " + mContext.getPackageName());
    }
}
