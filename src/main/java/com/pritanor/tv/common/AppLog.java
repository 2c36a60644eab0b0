/*
 * Writes info-level log lines under one fixed tag; a null message is logged as the text null.
 */
package com.pritanor.tv.common;

import android.util.Log;

/**
 * 日志
 * 
 */
public final class AppLog {
	public static void log(String message) {
		Log.i("netcore_assistant", String.valueOf(message));
	}
}
