package com.elravik.framework;

import java.util.Hashtable;

/** Part of the plugin framework stand-in: what the framework asks of a payment plugin. */
public interface InterfaceIAP {
    void payForProduct(Hashtable<String, String> info);

    String getOrderId();

    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();

    String getPluginId();
}
