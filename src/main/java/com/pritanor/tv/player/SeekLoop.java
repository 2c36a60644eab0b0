/*
 * Posts message 50 once a second while seeking holds, so the position steps 10 s per second.
 */
package com.pritanor.tv.player;

final class SeekLoop implements Runnable {

	final MusicPlayer player;
	
	SeekLoop(MusicPlayer p)
	{
		player = p;
	}
	
	@Override
	public final void run() {
		while (player.seeking) {
			try {
				Thread.sleep(1000);
				player.handler.sendEmptyMessage(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
