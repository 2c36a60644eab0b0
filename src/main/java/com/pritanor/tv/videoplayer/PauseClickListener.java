/*
 * Forwards clicks on the pause button to togglePlayPause, which pauses or resumes and updates the
 * icon.
 */
package com.pritanor.tv.videoplayer;

import android.view.View;

final class PauseClickListener implements View.OnClickListener {
    final VideoPlayer player;

    PauseClickListener(VideoPlayer videoPlayer) {
        player = videoPlayer;
    }

    public final void onClick(View view) {
        player.togglePlayPause();
    }
}
