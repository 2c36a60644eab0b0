package com.pritanor.tv.player;

import android.media.MediaPlayer;
import android.view.View;

final class PreparedListener implements MediaPlayer.OnPreparedListener {

	final MusicPlayer player;
	
	PreparedListener(MusicPlayer p)
	{
		player = p;
	}
	
	@Override
	public final void onPrepared(MediaPlayer mediaPlayer) {
		// Records the source that finished preparing, so completions from earlier sources are
		// ignored. It also hides the loading bar shown in play().
		player.preparedIndex = player.currentIndex;
		player.startProgressUpdates();
		player.mediaPlayer.start();
		player.listAdapter.select(player.currentIndex, true);
		player.loadingBar.setVisibility(View.GONE);
	}
}
