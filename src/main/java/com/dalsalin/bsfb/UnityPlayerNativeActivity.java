/*
 * Hosts a Unity player inside a NativeActivity and connects it to a plugin wrapper and an event
 * processor. A native library loads once per class, and onCreate sets up the plugins, the
 * processor, the window and the player in that order. Later lifecycle callbacks, input events and
 * activity results are passed to the wrapper, the player and the processor. Every later callback
 * uses mUnityPlayer, and pause and resume also use processor, so these callbacks depend on
 * onCreate having run first.
 */
package com.dalsalin.bsfb;

import android.app.NativeActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.elravik.framework.PluginWrapper;
import com.elravik.framework.unity.ElraVikActivity;
import com.unity3d.player.UnityPlayer;

import org.ellevel.main.ElleVelEventProcessor;

public class UnityPlayerNativeActivity extends NativeActivity
{
	private ElleVelEventProcessor processor;
    protected UnityPlayer mUnityPlayer;
    
    static {
        // Runs once, when the class is first initialized, before any instance method such as
        // onCreate.
        System.loadLibrary("PluginProtocol");
    }

    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        // Window features have to be requested before the content view is set, and setContentView
        // comes last in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        
        // Gives the wrapper this activity before the plugins are loaded, and before any of the
        // lifecycle calls forwarded below.
        PluginWrapper.init(this);
        ElraVikActivity.nativeLoadPlugins();

        processor = ElleVelEventProcessor.getInstance();
        processor.init(this, null);
        
        // NativeActivity's onCreate takes the window surface for native drawing, so this must come
        // after super.onCreate; it hands the surface back so the UnityPlayer view can draw.
        getWindow().takeSurface(null);
        getWindow().setFormat(PixelFormat.RGBX_8888);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        mUnityPlayer = new UnityPlayer(this);
        // Goes full screen unless the player's settings set hide_status_bar to false; a missing
        // key defaults to true.
        if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }


    @Override protected void onNewIntent(Intent intent)
    {
    	PluginWrapper.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override protected void onDestroy ()
    {
    	PluginWrapper.onDestroy();
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override protected void onPause()
    {
    	// The plugins are told first, then the activity is paused, and only then are the player
    	// and the processor paused.
    	PluginWrapper.onPause();
        super.onPause();
        mUnityPlayer.pause();
        processor.onPause();
    }
    @Override protected void onResume()
    {
    	PluginWrapper.onResume();
        super.onResume();
        mUnityPlayer.resume();
        processor.onResume();
    }
    @Override protected void onStop()
    {
    	PluginWrapper.onStop();
        super.onStop();
    }
    @Override protected void onRestart()
    {
    	PluginWrapper.onRestart();
        super.onRestart();
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only ACTION_MULTIPLE events go straight to Unity here; all other key events take the
        // normal dispatch path, which reaches onKeyDown and onKeyUp below.
        return event.getAction() == KeyEvent.ACTION_MULTIPLE ?
                mUnityPlayer.injectEvent(event) : super.dispatchKeyEvent(event);
    }

    /**
     * Each input handler returns the player's injectEvent result, which tells the framework
     * whether the event was consumed.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)        { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event){ return mUnityPlayer.injectEvent(event); }
    
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
    	PluginWrapper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Logs the raw string, then passes it unchanged to the processor, which defines its format.
     */
    public void executePulginsEvent(String str) {
      Log.d("Quill", "###___exeEvent_parameters:" + str);
      processor.executePulginsEvent(str);
    }
}
