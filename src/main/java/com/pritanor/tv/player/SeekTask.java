/*
 * Runs after the 500 ms delay. If cancelSeek ran first, left and right post 100 or 99 to change
 * track; otherwise they post 101 or 102 to start seeking. Other keys post nothing.
 */
package com.pritanor.tv.player;

import android.view.KeyEvent;

import java.util.TimerTask;

final class SeekTask extends TimerTask {

	private final int keyCode;
	final MusicPlayer player;

	SeekTask(MusicPlayer p, int code) {
		player = p;
		keyCode = code;
	}

	@Override
	public final void run() {
		if (player.seekCancelled) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				player.handler.sendEmptyMessage(100);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				player.handler.sendEmptyMessage(99);
				break;
			}
		} else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				player.handler.sendEmptyMessage(101);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				player.handler.sendEmptyMessage(102);
				break;
			}
		}
	}
}
