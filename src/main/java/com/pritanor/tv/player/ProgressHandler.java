/*
 * Applies the player's message codes to the UI and MediaPlayer on the thread whose Looper was
 * current when MusicPlayer was built. -1 resets the display, -3 shows a network toast, 1 refreshes
 * progress, 50 steps or commits a key seek, 99 and 100 change track, and 101 and 102 start seeking
 * backward or forward. Background loops and timer tasks post here so that view changes stay on
 * that thread.
 */
package com.pritanor.tv.player;

import android.os.Handler;
import android.os.Message;

import com.pritanor.tv.common.ToastUtil;

import java.util.Date;

final class ProgressHandler extends Handler {

	final MusicPlayer player;
	ProgressHandler(MusicPlayer p) {
		player = p;
	}
	@Override
	final public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			player.timeText.setText("00:00/00:00");
			player.seekBar.setMax(0);
			break;
		case -3:
			ToastUtil.showToast(player.context, "网络有异常，请检查网络");
			break;
		case 1:
			// Any exception raised while reading position or duration is printed, and that refresh
			// is skipped.
			try {
				player.seekBar.setProgress(player.mediaPlayer.getCurrentPosition());
				player.timeText.setText(player.timeFormat.format(new Date(player.mediaPlayer
						.getCurrentPosition()))
						+ "/"
						+ player.timeFormat.format(new Date(player.mediaPlayer.getDuration())));
				player.seekBar.setMax(player.mediaPlayer.getDuration());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 50:
			if (player.seeking) {
				// The first step pauses playback and clears progressRunning so progress ticks do
				// not overwrite the seek preview.
				if (player.mediaPlayer.isPlaying()) {
					player.progressRunning = false;
					player.togglePlayPause();
				}
				if (player.forward) {
					// Each step moves 10 s; from 25 s in a 30 s track it clamps at 30 s and ends
					// seeking.
					player.seekPosition += 10000;
					if (player.seekPosition >= player.mediaPlayer.getDuration()) {
						player.seekPosition = player.mediaPlayer.getDuration();
						player.seeking = false;
					}
				} else {
					player.seekPosition -= 10000;
					if (player.seekPosition <= 0) {
						player.seekPosition = 0;
						player.seeking = false;
					}
				}
				player.seekBar.setProgress(player.seekPosition);
				player.timeText.setText(player.timeFormat.format(new Date(player.seekPosition))
						+ "/"
						+ player.timeFormat.format(new Date(player.mediaPlayer.getDuration())));
			} else {
				// Once seeking is off, this message applies the target and resumes playback.
				player.mediaPlayer.seekTo(player.seekPosition);
				player.togglePlayPause();
			}
			break;
		case 99:
			player.playNext();
			break;
		case 100:
			player.playPrevious();
			break;
		case 101:
			player.forward = false;
			player.seeking = true;
			if (player.mediaPlayer.isPlaying()) {
				// When paused, the earlier seekPosition is kept as the starting point.
				player.seekPosition = player.mediaPlayer.getCurrentPosition();
			}
			new Thread(new SeekLoop(player)).start();
			break;
		case 102:
			player.forward = true;
			player.seeking = true;
			if (player.mediaPlayer.isPlaying()) {
				player.seekPosition = player.mediaPlayer.getCurrentPosition();
			}
			new Thread(new SeekLoop(player)).start();
			break;
		}
	}
}
