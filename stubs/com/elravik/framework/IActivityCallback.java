package com.elravik.framework;

import android.content.Intent;

/** Part of the plugin framework stand-in: the game activity's lifecycle, handed on by PluginWrapper. */
public interface IActivityCallback {
    void onPause();

    void onResume();

    void onStop();

    void onRestart();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
