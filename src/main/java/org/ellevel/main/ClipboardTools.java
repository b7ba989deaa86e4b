package org.ellevel.main;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

/**
 * 类描述：剪切板工具类
 */
public class ClipboardTools {
	/**全局剪切板管理者*/
	public static ClipboardManager clipboard = null;
	
	/**
	 * 函数功能：初始化操作，一般在Init中执行。
	 * @param context : 全局Context，一般来说是大Activity。
	 */
	public static void Init(Context context){
		// Looper.prepare throws if the thread already has a Looper, so it is only called on
		// threads that lack one.
		if(Looper.myLooper() == null){
			Looper.prepare();
		}
		// Init replaces whatever is on the clipboard with an empty plain-text clip.
		clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Creates a new text clip to put on the clipboard  
		ClipData clip = ClipData.newPlainText("data", "");
		// Set the clipboard's primary clip.  
		clipboard.setPrimaryClip(clip);  
	}
	
	/**
	 * 函数功能：将数据复制到剪切板上。
	 * @param context：全局Context，一般来说是大Activity。
	 * @param data：需要写入剪切板文本数据。
	 */
	public static void copyTextToClipboard(Context context, String data){
		//调试查错
		Log.d("bsfbCopy",data);
		
		if(Looper.myLooper() == null){
			Looper.prepare();
		}
		// The static manager is refreshed here too, so a copy made before Init still lets
		// getTextFromClipboard work.
		clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Creates a new text clip to put on the clipboard  
		ClipData clip = ClipData.newPlainText("data", data);
		// Set the clipboard's primary clip.  
		clipboard.setPrimaryClip(clip);  
	}
	
	/**
	 * 函数功能：读取剪切板上数据。
	 * @return 返回剪切板上文本数据。
	 */
	public static String getTextFromClipboard(){
		// Returns "" when there is no clip or it is not plain text. The clipboard field must first
		// be set by Init or copyTextToClipboard, or this line fails with a null reference.
		String dataTarget = "";
		if (clipboard.hasPrimaryClip()) {
			if (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
				ClipData clipData = clipboard.getPrimaryClip();
				// Gets the first item from the clipboard data
				ClipData.Item item = clipData.getItemAt(0);
				// Gets the item's contents as text
				dataTarget = item.getText().toString(); 
				//调试查错
				Log.d("bsfbGetText",dataTarget);
			}
		}
		return dataTarget;
	}
}
