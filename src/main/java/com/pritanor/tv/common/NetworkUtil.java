/*
 * Reports whether the active network is connected.
 */
package com.pritanor.tv.common;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * 判断网络连接是否正常的类
 * 
 */
public final class NetworkUtil {

	/**
	 * 判断网络连接是否正常
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			// With no active network, getActiveNetworkInfo returns null; the resulting exception
			// is caught and reported as disconnected.
			return cm.getActiveNetworkInfo().isConnected();
		} catch (Exception e) {
			return false;
		}
	}
}
