/*
 * Copies one HTTP response body into a file on its own thread and reports to a Handler, whose
 * thread receives progress messages with running byte counts in order, then a single completion
 * message whether the copy finished or threw.
 */
package com.dalsalin.bsfb.update;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载线程：把url下载到filePath。每收到一段数据，给handler发消息114（curSize、allSize、filePath），
 * 最后一条的curSize等于allSize；结束后（失败也一样）发消息1。
 * One connection downloads the whole file, so threadNum (the caller passes 1) is not used.
 */
public class DownloadTask extends Thread {
	private String url;
	private String filePath;
	private Handler handler;

	public DownloadTask(String url, int threadNum, String filePath, Handler handler) {
		this.url = url;
		this.filePath = filePath;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// getContentLength gives -1 when the server sends no length, so allSize can then be
			// -1.
			int allSize = conn.getContentLength();
			// The input stream opens first, so a 404 throws here before any file is created, and
			// only message 1 is sent.
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(filePath)) {
				byte[] buffer = new byte[8192];
				int curSize = 0;
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					curSize += count;
					Message msg = handler.obtainMessage(114);
					Bundle data = new Bundle();
					data.putInt("curSize", curSize);
					data.putInt("allSize", allSize);
					data.putString("filePath", filePath);
					msg.setData(data);
					handler.sendMessage(msg);
				}
			}
		} catch (IOException e) {
			Log.e("DownloadTask", "download of " + url + " failed", e);
		} finally {
			handler.sendEmptyMessage(1);
		}
	}
}
