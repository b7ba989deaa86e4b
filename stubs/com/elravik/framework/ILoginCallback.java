package com.elravik.framework;

/** Part of the plugin framework stand-in: the result of a plugin's SDK init or login. */
public interface ILoginCallback {
    void onSuccessed(int code, String msg);

    void onFailed(int code, String msg);
}
