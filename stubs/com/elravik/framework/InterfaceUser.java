package com.elravik.framework;

/** Part of the plugin framework stand-in: what the framework asks of a user (login) plugin. */
public interface InterfaceUser {
    void login();

    boolean isLogined();

    String getUserID();

    boolean isSupportFunction(String functionName);

    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();

    String getPluginId();
}
