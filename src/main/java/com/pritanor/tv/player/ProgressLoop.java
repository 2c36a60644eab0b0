/*
 * Posts message 1 every second while progressRunning holds. The second check drops the post if
 * stopProgress ran during the sleep.
 */
package com.pritanor.tv.player;

final class ProgressLoop implements Runnable {

	final MusicPlayer player;

	ProgressLoop(MusicPlayer p) {
		player = p;
	}

	@Override
	public final void run() {

		while (player.progressRunning) {

			try {
				Thread.sleep(1000);
				if (player.progressRunning) {
					player.handler.sendEmptyMessage(1);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
