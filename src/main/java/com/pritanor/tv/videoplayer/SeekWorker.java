/*
 * Steps playback forward or back on its own thread while a seek level is held. enqueueSeek
 * replaces the queue with one request. The worker leaves that request at the head and, on each
 * pass, adds the step for its level to the view's current position, clamps the result to
 * 0..duration, sleeps 1 s and posts it as message 2 to the player's handler, which moves the seek
 * bar and the video. A request repeats until level 0, a clamp at either end, a newer request,
 * dropCurrentRequest or stop removes it; with the queue empty the worker waits.
 */
package com.pritanor.tv.videoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.VideoView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 视频进度条 快进 快退等操作 多线程处理类
 */
public final class SeekWorker implements Runnable {
    /**
     * Cleared by BACK, which lets the thread end after its queue empties, and by stop. The next
     * seek then starts a new thread.
     */
    public boolean running = true;
    private Context context;
    /**
     * The thread running run, or null once it has ended; its monitor is the one that wait and
     * notifyAll use.
     */
    private volatile Thread worker;
    /**
     * enqueueSeek clears it before adding, so it holds only the latest request, which stays at the
     * head while it repeats.
     */
    private LinkedBlockingDeque requests;
    private int seekPosition;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * The worker starts at once and waits until the first request arrives.
     */
    public SeekWorker(Context context) {
        requests = new LinkedBlockingDeque();
        this.context = context;
        worker = new Thread(this);
        worker.setPriority(Thread.NORM_PRIORITY);
        worker.start();
    }

    /**
     * Removes the repeating request so the worker stops stepping; a message already computed may
     * still be posted after its 1 s sleep.
     */
    public final void dropCurrentRequest() {
        if (!requests.isEmpty()) {
            requests.pollFirst();
        }
    }

    /**
     * Clearing first means a new level replaces the old one instead of queuing behind it. Setting
     * running revives a worker that BACK told to wind down, and if the thread has already ended, a
     * new one is started.
     */
    public final void enqueueSeek(Handler handler, int speed, int duration, VideoView videoView) {
        requests.clear();
        SeekRequest request = new SeekRequest(this);
        request.speed = speed;
        request.duration = duration;
        request.handler = handler;
        request.videoView = videoView;
        requests.add(request);
        running = true;
        if (worker == null) {
            worker = new Thread(this);
            worker.start();
        }
        if (running) {
            synchronized (worker) {
                worker.notifyAll();
                return;
            }
        }
    }

    /**
     * An empty queue means no seek is repeating; the player uses this to tell seeking apart from
     * normal play.
     */
    public final boolean isIdle() {
        return requests.isEmpty();
    }

    /**
     * Ends the worker with the player: the queue is emptied and a waiting worker woken.
     */
    public final void stop() {
        running = false;
        requests.clear();
        Thread thread = worker;
        if (thread != null) {
            synchronized (thread) {
                thread.notifyAll();
            }
        }
    }

    public final void run() {
        // A request queued before BACK cleared running is still carried out.
        while (running || !requests.isEmpty()) {
            while (!requests.isEmpty()) {
                // A key press may drop the head meanwhile, so it is read without throwing.
                SeekRequest request = (SeekRequest) requests.peekFirst();
                if (request == null)
                    break;
                int speed = request.speed;
                int duration = request.duration;
                Handler handler = request.handler;
                VideoView videoView = request.videoView;
                // Steps are 5000, 20000, 40000, 80000, 160000 and 320000 ms forward for levels 1
                // to 6, and the same amounts back for -1 to -6. Each step is added to the position
                // the view reports at the start of this pass.
                switch (speed) {
                    case 6:
                        seekPosition = videoView.getCurrentPosition() + 320000;
                        break;

                    case 5:
                        seekPosition = videoView.getCurrentPosition() + 160000;
                        break;

                    case 4:
                        seekPosition = videoView.getCurrentPosition() + 80000;
                        break;

                    case 3:
                        seekPosition = videoView.getCurrentPosition() + 40000;
                        break;

                    case 2:
                        seekPosition = videoView.getCurrentPosition() + 20000;
                        break;

                    case 1:
                        seekPosition = videoView.getCurrentPosition() + 5000;
                        break;

                    case 0:
                        // Level 0 only ends the seek; nothing is posted, so playback goes on from
                        // where it is.
                        if (!requests.isEmpty()) {
                            requests.pollFirst();
                        }
                        continue;

                    case -1:
                        seekPosition = videoView.getCurrentPosition() - 5000;
                        break;

                    case -2:
                        seekPosition = videoView.getCurrentPosition() - 20000;
                        break;

                    case -3:
                        seekPosition = videoView.getCurrentPosition() - 40000;
                        break;

                    case -4:
                        seekPosition = videoView.getCurrentPosition() - 80000;
                        break;

                    case -5:
                        seekPosition = videoView.getCurrentPosition() - 160000;
                        break;

                    case -6:
                        seekPosition = videoView.getCurrentPosition() - 320000;
                        break;
                }
                // Reaching either end clamps the target and drops the request so it stops pushing.
                // For example, with duration 600000, position 590000 and level 2, the target is
                // 610000, which is clamped to 600000.
                if (seekPosition >= duration) {
                    seekPosition = duration;
                    if (!requests.isEmpty()) {
                        requests.pollFirst();
                    }
                } else if (seekPosition <= 0) {
                    seekPosition = 0;
                    if (!requests.isEmpty()) {
                        requests.pollFirst();
                    }
                }
                // GMT makes an epoch-based Date format as elapsed time, so 65000 ms shows as
                // 00:01:05.
                timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                String text = timeFormat.format(new Date(seekPosition)) + "/" + timeFormat.format(new Date(duration));
                SeekProgress progress = new SeekProgress();
                progress.position = seekPosition;
                progress.label = text;
                handler.removeMessages(2, progress);
                Message message = new Message();
                message.obj = progress;
                message.what = 2;
                // The one-second sleep paces the repeats; the message goes out after it even if
                // the request was dropped in the meantime.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendMessage(message);
            }
            if (running) {
                // Sleeps until enqueueSeek or stop notifies, only while the queue is still empty
                // under the worker's monitor, so a notify sent before the wait isn't lost.
                synchronized (worker) {
                    try {
                        if (running && requests.isEmpty())
                            worker.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A null worker tells enqueueSeek to start a fresh thread.
                worker = null;
                break;
            }
        }
    }
}
