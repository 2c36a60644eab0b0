/*
 * Logs playback errors from the MediaPlayer and returns false, which reports the error as not
 * handled so the default error handling still runs.
 */
package com.pritanor.tv.videoplayer;

import android.media.MediaPlayer;

import com.pritanor.tv.common.AppLog;

final class ErrorListener implements MediaPlayer.OnErrorListener {
	final VideoPlayer player;

	ErrorListener(VideoPlayer videoPlayer) {
		this.player = videoPlayer;
	}

	/**
	 * 视频文件播放异常响应 类
	 */
	public final boolean onError(MediaPlayer mediaplayer, int what, int extra) {
		AppLog.log("   onError    播放异常    ");
		return false;
	}
}
