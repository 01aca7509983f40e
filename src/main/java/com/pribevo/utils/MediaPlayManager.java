/*
 * Plays sounds through one MediaPlayer kept in a static field; each play method releases the
 * previous player before creating a new one. init must run before the play(int...) methods, which
 * use the stored activity and the volume computed there, while the file and URL methods do not
 * depend on it.
 */
package com.pribevo.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class MediaPlayManager {

	private static MediaPlayer mPlayer;
	
	static Activity mActivity;
	private static AudioManager am = null;
	static float audioMaxVolumn;
	static float audioCurrentVolumn;
	static float volumnRatio;
	public static void init(Activity activity) {
		// Only the first call does anything; later calls keep the first activity and the old
		// volume snapshot.
		if(am == null) {
			mActivity = activity;
			am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			audioCurrentVolumn  = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			volumnRatio = audioCurrentVolumn/audioMaxVolumn;
			// With max 15 and current 3 the ratio is 0.2, so the volume becomes 4.5 and play(int)
			// uses gain 0.3; with current 9 the ratio 0.6 is kept.
			if(volumnRatio < 0.3f) {
				audioCurrentVolumn = audioMaxVolumn*0.3f;
			}
		}
	}
	
	private static void releasePlayer() {
		if(mPlayer!=null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
	
	/**
	 * prepare runs synchronously; on IOException the player is released and mPlayer becomes null.
	 */
	public static void play(String filePath,MediaPlayer.OnCompletionListener listener) {
		releasePlayer();
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(filePath);
			mPlayer.prepare();
			mPlayer.setOnCompletionListener(listener);
			mPlayer.start();
		} catch (IOException e) {
			Log.e("test", "播放失败");
			releasePlayer();
		}
	}
	
	/**
	 * Prepares but never starts, so the caller has to call rePlay to begin; prepare on a network
	 * URL blocks the calling thread.
	 */
	public static void playUrl(String url,MediaPlayer.OnCompletionListener listener) {
		try {
			if(mPlayer!=null) {
				if(mPlayer.isPlaying()) {
					mPlayer.pause();
				}
			}
			releasePlayer();
			mPlayer = new MediaPlayer();
	        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	        mPlayer.setOnCompletionListener(listener);
	        mPlayer.reset();
	        mPlayer.setDataSource(url);
			mPlayer.prepare();
    	} catch (IllegalArgumentException e) {
    		e.printStackTrace();
    		releasePlayer();
    	} catch (SecurityException e) {
    		e.printStackTrace();
    		releasePlayer();
    	} catch (IllegalStateException e) {
    		e.printStackTrace();
    		releasePlayer();
    	} catch (IOException e) {
    		e.printStackTrace();
    		releasePlayer();
    	}
	}
	public static void pause() {
		if(mPlayer!=null) {
			if(mPlayer.isPlaying()) {
				mPlayer.pause();
			}
		}
	}
	/**
	 * Starts or resumes whichever player exists, including one prepared by playUrl.
	 */
	public static void rePlay() {
		if(mPlayer!=null) {
			mPlayer.start();
		}
	}
	public static boolean isPlaying() {
		if(mPlayer!=null) {
			if(mPlayer.isPlaying()) {
				return true;
			}
		}
		return false;
		
	}
	public static void stop() {
		try {
			if(mPlayer!=null) {
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
			} 
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	/**
	 * True whenever a player exists, even paused or finished, until stop or a failed play clears
	 * it.
	 */
	public static boolean isStarted() {
		if(mPlayer!=null) {
			return true;
		}  else {
			return false;
		}
	}
	public static void play(int resId) { 
		if(resId > 0) {
			releasePlayer();
			mPlayer = MediaPlayer.create(mActivity, resId);
			mPlayer.setLooping(false); //不循环播放。 
			// The gain is relative to the stream volume and changes no system setting.
			mPlayer.setVolume(audioCurrentVolumn/audioMaxVolumn, audioCurrentVolumn/audioMaxVolumn); 
			mPlayer.start(); //开始播放 
		}
		
	}
	public static void play(int resId,MediaPlayer.OnCompletionListener listener) { 
		if(resId > 0) {
			releasePlayer();
			mPlayer = MediaPlayer.create(mActivity, resId);
			mPlayer.setLooping(false); //不循环播放。 
			mPlayer.setVolume(audioCurrentVolumn/audioMaxVolumn, audioCurrentVolumn/audioMaxVolumn); 
			mPlayer.setOnCompletionListener(listener);
			mPlayer.start(); //开始播放 
		} 
		
	}
	
}
