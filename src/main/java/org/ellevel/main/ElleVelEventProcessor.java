/*
 * A shared singleton that takes event strings shaped "code#arg1#arg2…", parses the leading integer
 * code and routes it to Umeng game statistics, the clipboard helpers, a SOAP web-service call, a
 * network check or a log line. Results of the clipboard read, web service and network check go
 * back to Unity through UnitySendMessage. init must run first with the host Activity: it stores
 * mActivity, which the Init, clipboard and network events use, and creates feedbackAgent for
 * UM_FEEDBACK. onPause and onResume forward the host's lifecycle to Umeng.
 */
package org.ellevel.main;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.umeng.analytics.game.UMGameAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.unity3d.player.UnityPlayer;

public class ElleVelEventProcessor{
	private Activity mActivity = null;
	private Handler mHandler = null;
	/**
	 * Created on the first getInstance call and then shared, so the state set by init is seen by
	 * every later dispatch.
	 */
	private static ElleVelEventProcessor instance = null;
	/**
	 * Set only in init.
	 */
	private FeedbackAgent feedbackAgent = null;
	
	private ElleVelEventProcessor(){
		// do nothing
	}
	
	public static ElleVelEventProcessor getInstance(){
		if(instance == null)
			instance =  new ElleVelEventProcessor();
		return instance;
	}
	
	/**
	 * 支付宝支付回调（空实现）
	 * @param eventParameters
	 */
	public void executeAlipayCallBack(String eventParameters){
	}

	/**
	 * 执行一些除支付宝支付的插件功能
	 * @param eventParameters
	 */
	public void executePulginsEvent(String eventParameters){
		// Strings without '#' are dropped, so even an event with no arguments must be sent as, for
		// example, "3000#".
		if(eventParameters == null || !eventParameters.contains("#"))
			return;
		Log.i("BSFB", "### Event parameters:" + eventParameters);
		// split drops trailing empty fields, so "8001#" gives a one-element array and DataArray[1]
		// throws; arguments must be non-empty.
		String[] DataArray = eventParameters.split("#");
		String EventCode = DataArray[0];
		// Field count including the code, used to choose between Umeng overloads.
		int Event_number = DataArray.length;
		// A non-numeric code makes Integer.valueOf throw NumberFormatException before any case
		// runs.
		switch(Integer.valueOf(EventCode))
		{
		case ElleVelEvents.PAY_ALIPAY:
			Log.d("BSFB123", DataArray[1]);
			break;
		case ElleVelEvents.UM_PAY:
			// "2004#10#100#1" has four fields and calls pay(money, coin, source); six fields add
			// an item name, amount and price; other counts do nothing.
			if(Event_number == 4)
			{
				UMGameAgent.pay(Double.valueOf(DataArray[1]), Double.valueOf(DataArray[2]), Integer.valueOf(DataArray[3]));
			}
			if(Event_number == 6)
			{
				UMGameAgent.pay(Double.valueOf(DataArray[1]), DataArray[2], Integer.valueOf(DataArray[3]), Double.valueOf(DataArray[4]), Integer.valueOf(DataArray[5]));
			}
			break;
		case ElleVelEvents.UM_BUY:
			UMGameAgent.buy(DataArray[1], Integer.valueOf(DataArray[2]), Double.valueOf(DataArray[3]));
			break;
		case ElleVelEvents.UM_USE:
			UMGameAgent.use(DataArray[1], Integer.valueOf(DataArray[2]), Double.valueOf(DataArray[3]));
			break;
		case ElleVelEvents.UM_BONUS:
			// Three fields report a coin bonus; five fields report an item bonus; other counts do
			// nothing.
			if(Event_number == 3)
			{
				UMGameAgent.bonus(Double.valueOf(DataArray[1]), Integer.valueOf(DataArray[2]));
			}
			if(Event_number == 5)
			{
				UMGameAgent.bonus(DataArray[1], Integer.valueOf(DataArray[2]), Double.valueOf(DataArray[3]), Integer.valueOf(DataArray[4]));
			}
			break;
		case ElleVelEvents.UM_START_LEVEL:
			UMGameAgent.startLevel(DataArray[1]);
			break;
		case ElleVelEvents.UM_FINISH_LEVEL:
			UMGameAgent.finishLevel(DataArray[1]);
			break;
		case ElleVelEvents.UM_FAIL_LEVEL:
			UMGameAgent.failLevel(DataArray[1]);
			break;
		case ElleVelEvents.UM_PLAYER_INFO:
			UMGameAgent.setPlayerInfo(DataArray[1], Integer.valueOf(DataArray[2]), Integer.valueOf(DataArray[3]), DataArray[4]);
			break;
		case ElleVelEvents.UM_PLAYER_LEVEL:
			UMGameAgent.setPlayerLevel(DataArray[1]);
			break;
		case ElleVelEvents.UM_FEEDBACK:
			// Needs feedbackAgent from init.
			feedbackAgent.startFeedbackActivity();
			break;
			
		// Sends Unity its start-up message and overwrites the clipboard with empty text; uses
		// mActivity from init.
		case ElleVelEvents.Init:
			InitGame.init(mActivity);
			ClipboardTools.Init(mActivity);
			break;
		case ElleVelEvents.COPYTEXT:
			ClipboardTools.copyTextToClipboard(mActivity, DataArray[1]);
			break;
		case ElleVelEvents.GETTEXT:
			// Returns "" when the clipboard has no plain-text clip.
			String dataTarget = ClipboardTools.getTextFromClipboard();
			//调试查错
			Log.d("BSFBGetText", dataTarget);
			UnityPlayer.UnitySendMessage("GlobalPanel", "GetRoomNum", dataTarget);
			break;
		case ElleVelEvents.WEBSERVICE_INFO:
			// Needs at least nine fields because getWebService reads DataArray[1] to DataArray[8];
			// the network call runs on the calling thread and its result or error text goes to
			// Unity.
			String result = new webServiceClass().getWebService(DataArray);
			Log.d("BSFBWEBSERVICE", result);
			UnityPlayer.UnitySendMessage("GlobalPanel", "AndroidServiceBallCall", result);
			break;
		case ElleVelEvents.DEVICE_NETWORK_STATE:
			getDeviceNetworkState();
			break;
		// 7xxx codes are only logged; kLoginNoNeed (7004) has no case and falls to default.
		case ElleVelEvents.kInitSuccess:
			Log.i("ElraVik", "### 初始化SDK成功");
            break;
        case ElleVelEvents.kInitFail:
        	Log.i("ElraVik", "### 初始化SDK失败");
            break;
            
        case ElleVelEvents.kLoginSuccess:
        	Log.i("ElraVik", "### 登陆成功");
            break;
        case ElleVelEvents.kLoginFail:
        case ElleVelEvents.kLoginCancel:
        case ElleVelEvents.kLoginNetworkError:
        	Log.i("ElraVik", "### 登陆失败");
            break;
            
        case ElleVelEvents.kLogoutSuccess:
        	Log.i("ElraVik", "### 登出成功");
            break;
        case ElleVelEvents.kLogoutFail:
        	Log.i("ElraVik", "### 登出失败");
            break;
            
        case ElleVelEvents.kPlatformEnter:
        	Log.i("ElraVik", "### 进入平台中心");
            break;
        case ElleVelEvents.kPlatformBack:
        	Log.i("ElraVik", "### 退出平台中心");
            break;
        case ElleVelEvents.kPausePage:
        	Log.i("ElraVik", "### 暂停界面");
            break;
        case ElleVelEvents.kExitPage:
        	Log.i("ElraVik", "### 退出游戏");
            break;
        case ElleVelEvents.kAntiAddictionQuery:
        	Log.i("ElraVik", "### 防沉迷查询");
            break;
        case ElleVelEvents.kRealNameRegister:
        	Log.i("ElraVik", "### 实名注册");
            break;
        case ElleVelEvents.kAccountSwitchSuccess:
        	Log.i("ElraVik", "### 切换账号成功");
            break;
        case ElleVelEvents.kAccountSwitchFail:
        	Log.i("ElraVik", "### 切换账号失败");
            break;
        case ElleVelEvents.kOpenShop:
        	Log.i("ElraVik", "### 应用汇");
            break;
		// Codes with no case, such as the reserved 1002 or 4000, return silently.
		default:
			return;
		}
	}
	/**
	 * Sends "1" when an active network is available, otherwise "0", which includes the case where
	 * init has not yet set mActivity.
	 */
	public void getDeviceNetworkState() {
		if (mActivity != null) {
	    	ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
	    	NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				UnityPlayer.UnitySendMessage("UI Root", "isConnectByAndroid", "1");
				return;
			}
		}
		UnityPlayer.UnitySendMessage("UI Root", "isConnectByAndroid", "0");
	}

	/**
	 * 插件初始化方法
	 * @param mainActivity
	 * @param handler
	 */
	public void init(Activity mainActivity,Handler handler){
		// Kept for later events and for the lifecycle calls.
		mActivity = mainActivity;
		mHandler = handler;
		UMGameAgent.init(mActivity);
		UmengUpdateAgent.update(mActivity);
		UmengUpdateAgent.setUpdateOnlyWifi(false); //不限于wifi下更新
		// Both branches finish the host Activity, so any button on the update dialog closes it.
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
			
			@Override
			public void onClick(int status) {
				// 无论用户点击哪个按钮，都关闭当前Activity
				switch (status) {
				case 5:
					mActivity.finish();
					break;
				default:
					mActivity.finish();
					break;
				}
				
			}
		});
		// The agent must exist before a UM_FEEDBACK event arrives.
		feedbackAgent = new FeedbackAgent(mActivity);
		feedbackAgent.sync();
	}
	
	/**
	 * Call from the host Activity's matching lifecycle methods after init.
	 */
	public void onPause(){
		UMGameAgent.onPause(mActivity);
	}
	
	public void onResume(){
		UMGameAgent.onResume(mActivity);
	}
}
