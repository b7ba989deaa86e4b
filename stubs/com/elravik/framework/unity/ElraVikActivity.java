package com.elravik.framework.unity;

import android.content.Context;

import com.elravik.framework.PluginHelper;
import com.elravik.framework.PluginWrapper;

/**
 * Small working replacement for the plugin framework's native plugin loader: builds the plugin
 * classes that the setting ElraVikPlugins names, in its order, through their (Context)
 * constructor on the activity given to PluginWrapper.init.
 */
public class ElraVikActivity {
    private static final String TAG = "ElraVikActivity";

    public static void nativeLoadPlugins() {
        Context context = PluginWrapper.getActivity();
        for (String name : PluginHelper.getParamsInfo().get("ElraVikPlugins").split(",")) {
            try {
                Class.forName(name.trim()).getConstructor(Context.class).newInstance(context);
                PluginHelper.LogD(TAG, "loaded " + name);
            } catch (ReflectiveOperationException e) {
                PluginHelper.LogE(TAG, "cannot load " + name, e);
            }
        }
    }
}
