package com.dorrevik;

/** Part of the Dorrevik channel SDK stand-in: hears the end of a logout. */
public interface LogoutListener {
    void onLogoutSuccess();

    void onLogoutError(String msg);
}
