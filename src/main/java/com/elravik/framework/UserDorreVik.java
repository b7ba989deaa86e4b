/*
 * Exposes Dorrevik account actions to the game: login, logout, exit, member center, role data and
 * config changes, each run on the main thread through the shared DorreVikWrapper. Construction
 * starts SDK init unless it is already done, reporting codes 0 and 1. Results reach the game only
 * through actionResult, which forwards a numeric code to UserWrapper.onActionResult. Logout
 * results come back later through the listener that initSDK registers on this adapter.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.dorrevik.CallbackListener;
import com.dorrevik.ResultListener;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.json.JSONObject;

/**
 * User adapter. The login flag and user id live in DorreVikWrapper, so the payment adapter sees the
 * same login.
 */
public class UserDorreVik implements InterfaceUser {

	// ===========================================================
	// Constants
	// ===========================================================
	protected static String LOG_TAG = "UserDorreVik";
	// ===========================================================
	// Fields
	// ===========================================================

	private InterfaceUser mAdapter = null;
	/**
	 * The cast throws unless the context is an Activity; dialogs open against it.
	 */
	private Activity mAct = null;

	// ===========================================================
	// Constructors
	// ===========================================================
	public UserDorreVik(Context context) {
		mAct = (Activity) context;
		mAdapter = this;
		Hashtable<String, String> cpInfo = PluginHelper.getParamsInfo();
		configDeveloperInfo(cpInfo);

	}

	private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Skipped when another adapter has already finished init.
				if (!DorreVikWrapper.getInstance().SDKInited()) {

					ILoginCallback listener = new ILoginCallback() {
						@Override
						public void onSuccessed(int code, String msg) {
							actionResult(0,
									"SDK init success");
						}

						@Override
						public void onFailed(int code, String msg) {
							actionResult(1,
									"SDK init failed");
						}
					};
					// Passing this adapter lets the wrapper register it, so logout results reach
					// actionResult.
					boolean result = DorreVikWrapper.getInstance().initSDK(mAct,
							cpInfo, mAdapter, listener);
					if (!result) {
						actionResult(1,
								"SDK init failed");
					}
				}
			}
		});
	}

	@Override
	public void login() {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (!DorreVikWrapper.getInstance().SDKInited()) {
					// Without init no dialog opens, and the failure is code 5.
					actionResult(5
							, "SDK init failed");
				} else {
					DorreVikWrapper.getInstance().userLogin(mAct,
							new ILoginCallback() {
								@Override
								public void onSuccessed(int code, String msg) {
									// Code 2 carries the ext string from the server check, empty
									// if absent.
									actionResult(
											2,
											msg);
								}

								@Override
								public void onFailed(int code, String msg) {
									// Failures carry the wrapper code, e.g. "errorCode: 6:" plus
									// the SDK message for a cancel.
									actionResult(
											5,
											"errorCode: " + code + ":" + msg);
								}
							});
				}
			}
		});

	}
	
	public void logout() {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Without init, logout fails at once as code 8.
				if (!DorreVikWrapper.getInstance().SDKInited()) {
			        actionResult(8
                              , "SDK init failed");
				} else {
					// The flag drops before the SDK call; the outcome arrives through the logout
					// listener as 7 or 8.
					DorreVikWrapper.getInstance().setLogin(false);					
					DorreVikWrapper.getInstance().getDorreVikInstance().logout(mAct);						
				}
			}
		});

	}
	public void exit() {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				DorreVikWrapper.getInstance().getDorreVikInstance().openExitDialog(mAct, new CallbackListener<String>() {
					@Override
					public void callback(int code, String message) {
						// Only a confirmed exit, SDK code 2000, is reported, as 12; other answers
						// report nothing.
						if (2000 == code){
			                actionResult(12,"exit");
						}
					}
				});			
			}
		});
	}
	
	@Override
	public boolean isLogined() {
		return DorreVikWrapper.getInstance().isLogined();
	}

	@Override
	public String getUserID() {
		return DorreVikWrapper.getInstance().getUserId();
	}

	@Override
	public void setDebugMode(boolean debug) {
		LogD("setDebugMode(" + debug + ") invoked! it is not used.");
	}

	@Override
	public String getPluginVersion() {
		return DorreVikWrapper.getInstance().getPluginVersion();
	}

	@Override
	public String getSDKVersion() {
		return DorreVikWrapper.getInstance().getSDKVersion();
	}
	
	public void enterPlatform() {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Code 9 is sent only when logged in, but the member center opens either way;
					// any exception becomes code 10.
					if(DorreVikWrapper.getInstance().isLogined()){
						actionResult(9, "enter platform");
					}
					DorreVikWrapper.getInstance().getDorreVikInstance().openMemberCenterDialog(mAct);
				} catch (Exception e) {
					LogE("enterPlatform",e);
					actionResult(10, "error");
				}
			}
		});
	}

	@Override
	public boolean isSupportFunction(String functionName) {
		LogD("isSupportFunction(" + functionName + ") invoked!");
		// getMethods lists every public method, inherited ones too, and matching is by name alone,
		// so "logout" and also "toString" return true.
		Method[] methods = UserDorreVik.class.getMethods();
		boolean isSupport = false;
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(functionName)) {
				isSupport = true;
				break;
			}
		}
		return isSupport;
	}

	@Override
	public String getPluginId() {
		return DorreVikWrapper.getInstance().getPluginId();
	}

	/**
	 * Every user outcome in this class ends here.
	 */
	public void actionResult(int code, String msg) {
		LogD("actionResult( " + code + ", " + msg + ") invoked!");
		UserWrapper.onActionResult(mAdapter, code, msg);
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

	/**
	 * Forwarded only while the SDK instance exists, so a change before init or after destroy is
	 * dropped.
	 */
	public void onConfigurationChanged(final Configuration newConfig) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if(DorreVikWrapper.getInstance().getDorreVikInstance() != null){
					DorreVikWrapper.getInstance().getDorreVikInstance().onConfigurationChanged(newConfig);
				}
			}
		});
	}
	
	public void submitLoginGameRole(final JSONObject jsonExData){
		LogD("submitLoginGameRole(" + jsonExData.toString() + ")invoked");
		PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				if(jsonExData.optString("dataType") != null){
					// optString turns missing fields into empty strings, so the SDK always gets
					// seven strings.
					String ZoneId = jsonExData.optString("zoneId");
					String ZoneName = jsonExData.optString("zoneName");
					String RoleId = jsonExData.optString("roleId");
					String RoleName = jsonExData.optString("roleName");
					String RoleCTime = jsonExData.optString("roleCTime");
					String RoleLevelMTime = jsonExData.optString("roleLevelMTime");
					String RoleLevel = jsonExData.optString("roleLevel");
					DorreVikWrapper.getInstance().getDorreVikInstance().submitGameRoleData(ZoneId, ZoneName, RoleId, RoleName, RoleCTime, RoleLevelMTime,RoleLevel, new ResultListener(){
						@Override
						public void onResult(Object result) {
							// The submit result is only logged, never reported to the game.
							LogD("submitResult-------->"+result.toString());						
						}			
					});
				}
				
			}
		});
	}
	
}
