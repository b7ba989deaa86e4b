/*
 * Wraps the Dorrevik SDK in one shared object that the user and payment adapters both call.
 * initSDK must succeed first: it fetches the SDK instance, places the floating icon, registers the
 * logout listener and forwards activity lifecycle events to the SDK. Login flows from userLogin
 * through the SDK login dialog to getAccessToken, which asks the game server to verify the token.
 * Only an "ok" answer sets mLogined and sUid, while failures, logout and setLogin clear the flag.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elravik.Util.SdkHttpListener;
import com.dorrevik.CallbackListener;
import com.dorrevik.Dorrevik;
import com.dorrevik.LoginInfo;
import com.dorrevik.LogoutListener;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Holds the single Dorrevik SDK instance, the login flag and the server-verified user id for the
 * process. The user and IAP adapters both read this state, and whichever adapter is built first
 * triggers SDK initialization.
 */
public class DorreVikWrapper {
	// ===========================================================
	// Constants
	// ===========================================================

	private final static String PLUGIN_VERSION = "2.2.7_4.4.1";
	private final static String SDK_VERSION = "4.4.1";
	/**
	 * Sent as plugin_id in the token check and, through getPluginId, added to each payment order
	 * request.
	 */
	private final static String PLUGIN_ID = "8";
	private final static String CHANNEL = "dorrevik";
	private static final String LOG_TAG = "DorreVikWrapper";

	// ===========================================================
	// Fields
	// ===========================================================

	private static DorreVikWrapper mInstance = null;
	/**
	 * Null until initSDK runs and again after onDestroy, so callers outside the lifecycle hooks
	 * get null in those windows.
	 */
	public Dorrevik downJoyinstance;
	/**
	 * Reset to false if any setup step throws, so a later initSDK call runs the setup again.
	 */
	private boolean isInited = false;
	/**
	 * Filled only from common.uid of an ok token check; logout does not clear it.
	 */
	private String sUid = null;
	/**
	 * Set true only by an ok token check; cleared by login failure or cancel, a failed check, the
	 * logout listener and setLogin(false).
	 */
	private boolean mLogined = false;
	/**
	 * Context from the first successful init; it is cast to Activity for the login dialog and
	 * resume calls, so it must be an Activity.
	 */
	private Context mContext = null;
	private UserDorreVik mUserAdapter = null;
	private IAPOnlineDorreVik mIAPAdapter = null;
	/**
	 * Written by the login callback from LoginInfo and read by getAccessToken, which sends it to
	 * the server.
	 */
	private String checktokenURL = "";

	// ===========================================================
	// Getter & Setter
	// ===========================================================
	public static DorreVikWrapper getInstance() {
		if (mInstance == null) {
			mInstance = new DorreVikWrapper();
		}
		return mInstance;
	}

	/**
	 * Both adapters call this method. The adapter reference is stored on every call, even after
	 * init, so a late-built adapter still gets registered. An InterfaceUser must be a UserDorreVik
	 * and an InterfaceIAP an IAPOnlineDorreVik, or the cast throws. Only the first successful call
	 * does the setup. Later calls return true without calling the listener.
	 */
	public boolean initSDK(Context context, Hashtable<String, String> cpInfo,
			Object obj, final ILoginCallback listener) {
		if (obj instanceof InterfaceUser) {
			mUserAdapter = (UserDorreVik) obj;
		} else if (obj instanceof InterfaceIAP) {
			mIAPAdapter = (IAPOnlineDorreVik) obj;
		}
		if (isInited) {
			return isInited;
		}
		try {
			// Set before the setup steps so a repeat call during setup returns early; the catch
			// below restores false if a step throws.
			isInited = true;
			mContext = context;
			
			// Boolean.valueOf yields true only for "true" in any letter case, so a missing key
			// passes false.
			Boolean iconFlag = Boolean.valueOf(cpInfo.get("DJIconFlag"));
			String iconLocation = cpInfo.get("DJIconLocation");
			downJoyinstance =Dorrevik.getInstance();		
			    // Success is reported here, before the icon and logout setup below; if those
			    // throw, initSDK still returns false.
			    listener.onSuccessed(0, "init success");
		               downJoyinstance.showDorrevikIconAfterLogined(iconFlag);
		    // icon position codes expected by the Dorrevik SDK
		    if("LOCATION_LEFT_BOTTOM".equals(iconLocation)){
               downJoyinstance.setInitLocation(2);
		    }else if("LOCATION_LEFT_CENTER_VERTICAL".equals(iconLocation)){
               downJoyinstance.setInitLocation(1);
		    }else if("LOCATION_LEFT_TOP".equals(iconLocation)){
               downJoyinstance.setInitLocation(0);
		    }else if("LOCATION_RIGHT_BOTTOM".equals(iconLocation)){
               downJoyinstance.setInitLocation(5);
		    }else if("LOCATION_RIGHT_CENTER_VERTICAL".equals(iconLocation)){
               downJoyinstance.setInitLocation(4);
		    }else{
               // Any other value, including a missing DJIconLocation, selects position 3.
               downJoyinstance.setInitLocation(3);
		    }
			// Logout results go only to the user adapter stored above: success clears the login
			// flag and reports 7, an error reports 8 with the SDK message.
			getDorreVikInstance().setLogoutListener(new LogoutListener() {
				@Override
				public void onLogoutSuccess() {
					mLogined = false;
					mUserAdapter.actionResult(7,
							"onLogoutSuccess");
				}

				@Override
				public void onLogoutError(String msg) {
					LogD("onLogoutError:" + msg);
					mUserAdapter.actionResult(8,
							msg);
		
				}

			});
			setActivityCallback();

		} catch (Exception e) {
			isInited = false;
			LogE("initSDK error", e);
		}
		return isInited;
	}

	public boolean SDKInited() {
		return isInited;
	}

	public boolean isLandscape(Context context) {
		String orientation = PluginHelper.getApplicationOrientation();
		return "landscape".equals(orientation);
	}

	public String getSDKVersion() {
		return SDK_VERSION;
	}

	public String getPluginVersion() {
		return PLUGIN_VERSION;
	}

	public void userLogin(final Context context, final ILoginCallback listener) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {

			
				downJoyinstance.openLoginDialog((Activity) mContext,new CallbackListener<LoginInfo>() {
				
					@Override
					public void callback(int result, LoginInfo loginInfo) {
			
						// 2000 is success, 2001 failure and 2002 cancel; any other result, or a
						// null loginInfo, reaches neither listener method.
						if (result == 2000 && loginInfo != null){							
							String uid = loginInfo.getUmid();
							String token = loginInfo.getToken();
							
							downJoyinstance.resume((Activity) mContext);	
							// Stored in the shared field so getAccessToken can pass it to the
							// server with the token.
							checktokenURL=loginInfo.getCheckTokenUrl();
							// The login is not yet counted: mLogined changes only after the server
							// check answers.
							getAccessToken(token, uid, listener);						
						} else if (result == 2001 && loginInfo != null) {
							LogD("login failed, Msg:" + loginInfo.getMsg());
							// Failure goes to the listener as code 5, cancel below as code 6.
							listener.onFailed(5,loginInfo.getMsg());
							mLogined = false;
						} else if (result == 2002 && loginInfo != null) {
							LogD("login cancel, Msg:" + loginInfo.getMsg());
							listener.onFailed(6,loginInfo.getMsg());
							mLogined = false;
						}
					}       
			   });
   }
		});
	}

	public boolean isLogined() {
		return mLogined;
	}

	public void setLogin(boolean isLogined) {
		mLogined = isLogined;
	}

	public String getPluginId() {
		return PLUGIN_ID;
	}

	public String getUserId() {
		return sUid;
	}
	
    /**
     * Sends channel, plugin id, mid, token and check URL to the game server through UserWrapper,
     * then maps the JSON reply to the listener: success as code 2 with ext, every failure as code
     * 5.
     */
    public void getAccessToken(String token, String mid ,final ILoginCallback listener){
        Hashtable<String,String> codeInfo = new Hashtable<String,String>();
        codeInfo.put("channel", CHANNEL);
        codeInfo.put("plugin_id", getPluginId());
        codeInfo.put("mid", mid);
        codeInfo.put("token", token);
        codeInfo.put("checkTokenUrl", checktokenURL);
        // the login token is left out of the log
        LogD("getAccessTokenParams: channel=" + CHANNEL + ", plugin_id=" + getPluginId() + ", mid=" + mid + ", checkTokenUrl=" + checktokenURL);
        UserWrapper.getAccessToken(mContext , codeInfo, new SdkHttpListener() {
            @Override
            public void onResponse(String jstring) {
                LogD("getAccessToken response:" + jstring);
                try {
                    JSONObject jsonObj = new JSONObject(jstring);
                    // optString gives an empty string for a missing status, which takes the
                    // failure branch.
                    String status = jsonObj.optString("status");                    
                    if(status != null && status.equals("ok")) {
                    	 mLogined = true;
                         // If common is missing, getJSONObject throws; the catch then resets
                         // mLogined to false and reports failure, undoing the line above.
                         sUid = jsonObj.getJSONObject("common").optString("uid");
                         String ext = jsonObj.optString("ext");
                         if (ext == null) ext = "";
                         listener.onSuccessed(2, ext);    
                    }else { 
                          mLogined = false;
                          // A reply without a data object throws here and ends in the catch as
                          // "getAccessToken error".
                          String errorCode = jsonObj.getJSONObject("data").optString("error_no");
                          String error = jsonObj.getJSONObject("data").optString("error");                        
                          // Code and text are joined with no separator, e.g. error_no=101 and
                          // error=expired give "error_no=101error=expired".
                          listener.onFailed(5, "error_no=" + errorCode + "error=" + error);    
                   }
                } catch (Exception e) {
                    LogE("getAccessToken response error", e);
                    mLogined = false;
                    listener.onFailed(5, "getAccessToken error"); 
                }
            }

            @Override
            public void onError() {
                listener.onFailed(5, "onError");
                mLogined = false;
              }
        });
    }

	public Dorrevik getDorreVikInstance() {
		return downJoyinstance;
	}
	
	protected void setActivityCallback(){
		PluginWrapper.setActivityCallback(new IActivityCallback() {			
			@Override
			public void onStop() {
				
			}
			
			@Override
			public void onResume() {
				// Pause and resume are forwarded only while the SDK instance exists, since
				// onDestroy clears it.
				if( downJoyinstance != null){
					LogD("downjoyinstance onResume");
					downJoyinstance.resume((Activity)mContext);
				}
				
			}
			
			@Override
			public void onRestart() {
				
			}
			
			@Override
			public void onPause() {
				if( downJoyinstance != null){
					LogD("downjoyinstance pause");
					downJoyinstance.pause();
				}
				
			}
			
			@Override
			public void onNewIntent(Intent intent) {
				
			}			
			@Override
			public void onDestroy() {
				// Once destroyed, the reference is set to null, so getDorreVikInstance returns null
				// after this. The pause and resume handlers check for that.
				if( downJoyinstance != null){
					downJoyinstance.destroy();
					downJoyinstance = null;
				}
			}
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
			
			}
		});
	}

	protected void LogE(String msg, Exception e) {
		if (e == null) {
			PluginHelper.LogE(LOG_TAG, msg);
		} else {
			PluginHelper.LogE(LOG_TAG, msg, e);
		}
	}

	protected void LogD(String msg) {
		try {
			PluginHelper.LogD(LOG_TAG, msg);
		} catch (Exception e) {
			LogE("LogD error", e);
		}
	}
}
