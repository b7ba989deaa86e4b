/*
 * Connects game payment requests to the Dorrevik payment dialog. Building the adapter starts SDK
 * init through DorreVikWrapper unless it is already done, with init results reported as pay codes
 * 5 and 6. payForProduct checks init, network and login, logging the user in first if needed.
 * getOrderId then asks the game server for an order id, stores it in mOrderId and hands off to
 * addPayment, which opens the SDK dialog and maps its answer to a pay code.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;

import com.elravik.Util.SdkHttpListener;
import com.dorrevik.CallbackListener;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment adapter. It takes the SDK instance, login state and user id from DorreVikWrapper and
 * reports every outcome through IAPWrapper.onPayResult.
 */
public class IAPOnlineDorreVik implements InterfaceIAP {
	private static final String LOG_TAG = "IAPOnlineDorreVik";

	// ===========================================================
	// Fields
	// ===========================================================

	private Activity mContext = null;
	/**
	 * Always this object; handed to initSDK so the wrapper stores it as the payment adapter, and
	 * to onPayResult as the sender.
	 */
	private IAPOnlineDorreVik mAdapter = null;

	/**
	 * Set by each ok order reply before addPayment reads it; it keeps the last id until the next
	 * one arrives.
	 */
	private String mOrderId = null;

	// ===========================================================
	// Constructors
	// ===========================================================
	public IAPOnlineDorreVik(Context context) {
		// The cast throws unless the context is an Activity.
		mContext = (Activity) context;
		mAdapter = this;
		Hashtable<String, String> cpInfo = PluginHelper.getParamsInfo();
		configDeveloperInfo(cpInfo);

	}

	private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		LogD("configDeveloperInfo(" + cpInfo.toString() + ")invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Only the adapter that finds the SDK uninitialized calls initSDK.
				if (!DorreVikWrapper.getInstance().SDKInited()) {
					ILoginCallback listener = new ILoginCallback() {
						@Override
						public void onSuccessed(int code, String msg) {
							payResult(5,
									"SDK init success");
						}

						@Override
						public void onFailed(int code, String msg) {
							payResult(6,
									"SDK init failed");
						}
					};
					boolean result = DorreVikWrapper.getInstance().initSDK(
							mContext, cpInfo, mAdapter, listener);
					// A false result is reported as failure too, including inits that threw before
					// the listener was called.
					if (!result) {
						payResult(6,
								"SDK init failed");
					}
				}
			}
		});
	}

	@Override
	public void payForProduct(Hashtable<String, String> info) {
		LogD("payForProduct(" + info.toString() + ")invoked!");
		final Hashtable<String, String> curInfo = info;
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Checks run in order: init (code 1), network (code 3), then login.
				if (!DorreVikWrapper.getInstance().SDKInited()) {
					payResult(1, "SDK init failed");
					return;

				}
				if (!PluginHelper.networkReachable(mContext)) {
					payResult(3,
							"Network not available!");
					return;
				}

				if (!DorreVikWrapper.getInstance().isLogined()) {
					// When not logged in, the user logs in first and the order continues on
					// success; a failed login is code 1, e.g. a cancel gives "errorCode: 6:" plus
					// the SDK message.
					DorreVikWrapper.getInstance().userLogin(mContext,
							new ILoginCallback() {
								@Override
								public void onSuccessed(int code, String msg) {
									getOrderId(curInfo);
								}

								@Override
								public void onFailed(int code, String msg) {
									payResult(1,
											"errorCode: " + code + ":" + msg);
								}
							});
					return;
				}
				getOrderId(curInfo);
			}
		});
	}

	@Override
	public void setDebugMode(boolean debug) {
		LogD("setDebugMode(" + debug + ") invoked! it is not used.");
	}

	@Override
	public String getSDKVersion() {
		return DorreVikWrapper.getInstance().getSDKVersion();
	}

	@Override
	public String getPluginVersion() {
		return DorreVikWrapper.getInstance().getPluginVersion();
	}

	private void getOrderId(final Hashtable<String, String> productInfo) {

		// Order data is built with the user id from the last verified login; a null result is
		// reported as code 4.
		Hashtable<String, String> orderInfo = IAPWrapper.getOrderInfo(
				productInfo, DorreVikWrapper.getInstance().getUserId());
		if (orderInfo == null) {
			payResult(4, "something is null");
		} else {
			orderInfo.put("plugin_id", getPluginId());
			LogD("orderInfo:" + orderInfo.toString());
			IAPWrapper.getPayOrderId(mContext, orderInfo, new SdkHttpListener() {
				@Override
				public void onResponse(String jstring) {
					LogD(jstring);
					try {
						JSONObject jsonObject = new JSONObject(jstring);
						// getString throws for a missing status or data.order_id, reported as code
						// 1 with the exception text.
						String status = jsonObject.getString("status");
						if (status != null && status.equals("ok")) {
							JSONObject arrayJsonObj = jsonObject
									.getJSONObject("data");
							mOrderId = arrayJsonObj
									.getString("order_id");
							addPayment(productInfo);
						} else {
							payResult(1,
									"status error");
						}
					} catch (JSONException e) {
						LogE("getPayOrderId response error", e);
						payResult(1, e.toString());
					}
				}

				@Override
				public void onError() {
					payResult(1,
							"getPayOrderId onError");
				}
			});
		}
	}

	private void addPayment(Hashtable<String, String> productInfo) {
		final String serverId = productInfo.get("Server_Id");
		final String productName = productInfo.get("Product_Name");
		String strproductDesc = productInfo.get("Product_Desc");
		if(strproductDesc == null) 
			strproductDesc = productInfo.get("Product_Name");
		final String productDesc = strproductDesc;
		final String serverName = productInfo.get("Server_Name");
		final String roleId = productInfo.get("Role_Id");
		final String roleName = productInfo.get("Role_Name");

		String strPrice = productInfo.get("Product_Price");
		// A missing or non-numeric count or price throws NumberFormatException, which the
		// JSONException handler in getOrderId does not catch.
		final int productCount = Integer.parseInt(productInfo
				.get("Product_Count"));
		float price = Float.parseFloat(strPrice);
		// Counts below 1 are treated as 1: price 6.0 with count 3 gives 18.0, with count 0 gives
		// 6.0.
		final float money = price * (productCount >= 1 ? productCount : 1);

		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				LogD("addPayment");
				DorreVikWrapper.getInstance().getDorreVikInstance()
						.openPaymentDialog(mContext, money, productName,
								productDesc, mOrderId, mOrderId, serverId,
								serverName, roleId, roleName,
								new CallbackListener<String>() {
									@Override
									public void callback(int code,String message) {
										// 2000 is success (code 0, the message holds the order
										// number), 2001 failure (1), 2002 cancel (2); other codes
										// report nothing.
										if (code == 2000) {
											payResult(0,
													"payment success! \n orderNo:"+ message);
										} else if (code == 2001) {
											payResult(1, code+ "|" + message);
										} else if (code == 2002) {
											payResult(
													2,code+ "|"+ message);
										}
									}
								});
			}
		});

	}

	@Override
	public String getPluginId() {
		return DorreVikWrapper.getInstance().getPluginId();
	}

	@Override
	public String getOrderId() {
		return mOrderId;
	}

	/**
	 * Every payment outcome in this class passes through here to IAPWrapper.onPayResult.
	 */
	public void payResult(int code, String msg) {
		LogD("payResult( " + code + ", " + msg + ") invoked!");
		IAPWrapper.onPayResult(mAdapter, code, msg);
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
