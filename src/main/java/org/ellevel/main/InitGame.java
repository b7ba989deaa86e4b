package org.ellevel.main;

import android.app.Activity;

import com.umeng.fb.util.Log;
import com.unity3d.player.UnityPlayer;

public class InitGame {
	
	/**
	 * 初始化游戏
	 * activity有需要使用activity的地方
	 */
	public static void init(Activity activity){
		Log.i("BSFB", "initGame");
		// Unity receives this JSON text as one string. The object and method names must match the
		// Unity scene.
		UnityPlayer.UnitySendMessage("AndroidEvent", "GetUniqueSerialAndConnect", "{\"AnySDK\":\"1\"}");
	}
}
