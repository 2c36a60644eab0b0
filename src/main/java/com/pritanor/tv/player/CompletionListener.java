/*
 * When a track ends, resets the time display (message -1) and plays the next track. It does so
 * only if the finished track is the prepared one and stop has not set currentIndex to -1.
 */
package com.pritanor.tv.player;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener{

	final MusicPlayer player;
	CompletionListener(MusicPlayer p)
	{
		player = p;
	}
	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		if (player.preparedIndex == player.currentIndex && player.currentIndex != -1) {
			player.handler.sendEmptyMessage(-1);
			player.playNext();
		}
	}
}
