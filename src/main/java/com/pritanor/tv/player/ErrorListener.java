/*
 * Handles playback errors by running the network check and logging. Returning false makes
 * MediaPlayer go on to call its completion listener.
 */
package com.pritanor.tv.player;

import android.media.MediaPlayer;

import com.pritanor.tv.common.AppLog;
import com.pritanor.tv.common.NetworkUtil;

final class ErrorListener implements MediaPlayer.OnErrorListener {

	final MusicPlayer player;
	ErrorListener(MusicPlayer p)
	{
		player = p;
	}
	@Override
	public final boolean onError(MediaPlayer mediaPlayer, int what,
			int extra) {
		NetworkUtil.isNetworkConnected(player.context);
		AppLog.log("   发生错误 toastString ");
		return false;
	}
}
