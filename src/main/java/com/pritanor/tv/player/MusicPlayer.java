/*
 * Plays entries from a playlist through a single MediaPlayer and drives the playback panel. play
 * builds an authenticated, encoded URL with UrlAuth and prepares it asynchronously; the listener
 * classes then start playback and advance tracks. ProgressLoop posts progress ticks to
 * ProgressHandler, and SeekTask and SeekLoop turn held keys into seeking. All of these share this
 * object's package-visible fields. createView must run before play, because play uses the views it
 * binds.
 */
package com.pritanor.tv.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pritanor.tv.common.AppLog;
import com.pritanor.tv.common.UrlEncoder;
import com.pritanor.tv.filebrowser.DavFileEntry;
import com.pritanor.tv.filebrowser.FileListAdapter;
import com.pritanor.tv.filebrowser.UrlAuth;
import com.pritanor.tv.main.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public final class MusicPlayer implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {
	/** 显示播放时间 */
	public TextView timeText;
	private TextView nameText;
	/** 上一首按钮 */
	public ImageView prevButton;
	/** 播放/暂停按钮 */
	public ImageView pauseButton;
	/** 下一首按钮 */
	public ImageView nextButton;
	/** 播放控制面板 */
	public LinearLayout controlPanel;

	public SeekBar seekBar;
	ProgressBar loadingBar;
	/**
	 * Formats millisecond positions for the time label.
	 */
	public SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
	public MediaPlayer mediaPlayer = new MediaPlayer();

	private View rootView;
	Context context;
	// 顺序/单曲/随机
	private int playMode = 0;
	private ArrayList playlist;
	FileListAdapter listAdapter;
	private AdapterView listView;

	/** 进度消息循环 */
	Handler handler = new ProgressHandler(this);
	/** 进度线程循环开关 */
	boolean progressRunning = true;
	/**
	 * Seek target in milliseconds, stepped by message 50 while seeking.
	 */
	int seekPosition;
	/**
	 * Non-null while a key seek is pending, so repeated key events schedule nothing more until
	 * cancelSeek clears it.
	 */
	TimerTask seekTask;
	Timer seekTimer = new Timer();
	/**
	 * While true, SeekLoop keeps posting steps; once false, the next message 50 commits the seek.
	 */
	boolean seeking;
	boolean forward;
	/**
	 * Set by cancelSeek before the 500 ms delay ends, which makes SeekTask treat the press as a
	 * track skip.
	 */
	boolean seekCancelled = false;
	/** 播放列表位置 */
	int currentIndex;
	/** Entries skipped in a row for an extension that is not played. */
	private int skippedTracks;
	/** 准备好的播放下标 */
	int preparedIndex;

	/**
	 * Resuming sets progressRunning and starts a fresh ProgressLoop before playback. Pausing
	 * leaves the loop running.
	 */
	final void togglePlayPause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			pauseButton.setImageDrawable(rootView.getResources().getDrawable(
					R.drawable.music_starts));
		} else {
			startProgressUpdates();
			mediaPlayer.start();
			pauseButton.setImageDrawable(rootView.getResources().getDrawable(
					R.drawable.music_pause));
		}
	}

	/** 首次调用时加载布局并绑定控件，之后返回同一视图 */
	public final View createView(Context context) {
		// Views are bound only once; later calls ignore the new context and return the same view.
		if (rootView == null) {
			this.context = context;
			rootView = LayoutInflater.from(context).inflate(
					R.layout.music_play, null);
			timeText = (TextView) rootView.findViewById(R.id.view_music_time);
			nameText = (TextView) rootView.findViewById(R.id.view_music_name);
			prevButton = (ImageView) rootView
					.findViewById(R.id.view_music_privous);
			prevButton.setOnClickListener(this);
			pauseButton = (ImageView) rootView
					.findViewById(R.id.view_music_pause);
			pauseButton.setOnClickListener(this);

			nextButton = (ImageView) rootView
					.findViewById(R.id.view_music_imgenext);
			nextButton.setOnClickListener(this);
			controlPanel = (LinearLayout) rootView
					.findViewById(R.id.view_music_PlayControlPanel);
			loadingBar = (ProgressBar) rootView
					.findViewById(R.id.view_music_loadingProgressBar);
			seekBar = (SeekBar) rootView.findViewById(R.id.view_music_seekBar);
			seekBar.setEnabled(true);
			seekBar.setOnSeekBarChangeListener(this);
		}
		return rootView;
	}

	public final void startProgressUpdates() {
		progressRunning = true;
		new Thread(new ProgressLoop(this)).start();
	}

	/**
	 * Delays the decision by 500 ms. If cancelSeek runs first, SeekTask skips a track; otherwise
	 * it starts continuous seeking.
	 */
	public final void scheduleKeySeek(int keyCode) {
		seekCancelled = false;
		if (seekTask == null) {
			seekTask = new SeekTask(this, keyCode);
			seekTimer.schedule(seekTask, 500l);
		}
	}

	public final void play(ArrayList playlist, int index,
			AdapterView listView, FileListAdapter listAdapter) {
		// Picking the current entry of an equal list toggles pause instead of restarting the
		// track.
		if (playlist.equals(this.playlist) && index == currentIndex) {
			togglePlayPause();
		} else {
			this.playlist = playlist;
			this.listView = listView;
			this.listAdapter = listAdapter;
			currentIndex = index;
			String path = ((DavFileEntry) playlist.get(index)).getPath();
			String musicName = ((DavFileEntry) playlist.get(index)).getName();
			nameText.setText(musicName);
			AppLog.log("     musicStart        path       " + path);
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				mediaPlayer.stop();
			}
			// reset returns the player to idle, so setDataSource can be called again for the new
			// track.
			mediaPlayer.reset();
			pauseButton.setImageDrawable(rootView.getResources().getDrawable(
					R.drawable.music_pause));
			try {
				loadingBar.setVisibility(View.VISIBLE);
				// Other extensions are skipped by moving on to the next track, for at most one round
				// of the list.
				if (path.endsWith(".mp3") || path.endsWith(".wma")
						|| path.endsWith(".wav")) {
					skippedTracks = 0;
					listAdapter.select(currentIndex, true);
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

					// Encoding happens before credentials are inserted, so the "user:password@"
					// part is left unencoded.
					String encodePath = UrlEncoder.encode(path, "UTF-8");

					String url = UrlAuth.withCredentials(encodePath);
					mediaPlayer.setDataSource(context, Uri.parse(url));

					mediaPlayer.setOnErrorListener(new ErrorListener(this));
					mediaPlayer.setOnPreparedListener(new PreparedListener(this));
					// Playback starts in PreparedListener once preparation finishes, and the
					// loading bar is hidden there.
					mediaPlayer.prepareAsync();
					mediaPlayer
							.setOnCompletionListener(new CompletionListener(this));
				} else if (++skippedTracks < playlist.size()) {
					playNext();
				} else {
					// A whole round without a playable track ends the skipping.
					skippedTracks = 0;
					loadingBar.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void playNext() {
		// -1 stays only for a mode other than 0, 1 or 2, and then nothing plays.
		int index = -1;
		if (playMode == 0) {
			// Wraps around, so index 4 of a 5-entry list goes to 0.
			if (currentIndex + 1 >= playlist.size()) {
				index = 0;
			} else {
				index = currentIndex + 1;
			}
		} else if (playMode == 1) {
			// An index equal to currentIndex reaches play's toggle branch.
			index = currentIndex;
		} else if (playMode == 2) {
			Random random = new Random();
			index = random.nextInt(playlist.size());
		}
		if (index != -1) {
			play(playlist, index, listView, listAdapter);
		}
	}

	public final void playPrevious() {
		int i = currentIndex - 1;
		// From index 0 it wraps to the last entry.
		if (i < 0) {
			i = playlist.size() - 1;
		}
		play(playlist, i, listView, listAdapter);
	}

	public final void stop() {
		// -1 makes CompletionListener ignore any later completion.
		currentIndex = -1;
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				mediaPlayer.stop();
			}
			mediaPlayer.reset();
		}
	}

	public final void stopProgress() {
		progressRunning = false;
	}

	public final void cancelSeek() {
		// Clearing seekTask lets the next key press schedule a new task; clearing seeking ends
		// SeekLoop.
		seekTask = null;
		seekCancelled = true;
		seeking = false;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.view_music_pause:
			// Each button clears progressRunning first; playback restarts the loop through
			// togglePlayPause or PreparedListener.
			stopProgress();
			togglePlayPause();
			break;
		case R.id.view_music_imgenext:
			stopProgress();
			playNext();
			break;
		case R.id.view_music_privous:
			stopProgress();
			playPrevious();
			break;
		}
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// Progress is in milliseconds because ProgressHandler sets the seek bar's maximum to the
		// duration.
		mediaPlayer.seekTo(seekBar.getProgress());
		mediaPlayer.start();
	}
}
