/*
 * Once the video is prepared, dismisses the loading dialog, starts the one-second progress thread
 * and makes the view background fully transparent (alpha 0). It then sizes the seek bar to the
 * duration and starts the 8 s countdown to hide the controls.
 */
package com.pritanor.tv.videoplayer;

import android.graphics.Color;
import android.media.MediaPlayer;

import com.pritanor.tv.common.AppLog;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoPlayer player;

    PreparedListener(VideoPlayer videoPlayer) {
        this.player = videoPlayer;
    }

    /**
     * 视频播放操作 响应类
     */
    public final void onPrepared(MediaPlayer mediaplayer) {
        try {
            player.loadingDialog.dismiss();
        } catch (Exception e) {
            AppLog.log("      Exception    :" + e.toString());
        }
        AppLog.log(" ------setOnPreparedListener----------- ");
        player.startProgressThread();
        player.videoView.setBackgroundColor(Color.argb(0, 0, 255, 50));
        player.seekBar.setMax(player.videoView.getDuration());
        player.scheduleHide();
    }
}
