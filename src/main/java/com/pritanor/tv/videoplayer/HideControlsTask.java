/*
 * Timer task that, when its delay expires, posts message 0 to the player's handler, which then
 * hides the controls.
 */
package com.pritanor.tv.videoplayer;

import android.os.Message;

import java.util.TimerTask;

final class HideControlsTask extends TimerTask {
	final VideoPlayer player;

	HideControlsTask(VideoPlayer videoPlayer) {
		player = videoPlayer;
	}

	public final void run() {
		Message message = new Message();
		message.what = 0;
		player.handler.sendMessage(message);
	}
}
