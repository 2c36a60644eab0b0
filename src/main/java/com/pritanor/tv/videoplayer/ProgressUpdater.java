/*
 * While running, sleeps 1 s and posts message 1 whenever progress is enabled, rechecking running
 * after the sleep; on exit it posts -1 so the handler resets the display.
 */
package com.pritanor.tv.videoplayer;

final class ProgressUpdater implements Runnable {
	final VideoPlayer player;

	ProgressUpdater(VideoPlayer videoPlayer) {
		this.player = videoPlayer;
	}

	public final void run() {
		while (player.running) {
			if (player.progressEnabled) {
				try {
					Thread.sleep(1000);
					if (player.running) {
						player.handler.sendEmptyMessage(1);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		player.handler.sendEmptyMessage(-1);
	}
}
