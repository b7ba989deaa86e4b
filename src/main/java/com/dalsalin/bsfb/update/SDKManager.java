/*
 * Bridges Unity to an in-app APK update. doDownload builds a path in the app's private files
 * directory, posts a progress notification and starts a DownloadTask given the main-thread
 * handler. That handler redraws the notification, forwards the percentage to Unity's UpdatePanel
 * object and, once curSize equals allSize, hands the file to SDKUtils.openFile for installation.
 * The activity, notification manager and notification are static fields shared by these steps, so
 * downLoadNotice must run before any progress message arrives. getLanguageCode maps the default
 * locale to a code string.
 */
package com.dalsalin.bsfb.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Locale;

public class SDKManager {
	//unity 的主类对象
	private static Activity unityActivity = null;
	//系统通知管理对象
	private static NotificationManager manager = null;
	//系统通知对象
	private static Notification notif = null;

	/**
	 * Only logs the three arguments, joined with no separator.
	 */
	public static void callKeFu(String serverId, String roleName, String roleLevel) {
    	Log.e("bsfbKF", "KF!!!" + serverId + roleName + roleLevel);
    }

    /**
     * Bound to the main looper so notification updates and Unity calls run on the UI thread; what
     * 114 carries curSize, allSize and filePath in its bundle, and what 1 only signals the end.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case 114:
				{
					int curSize = msg.getData().getInt("curSize");
					int allSize = msg.getData().getInt("allSize");
					String path = msg.getData().getString("filePath");
					// Float division before scaling: 512 of 2048 gives 25.0, and the int cast
					// below truncates, so 99.9 shows as 99%.
					float result = ((float)curSize / allSize) * 100;
					int progress = (int)result;
					//布局id
					int layoutId = unityActivity.getResources().getIdentifier("notice_pbar", "layout", unityActivity.getPackageName());
					//文本框id
					int textId = unityActivity.getResources().getIdentifier("content_view_text1", "id", unityActivity.getPackageName());
					//进度条id
					int barId = unityActivity.getResources().getIdentifier("content_view_progress", "id", unityActivity.getPackageName());
					//进度条布局
					notif.contentView = new RemoteViews(unityActivity.getPackageName(), layoutId);
					notif.contentView.setTextViewText(textId, "" + progress + "%");
					notif.contentView.setProgressBar(barId, 100, progress, false);
					manager.notify(0, notif);
					// Unity gets the untruncated float as text, e.g. "25.0", while the
					// notification shows the integer.
					UnityPlayer.UnitySendMessage("UpdatePanel", "downPercent", "" + result);
					Log.e("seteven", "path = " + path);
					//下载完成
					if(curSize == allSize) {
						//安装包设为其他应用只读，安装程序才能打开私有目录里的文件
						new File(path).setReadable(true, false);
						//打开程序安装包
						SDKUtils.openFile(path, unityActivity);
					}
				}
				break;
				case 1:
				{
					//通知Unity下载结束
					UnityPlayer.UnitySendMessage("UpdatePanel", "downloadOver", "");
				}
				break;
			}
		}
	};
	
	/**
	 * Caches the current Unity activity; doDownload reads it the same way if this was never
	 * called.
	 */
	public static void setup(){
		Log.e("bsfb", "fsfsfs");
		unityActivity = UnityPlayer.currentActivity;
	}

	public static void doDownload(String appUrl){
		if(unityActivity == null){
			unityActivity = UnityPlayer.currentActivity;
		}
		//下载文件存放目录：应用的私有目录，其他应用不能替换下载的安装包
		String path = unityActivity.getFilesDir() + "/dalsalin/";
		File dir = new File(path);
		if (!dir.exists()) {
			// getFilesDir creates its own directory, so a single-level mkdir is enough;
			// permissions are widened only when the folder is newly made.
			dir.mkdir();
			//安装程序要能进入这个目录
			dir.setExecutable(true, false);
		}
		//apk文件名，截取apk url的名字
		String tempName = appUrl.substring(appUrl.lastIndexOf("/") + 1);
		//存放apk的完整路径
		String filePath = path + tempName;
		
		// For "a/b/game.apk" the file becomes files/dalsalin/game.apk; a URL with no slash gives
		// lastIndexOf -1, so the whole string is the name.
		Log.e("steven", "download file  path:" + filePath);
		// Must come before the task starts, since the handler writes into notif on every progress
		// message.
		downLoadNotice();
		DownloadTask dt = new DownloadTask(appUrl, 1, filePath, mHandler);
		dt.start();
	}

	
	/**
	 * Creates the manager and notification the handler later updates; icon and layout are looked
	 * up by name, and getIdentifier returns 0 when a name is not found.
	 */
	private static void downLoadNotice() {
		//获取系统通知对象
		manager = (NotificationManager)unityActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		//通知对象
		notif = new Notification();
		int imgId = unityActivity.getResources().getIdentifier("logo", "drawable", unityActivity.getPackageName());
		int layoutId = unityActivity.getResources().getIdentifier("notice_pbar", "layout", unityActivity.getPackageName());
		//通知图标
	    notif.icon = imgId;
	    //状态栏文本
	    notif.tickerText = "宝石风暴下载中";
	    //进度条布局
	    notif.contentView = new RemoteViews(unityActivity.getPackageName(), layoutId);
	    //启动通知
	    manager.notify(0, notif);
	}

	/**
	 * Any non-zh language returns "1001"; for zh the country picks the suffix, e.g. zh_HK gives
	 * "1002#852", while zh with another country keeps "1001".
	 */
	public static String getLanguageCode() {
		String mLanguage = getCurrentLauguage();
		Locale mLocale = Locale.getDefault();
		String city = mLocale.getCountry();
		
		String ret = "1001";
		if (mLanguage.endsWith("zh")) {
			if(city.endsWith("CN"))
				ret = "1001#86";
			else if(city.endsWith("HK"))
				ret = "1002#852";
			else if(city.endsWith("MO"))
				ret = "1002#853";
			else if(city.endsWith("TW"))
				ret = "1002#886";
			
			return ret;
		}
		return ret;
	}

	private static String getCurrentLauguage() {
		Locale mLocale = Locale.getDefault();
		return mLocale.getLanguage();
	}

	private static Locale[] getSystemLanguageList() {
		return Locale.getAvailableLocales();
	}
}
