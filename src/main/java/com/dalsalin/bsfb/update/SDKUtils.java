/*
 * Static Android helpers: checking whether a package is installed, reading telephony details such
 * as the line number, SIM and network fields, naming the carrier from the subscriber id prefix,
 * and launching the package installer on an APK path, which SDKManager calls when a download
 * completes. isNetAvail and isWifiAvail return true without checking anything.
 */
package com.dalsalin.bsfb.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SDKUtils {
	
	private String IMSI;
	private TelephonyManager telephonyManager;
	private Context cxt;

	//安卓手机是否有对应包名的应用
	public static boolean apkIsAvilible(String packagename, Context context) {
		// Copies every installed package name into a list, then tests membership; flags 0 requests
		// no extra package details, and a null list gives false.
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo>packageInfo   =   packageManager.getInstalledPackages(0);
		List<String>packNames   =   new  ArrayList<String>();
		
		if   (packageInfo   !=   null) {
			for(int  i=0;i<packageInfo.size();i++){
				String  packName   =   packageInfo.get(i).packageName;
				packNames.add(packName);
			}
		}
		
		return   packNames.contains(packagename);
	}
		
    public static String getNativePhoneNumber(Context context) {   
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getLine1Number();
    }
    
	public static Boolean isNetAvail(){
		return true;
	}
	
	public static Boolean isWifiAvail(){
		return true;
	}
	
    /**
     * Each field is prefixed with a newline, so the report itself starts with one; NetworkType,
     * PhoneType and SimState appear as their int codes.
     */
    public static String getPhoneInfo(Context c) {   
    	TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
    	String ret = "";
    	ret += "\nDeviceId(IMEI) = " + tm.getDeviceId();
    	ret += "\nDeviceSoftwareVersion = " + tm.getDeviceSoftwareVersion();
    	ret += "\nLine1Number = " + tm.getLine1Number();
    	ret += "\nNetworkCountryIso = " + tm.getNetworkCountryIso();
    	ret += "\nNetworkOperator = " + tm.getNetworkOperator();
    	ret += "\nNetworkOperatorName = " + tm.getNetworkOperatorName();
    	ret += "\nNetworkType = " + tm.getNetworkType();
    	ret += "\nPhoneType = " + tm.getPhoneType();
    	ret += "\nSimCountryIso = " + tm.getSimCountryIso();
    	ret += "\nSimOperator = " + tm.getSimOperator();
    	ret += "\nSimOperatorName = " + tm.getSimOperatorName();
    	ret += "\nSimSerialNumber = " + tm.getSimSerialNumber();
    	ret += "\nSimState = " + tm.getSimState();
    	ret += "\nSubscriberId(IMSI) = " + tm.getSubscriberId();
    	ret += "\nVoiceMailNumber = " + tm.getVoiceMailNumber();
        return ret;   
    } 

    
    public static String getProvidersName(Context mContext) {
		String ProvidersName = "N/A";
		try {
			// A null subscriber id throws on startsWith below; the catch keeps "N/A" as the
			// result.
			String subscriberId = ((TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			System.out.println(subscriberId);
			// Prefixes 46000 and 46002 share one name, 46001 and 46003 each have their own, and
			// any other prefix leaves "N/A".
			if (subscriberId.startsWith("46000")
					|| subscriberId.startsWith("46002")) {
				ProvidersName = "\ufffd\u0439\ufffd\ufffd\u01b6\ufffd";
			} else if (subscriberId.startsWith("46001")) {
				ProvidersName = "\ufffd\u0439\ufffd\ufffd\ufffd\u0368";
			} else if (subscriberId.startsWith("46003")) {
				ProvidersName = "\ufffd\u0439\ufffd\ufffd\ufffd\ufffd\ufffd";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ProvidersName;
	}
	
	public static void  openFile(String path, Context context) {
		File file = new File(path);
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		//设置intent的data和Type属性。
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		//跳转
		context.startActivity(intent);
	}
	
}
