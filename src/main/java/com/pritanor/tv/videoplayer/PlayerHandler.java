/*
 * Applies UI updates posted by the hide timer, the progress thread and the seek worker, on the
 * looper of the thread that built it. The value of message.what picks the action: 0 hides the
 * controls, 1 refreshes the bar and time text from the view, 2 applies a seek result, -1 resets
 * the display after the progress thread ends, and -3 toasts a network warning.
 */
package com.pritanor.tv.videoplayer;

import android.os.Handler;
import android.os.Message;

import com.pritanor.tv.common.ToastUtil;

import java.util.Date;
import java.util.TimeZone;

final class PlayerHandler extends Handler {
    final VideoPlayer player;

    PlayerHandler(VideoPlayer videoPlayer) {
        player = videoPlayer;
    }

    public final void handleMessage(Message message) {
        switch (message.what){
            case 0:
                if (player.controlsLayout.isShown()) {
                    player.setControlsVisible(false);
                }
                break;

            case 1:
                try {
                    player.seekBar.setProgress(player.videoView.getCurrentPosition());
                    // GMT keeps a millisecond position from being shifted by the local offset, so
                    // 3725000 ms formats as 01:02:05.
                    player.timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                    player.timeText
                            .setText(player.timeFormat.format( new Date(player.videoView.getCurrentPosition())) + "/" + player.timeFormat.format( new Date(player.videoView.getDuration())));
                    player.seekBar.setMax(player.videoView.getDuration());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                SeekProgress progress = (SeekProgress) message.obj;
                player.seekBar.setProgress(progress.position);
                player.timeText.setText(progress.label);
                player.videoView.seekTo(progress.position);
                break;

            case -1:
                player.timeText.setText("00:00:00/00:00:00");
                player.seekBar.setMax(0);
                break;
            case -3:
                ToastUtil.showToast(player, "网络有异常，请检查网络");
                break;
        }
    }
}
