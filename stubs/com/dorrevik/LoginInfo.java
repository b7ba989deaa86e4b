/*
 * Holds the constructor's four values and hands them back unchanged.
 */
package com.dorrevik;

/** Part of the Dorrevik channel SDK stand-in: what a login dialog answers. */
public class LoginInfo {
    private final String mUmid;
    private final String mToken;
    private final String mCheckTokenUrl;
    private final String mMsg;

    public LoginInfo(String umid, String token, String checkTokenUrl, String msg) {
        mUmid = umid;
        mToken = token;
        mCheckTokenUrl = checkTokenUrl;
        mMsg = msg;
    }

    public String getUmid() {
        return mUmid;
    }

    public String getToken() {
        return mToken;
    }

    public String getCheckTokenUrl() {
        return mCheckTokenUrl;
    }

    public String getMsg() {
        return mMsg;
    }
}
