/*
 * One queued seek: the speed level, the video duration in ms, and the handler and view it targets.
 */
package com.pritanor.tv.videoplayer;

import android.os.Handler;
import android.widget.VideoView;

final class SeekRequest {
    final SeekWorker owner;
    int duration;
    int speed;
    Handler handler;
    VideoView videoView;
    
    SeekRequest(SeekWorker seekWorker) {
        owner = seekWorker;
    }
}
