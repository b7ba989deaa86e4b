package com.elravik.Util;

/** Part of the plugin framework stand-in: hears the answer of a request to the game's servers. */
public interface SdkHttpListener {
    void onResponse(String response);

    void onError();
}
