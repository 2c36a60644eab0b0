/*
 * At the end of playback, clears running so the progress thread ends, toasts the play-over text
 * from resources and finishes the player activity.
 */
package com.pritanor.tv.videoplayer;

import android.media.MediaPlayer;

import com.pritanor.tv.common.ToastUtil;
import com.pritanor.tv.main.R;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayer player;

    CompletionListener(VideoPlayer videoPlayer) {
        this.player = videoPlayer;
    }

    public final void onCompletion(MediaPlayer mediaplayer) {
        player.running = false;
        ToastUtil.showToast(player, player.getResources().getString(
                R.string.view_text_playover));
        player.finish();

    }
}
