/*
 * Full-screen player activity that takes a video path from its intent, encodes it, adds
 * credentials and plays it in a VideoView behind a loading dialog that stays until the video is
 * prepared. Touch and key events show the controls, and an 8 s timer task hides them again through
 * PlayerHandler, which also receives the progress thread's once-per-second updates. D-pad left and
 * right move a seek level between -6 and 6, which SeekWorker turns into repeated jumps. Center
 * ends a seek or toggles pause, and pausing the activity finishes it.
 */
package com.pritanor.tv.videoplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.pritanor.tv.common.FileUtils;
import com.pritanor.tv.common.ToastUtil;
import com.pritanor.tv.common.UrlEncoder;
import com.pritanor.tv.filebrowser.UrlAuth;
import com.pritanor.tv.main.R;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayer extends Activity implements SeekBar.OnSeekBarChangeListener
{
    private String videoPath;
    VideoView videoView;
    private ImageView pauseButton;
    /**
     * A single timer thread runs all hide tasks; once it is cancelled in onDestroy, it takes no
     * more tasks.
     */
    private final Timer hideTimer = new Timer();
    /**
     * Created in onCreate, shown in onResume and dismissed by PreparedListener.
     */
    ProgressDialog loadingDialog;
    SeekBar seekBar;
    TextView timeText;
    /**
     * Shown and hidden as a whole by setControlsVisible; PlayerHandler checks isShown before
     * hiding it.
     */
    LinearLayout controlsLayout;
    /**
     * The one pending hide, cancelled when a key is pressed or before a new one is scheduled.
     */
    private TimerTask hideTask;
    /**
     * Keeps ProgressUpdater looping. Clearing it ends that thread, which then posts -1 to reset
     * the time text. Volatile, as that thread reads it in a loop.
     */
    volatile boolean running = true;
    /**
     * Set to false while seeking so the 1 s progress ticks stop overwriting the position chosen by
     * the seek worker. Volatile, as ProgressUpdater reads it in a loop.
     */
    volatile boolean progressEnabled = true;
    /**
     * Shared with PlayerHandler, which formats position and duration with it.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Built during construction of the activity, so it binds to the main thread's looper and its
     * messages run there.
     */
    Handler handler = new PlayerHandler(this);
    /**
     * Current seek level from -6 to 6: 0 is normal play, the sign gives the direction and the size
     * selects the step in SeekWorker.
     */
    int seekLevel = 0;
    SeekWorker seekWorker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        loadingDialog = FileUtils.createProgressDialog(this, getResources().getString(R.string.view_dialog_get_connected));
        setContentView(R.layout.view_video);
        videoView = (VideoView) this.findViewById(R.id.surface_view);
        seekBar = (SeekBar) this.findViewById(R.id.view_video_seekBar);
        seekBar.setEnabled(true);
        seekBar.setOnSeekBarChangeListener(this);
        timeText = (TextView) this.findViewById(R.id.view_video_time);
        timeText.setText("00:00:00/00:00:00");
        pauseButton = (ImageView) this.findViewById(R.id.view_video_pause);
        pauseButton.setOnClickListener(new PauseClickListener(this));
        controlsLayout = (LinearLayout) this.findViewById(R.id.view_video_superLinear);
        Intent intent = getIntent();
        // The extra's key is itself a string resource; the path is then URL-encoded as UTF-8 and
        // given credentials.
        videoPath = intent.getStringExtra(getResources().getString(R.string.view_play_videopath));
        videoPath = UrlEncoder.encode(videoPath, "UTF-8");
        videoPath = UrlAuth.withCredentials(videoPath);
        videoView.setVideoPath(videoPath);
        videoView.requestFocus();
        videoView.setOnPreparedListener(new PreparedListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));
        videoView.setOnErrorListener(new ErrorListener(this));
        // start may come before preparation ends; VideoView then begins playing once the video is
        // prepared.
        videoView.start();
        // The worker thread starts now and waits for the first seek.
        seekWorker = new SeekWorker(this);
    }

    /**
     * 获取多媒体播放快进 快退 文字资源
     */
    private String getSpeedText(int speed) {
        // Maps a seek level to its toast text from resources; 0 gives the play text, and a level
        // outside -6..6 gives an empty string.
        String speedText = "";
        switch(speed ) {
            case 6:
                speedText = getResources().getString(R.string.view_toast_speedx64);
                break;
            case 5:
                speedText = getResources().getString(R.string.view_toast_speedx32);
                break;
            case 4:
                speedText = getResources().getString(R.string.view_toast_speedx16);
                break;
            case 3:
                speedText = getResources().getString(R.string.view_toast_speedx8);
                break;
            case 2:
                speedText = getResources().getString(R.string.view_toast_speedx4);
                break;
            case 1:
                speedText = getResources().getString(R.string.view_toast_speedx2);
                break;
            case 0:
                speedText = getResources().getString(R.string.view_toast_play);
                break;
            case -1:
                speedText = getResources().getString(R.string.view_toast_backx2);
                break;
            case -2:
                speedText = getResources().getString(R.string.view_toast_backx4);
                break;
            case -3:
                speedText = getResources().getString(R.string.view_toast_backx8);
                break;
            case -4:
                speedText = getResources().getString(R.string.view_toast_backx16);
                break;
            case -5:
                speedText = getResources().getString(R.string.view_toast_backx32);
                break;
            case -6:
                speedText = getResources().getString(R.string.view_toast_backx64);
                break;
        }
        return speedText;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Progress ticks always stop; the video is paused when it was playing.
        running = false;
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        // Finishing here means leaving the player ends it; onDestroy then stops the timer and the
        // seek worker.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Shown on each resume and dismissed by PreparedListener once the video is ready; any
            // exception from show is ignored.
            loadingDialog.show();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The hide timer's thread and the seek worker end with the player.
        hideTimer.cancel();
        seekWorker.stop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch shows the controls and restarts the 8 s countdown.
        setControlsVisible(true);
        scheduleHide();
        return super.onTouchEvent( event );
    }

    /**
     * 快退 回退 视频文件 键盘事件响应
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The pending hide is cancelled so the controls stay up while the key is handled; the end
        // of this method schedules a new one unless a seek is running.
        if (hideTask != null) {
            hideTask.cancel();
        }

        setControlsVisible(true);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down is left unhandled and returns before a new hide is scheduled, so the
                // controls stay shown until another event.
                return false;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                seekLevel = 0;
                // During a seek, center drops the pending request, lets the running progress thread
                // tick again and plays. Otherwise it toggles pause.
                if (seekWorker != null && !seekWorker.isIdle()) {
                    progressEnabled = true;
                    ToastUtil.showToast(this, "播放") ;
                    seekWorker.dropCurrentRequest();
                    videoView.start();
                    pauseButton.setImageResource(R.drawable.music_pause);
                }else {
                    togglePlayPause();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Each press raises the level by one. From 0, three presses give level 3, a 40000
                // ms step. Progress ticks pause while seeking and go on at level 0.
                seekLevel++;
                if(seekLevel > 6) {
                    seekLevel = 6;
                }
                progressEnabled = seekLevel == 0;
                ToastUtil.showToast(this, getSpeedText(seekLevel));
                // Duration is read now and stays fixed in the request; the worker reads the
                // position itself on each pass.
                seekWorker.enqueueSeek(handler, seekLevel, videoView.getDuration(), videoView);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Mirrors right: from 0, two presses give -2, a 20000 ms step back. Returning to 0
                // enqueues level 0, which ends the seek and lets the ticks resume.
                seekLevel--;
                if(seekLevel < -6) {
                    seekLevel = -6;
                }
                progressEnabled = seekLevel == 0;
                ToastUtil.showToast(this, getSpeedText(seekLevel));
                seekWorker.enqueueSeek(handler, seekLevel, videoView.getDuration(), videoView);
                break;
            case KeyEvent.KEYCODE_BACK:
                // With a seek running, BACK lets the worker wind down and returns false without
                // passing the key to super; with none running, it falls through to super below.
                if(seekWorker != null && !seekWorker.isIdle()) {
                    ToastUtil.showToast(this, getResources().getString(R.string.view_toast_play));
                    seekWorker.running = false;
                    return false;
                }
        }

        // While a seek is active, the controls are not hidden.
        if(seekWorker == null || seekWorker.isIdle()) {
            scheduleHide();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * GONE, unlike INVISIBLE, also frees the bar's space in the layout.
     */
    void setControlsVisible(Boolean visible)
    {
        if (visible) {
            controlsLayout.setVisibility(View.VISIBLE);
        } else {
            controlsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A TimerTask can be scheduled only once, so each call builds a new one. Cancelling the old
     * one first keeps a single countdown, and the controls hide 8000 ms after the last call.
     */
    final void scheduleHide() {
        if (hideTask != null) {
            hideTask.cancel();
        }
        hideTask = new HideControlsTask(this);
        hideTimer.schedule(hideTask, 8000);
    }

    /**
     * 启动 视频播放进度条 显示
     */
    final void startProgressThread() {
        // The flags are set before the thread starts so its loop runs from the first check; each
        // call starts another ProgressUpdater.
        running = true;
        progressEnabled = true;
        new Thread(new ProgressUpdater(this)).start();
    }

    final void togglePlayPause() {
        // The icon and toast follow the new state: pausing shows the start icon, resuming shows
        // the pause icon.
        if (videoView.isPlaying()) {
            videoView.pause();
            pauseButton.setImageResource(R.drawable.music_starts);
            ToastUtil.showToast(this, "暂停");
        } else {
            videoView.start();
            pauseButton.setImageResource(R.drawable.music_pause);
            ToastUtil.showToast(this, "播放");
        }
    }

    /**
     * 视频播放文件 拖到回调函数
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * When a drag ends, the video seeks to the bar's progress, which is in ms because the bar's
     * max is the duration, and plays on.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        videoView.seekTo(seekBar.getProgress());
        videoView.start();
    }
}
