/*
 * Wraps one MediaPlayer at a time, with state flags and a main-thread Handler that moves an
 * optional SeekBar. playUrl always calls stop first, which releases any earlier player and cancels
 * the progress loop. The loop then reposts itself until the stopped flag is set, either by stop()
 * or by playback completing.
 */
package com.pribevo.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

import java.io.IOException;

/**
 * 播放器: plays one file or URL at a time and keeps its state (playing, paused, stopped); an optional
 * SeekBar follows the progress.
 */
public class Player {

	private MediaPlayer mediaPlayer;
	private SeekBar skbProgress;
	private boolean isPaused = false;
	private boolean isStoped = true;
	/**
	 * Bound to the main looper because the progress task touches the SeekBar, a view that must be
	 * updated on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			// The task is posted only when a SeekBar was given. Once isStoped turns true the task
			// does not repost, which ends the loop.
			if (mediaPlayer != null && !isStoped) {
				skbProgress.setProgress(mediaPlayer.getCurrentPosition());
				// Reposts every 200 ms, so the bar moves about five times a second.
				handler.postDelayed(this, 200);
			}
		}
	};

	public Player(SeekBar skbProgress) {
		this.skbProgress = skbProgress;
	}

	public void playUrl(String url, final MediaPlayer.OnCompletionListener listener) {
		// Releasing the previous player first keeps a single player alive at any time.
		stop();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Setting isStoped here makes the next progress tick end the loop after a track
				// finishes on its own.
				isStoped = true;
				if (listener != null) {
					listener.onCompletion(mp);
				}
			}
		});
		try {
			mediaPlayer.setDataSource(url);
			// prepare() is synchronous, so for a network URL it blocks the calling thread until
			// enough data is buffered.
			mediaPlayer.prepare();
			mediaPlayer.start();
			if (skbProgress != null) {
				// Max is the duration in milliseconds, the same unit getCurrentPosition reports,
				// so progress and max line up.
				skbProgress.setMax(mediaPlayer.getDuration());
			}
			isStoped = false;
			isPaused = false;
			if (skbProgress != null) {
				handler.post(progressTask);
			}
		} catch (IOException e) {
			LogUtil.v("play failed:" + url, e);
		}
	}

	public void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			isPaused = true;
		}
	}

	public void stop() {
		handler.removeCallbacks(progressTask);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		isStoped = true;
		isPaused = false;
	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public boolean isStoped() {
		return isStoped;
	}

	public boolean isPuased() {
		return isPaused;
	}
}
