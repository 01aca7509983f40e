/*
 * Holds one MediaRecorder and one MediaPlayer in static fields shared across the whole process.
 * Every recording and every playback begins with stop(), so at most one of them is alive at a
 * time. Recording writes to a fixed file in the home folder, and playback reads that same file, so
 * each new recording replaces the last.
 */
package com.pribevo.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.IOException;

/**
 * 录音与回放: one recording at a time, kept in the home folder, played back with a MediaPlayer.
 */
public class RecorderManager {

	private static MediaRecorder recorder;
	private static MediaPlayer player;
	/**
	 * Only meaningful while player is non-null; stop() resets it to false.
	 */
	private static boolean isPaused = false;

	private static String getRecordPath() {
		// A single fixed name, so there is only ever one stored recording.
		return FileUitl.getHomePath() + "record.amr";
	}

	/**
	 * 准备并开始录音
	 */
	public static boolean prepre() {
		// Ends any current recording or playback before the new recorder claims the microphone and
		// the file.
		stop();
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(getRecordPath());
			recorder.prepare();
			recorder.start();
			return true;
		} catch (Exception e) {
			LogUtil.v("record failed", e);
			// Releases a recorder that failed partway through setup, so a later stop() does not
			// call stop() on it.
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			return false;
		}
	}

	public static boolean prepre(Context context, RecorderResultLisenner lisenner) {
		// lisenner must not be null; exactly one of its callbacks runs synchronously, after the
		// attempt.
		boolean result = prepre();
		if (result) {
			lisenner.onSuccess();
		} else {
			lisenner.onFailed();
		}
		return result;
	}

	/**
	 * 停止录音和回放
	 */
	public static void stop() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// stopped right after start: nothing was recorded
			}
			// Release runs whether or not stop() threw, so the recorder is always freed.
			recorder.release();
			recorder = null;
		}
		if (player != null) {
			player.release();
			player = null;
		}
		isPaused = false;
	}

	public static void playRecord() {
		playRecord(null);
	}

	public static void playRecord(MediaPlayer.OnCompletionListener listener) {
		// Also ends any recording still in progress, which finishes the file before it is opened
		// for reading.
		stop();
		player = new MediaPlayer();
		try {
			player.setDataSource(getRecordPath());
			player.prepare();
			if (listener != null) {
				// The listener is attached before start(), so a very short clip cannot complete
				// before it is set.
				player.setOnCompletionListener(listener);
			}
			player.start();
		} catch (IOException e) {
			LogUtil.v("play record failed", e);
		}
	}

	public static boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public static boolean isPaused() {
		// Requires a live player as well as the flag, so it gives false after stop().
		return player != null && isPaused;
	}

	public static void pauseRecord() {
		if (isPlaying()) {
			player.pause();
			isPaused = true;
		}
	}

	public static void rePlayRecord() {
		if (isPaused()) {
			// Resumes from the paused position rather than from the beginning.
			player.start();
			isPaused = false;
		}
	}
}
