/*
 * Plays a song's mp3 alongside scrolling lyrics and lets the user record their voice and play it
 * back with a countdown. onCreate builds the views and posts a delayed message; the Handler then
 * downloads the lyric file and either prepares a MediaPlayer from a local file or downloads the
 * mp3 first. Download callbacks report back by posting messages to the Handler. Shared flags for
 * download, recording and play state are read and changed by the play button, the record layer and
 * those callbacks. A repeating progress message keeps the seek bar, and through it the lyric view,
 * in step with the player.
 */
package com.velneno.korean;

import android.app.Service;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.pribevo.utils.Anticlockwise;
import com.pribevo.utils.DownloadUtils;
import com.pribevo.utils.FileUitl;
import com.pribevo.utils.LogUtil;
import com.pribevo.utils.MActivity;
import com.pribevo.utils.PowerManager;
import com.pribevo.utils.RecorderManager;
import com.pribevo.utils.StatusBarUtils;
import com.pribevo.utils.StringUtil;
import com.pribevo.utils.UmengUtils;
import com.pribevo.utils.Utils;
import com.pribevo.vo.Song;
import com.lg.lrcview_master.DefaultLrcParser;
import com.lg.lrcview_master.LrcRow;
import com.lg.lrcview_master.LrcView;
import com.lg.lrcview_master.LrcView.OnLrcClickListener;
import com.lg.lrcview_master.LrcView.OnSeekToListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class SongPlayerActivity extends MActivity {
	private SeekBar mPlayerSeekBar;
	private MediaPlayer mPlayer;
	private Button mPlayBtn;
	private Button backBtn;
	private LrcView mLrcView;
	private SeekBar downloadProgressSeekBar;
	/**
	 * True from the mp3 download's onStart until its success or failure; a play press meanwhile
	 * only shows the download progress bar.
	 */
	private boolean isDownloading;
	/**
	 * Set once a play press passes the network check; a download that finishes later then starts
	 * playback at once and shows the pause icon.
	 */
	private boolean isClickPlaybtn;
	/**
	 * Set when the mp3 download fails; the next play press calls initPlayer again to retry.
	 */
	private boolean isDownloadFailed;
	/**
	 * When true the next play press calls start; flipped after each press that finds a player, set
	 * false when a finished download auto-starts, and set back to true on completion.
	 */
	private boolean isCanPlay = true;
	private RelativeLayout centerRecoderLayer;
	private LinearLayout reRcoderLayer;
	private LinearLayout recoderTimeLayer;
	private Chronometer recordeTime;
	/**
	 * isRecording is true between startRecord and the stop tap; isRecorded stays true afterwards,
	 * so later center taps control playback of the recording instead of starting a new one.
	 */
	private boolean isRecording = false;
	private boolean isRecorded = false;
	private ImageView recordImage;
	private TextView recordeTxt;
	/**
	 * Milliseconds, taken as elapsedRealtime minus the chronometer base at the stop tap; divided
	 * by 1000 to seed the countdown in whole seconds.
	 */
	private long recording_time;// 录音时长
	private LinearLayout ll_controll;
	private Anticlockwise anticlockwise;
	private TextView songTitle;
	private Song song;
	private TextView rightTxtTips;
	private Toast mPlayerToast; // 播放进度Toast
	private Toast mLrcToast; // 显示歌词的Toast
	private ProgressBar lrcloadProgress;
	private TextView mLrcToastTv;// 唯一的一个LrcToast
	/**
	 * True from onCreate until onDestroy; the mp3 download callbacks skip UI messages and player
	 * creation once it is false.
	 */
	private boolean isShowing;
	AudioManager audio;
	private final int MES_UPDATE_PLAYER_PROGRESS = 0;
	private final int MES_UPDATE_DOWNLOAD_PROGRESS = 1;
	private final int MES_INVISIBLE_DOWNLAOD_PROGRESS = 2;
	private final int MES_DOWNLOAD_FAILED = 4;
	private final int MES_SET_LRC = 3;
	private final int MES_INIT_LRC = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the screen on while the song or recording plays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.song_player);
		StatusBarUtils.setSetBarColor(false);
		initViews();
		isShowing = true;
		audio = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
		// Lyric and player setup start from the Handler 200 ms later rather than directly here.
		Message message = new Message();
		message.what = MES_INIT_LRC;
		handler.sendMessageDelayed(message, 200);
	}

	protected void onResume() {
		super.onResume();

	};

	private void initViews() {
		mLrcView = (LrcView) findViewById(R.id.lrcView);
		rightTxtTips = (TextView) findViewById(R.id.txtTips);
		anticlockwise = (Anticlockwise) findViewById(R.id.anticlockwise);
		recordeTxt = (TextView) findViewById(R.id.textBegin);
		songTitle = (TextView) findViewById(R.id.songTitle);
		recordImage = (ImageView) findViewById(R.id.recordImage);
		recordeTime = (Chronometer) findViewById(R.id.chron_record_time);
		lrcloadProgress = (ProgressBar) findViewById(R.id.lrcLoadProgress);
		mLrcView.setOnSeekToListener(onSeekToListener);
		mLrcView.setOnLrcClickListener(onLrcClickListener);
		mPlayerSeekBar = (SeekBar) findViewById(R.id.include_player_seekbar);
		downloadProgressSeekBar = (SeekBar) findViewById(R.id.downloadProgress);
		centerRecoderLayer = (RelativeLayout) findViewById(R.id.centerLayer);
		recoderTimeLayer = (LinearLayout) findViewById(R.id.timeTxtLayer);
		reRcoderLayer = (LinearLayout) findViewById(R.id.recordLayer);
		// The launching intent must carry a Song under "song"; it is dereferenced on the next line
		// and used throughout for the mp3 and lyric URLs.
		song = (Song) getIntent().getSerializableExtra("song");
		songTitle.setText(song.getSongName());
		mPlayBtn = (Button) findViewById(R.id.btnPlay);
		backBtn = (Button) findViewById(R.id.backBtn);
		mPlayerSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		reRcoderLayer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startRecord();
			}
		});
		// Pauses the song, then picks one action from the recording flags: none yet starts
		// recording; recording stops it and plays it back; recorded and paused resumes; recorded
		// and idle replays from the start; recorded and playing pauses.
		centerRecoderLayer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pausePlay();
				if (!isRecording && !isRecorded) {
					startRecord();
				} else if (isRecording) {
					reRcoderLayer.setVisibility(View.VISIBLE);
					rightTxtTips.setVisibility(View.INVISIBLE);
					centerRecoderLayer
							.setBackgroundResource(R.drawable.player_recoder_btn);
					recordImage
							.setImageResource(R.drawable.player_icn_pause);
					mPlayBtn.setBackgroundResource(R.drawable.player_btn_play_n);
					mPlayBtn.setEnabled(true);
					RecorderManager.stop();
					recordeTime.stop();
					isRecorded = true;
					isRecording = false;
					// Example: base 10,000 ms and stop at 25,500 ms give recording_time 15,500, so
					// initTime(15) after integer division drops the fraction.
					long base_time = recordeTime.getBase();
					long current_basetime = SystemClock.elapsedRealtime();
					recording_time = current_basetime - base_time;
					recordeTime.setVisibility(View.GONE);
					anticlockwise.setVisibility(View.VISIBLE);// 显示倒计时
					RecorderManager.playRecord();
					anticlockwise.initTime(recording_time / 1000);
					anticlockwise.start();// 开启倒计时
					// When the countdown ends it is reset to the full length, and the play icon
					// returns unless a new recording has started.
					anticlockwise
							.setOnTimeCompleteListener(new Anticlockwise.OnTimeCompleteListener() {

								@Override
								public void onTimeComplete() {
									anticlockwise.initTime(recording_time
											/ 1000);
									if (!isRecording)
										recordImage
												.setImageResource(R.drawable.icn_record_play);
								}
							});
				} else if (isRecorded && !isRecording && RecorderManager.isPaused()) {
					// Checked before the not-playing branch so paused playback resumes where it
					// stopped, and the countdown continues rather than restarting.
					recordImage.setImageResource(R.drawable.player_icn_pause);
					RecorderManager.rePlayRecord();
					anticlockwise.start();
				} else if (isRecorded && !isRecording && !RecorderManager.isPlaying()) {
					// Recording exists but is neither paused nor playing, as after the countdown
					// completes, so playback and the countdown start again from the full length.
					recordImage.setImageResource(R.drawable.player_icn_pause);
					RecorderManager.playRecord();
					anticlockwise.initTime(recording_time / 1000);
					anticlockwise.start();// 开启倒计时
					anticlockwise.setOnTimeCompleteListener(new Anticlockwise.OnTimeCompleteListener() {

						@Override
						public void onTimeComplete() {
							anticlockwise.initTime(recording_time
									/ 1000);
							if (!isRecording)
								recordImage
										.setImageResource(R.drawable.icn_record_play);
						}
					});
				} else if (isRecorded && !isRecording && RecorderManager.isPlaying()) {
					pauseRecord();
				}
			}
		});
		mPlayBtn.setOnClickListener(onClickListener);
	}

	/**
	 * Pauses playback of the recording and freezes the countdown; the play icon tells the user a
	 * later center tap will continue.
	 */
	private void pauseRecord() {
		recordImage.setImageResource(R.drawable.icn_record_play);
		RecorderManager.pauseRecord();
		anticlockwise.stop();
	}

	/**
	 * Used both for a first recording and a re-record from the retake layer; it resets the
	 * chronometer and disables the song's play button for the whole recording.
	 */
	private void startRecord() {
		recordImage.setImageResource(R.drawable.player_icn_stop);// 更换button按钮的图片
		centerRecoderLayer.setBackgroundResource(R.drawable.player_recodering_btn);
		RecorderManager.prepre();
		recordeTime.setVisibility(View.VISIBLE);// 显示计时器
		anticlockwise.setVisibility(View.GONE);
		recordeTxt.setVisibility(View.GONE);// 隐藏开始录音提示
		recoderTimeLayer.setVisibility(View.VISIBLE);// 显示录音时间(秒)提示
		// Base set to now so the chronometer starts at 00:00 and recording_time later equals the
		// elapsed recording length.
		recordeTime.setBase(SystemClock.elapsedRealtime());
		recordeTime.start();// 开启计数器
		isRecording = true;
		rightTxtTips.setVisibility(View.VISIBLE);
		rightTxtTips.setText("录音中...");
		reRcoderLayer.setVisibility(View.INVISIBLE);
		mPlayBtn.setBackgroundResource(R.drawable.btn_play_disabled);
		mPlayBtn.setEnabled(false);
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	};

	private void pausePlay() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
			mPlayBtn.setBackgroundResource(R.drawable.player_btn_play_n);
		}
	}

	/**
	 * Only a successful download posts MES_SET_LRC, which reads the file from the URL's local
	 * path; failure only logs, so the lyric spinner stays visible.
	 */
	private void initLrc() {
		DownloadUtils.downlod(this, song.getLrcUrl(), new AjaxCallBack<File>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long count, long current) {
				LogUtil.v("downlaod size:" + current + ",total size:" + count);
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(File t) {
				LogUtil.v("afinal downlaod sucess:"
						+ t.getAbsolutePath().toString());
				Message message = new Message();
				message.what = MES_SET_LRC;
				handler.sendMessage(message);
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				LogUtil.v("download failed,http errorcode:" + errorNo
						+ ",mes:" + strMsg);
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * If a downloaded file exists, the player is built and prepared here synchronously; otherwise
	 * the mp3 is downloaded and the player is built in onSuccess. In both paths a failed prepare
	 * releases the player and leaves mPlayer null, so play presses then do nothing past the
	 * download checks.
	 */
	private void initPlayer() {
		if (!DownloadUtils.isFileDownloadedByUrl(song.getMp3Url())) {
			DownloadUtils.downlod(this, song.getMp3Url(),
					new AjaxCallBack<File>() {

						@Override
						public void onStart() {
							isDownloading = true;
							super.onStart();
						}

						@Override
						public void onLoading(long count, long current) {
							if (isShowing) {
								Message message = new Message();
								message.what = MES_UPDATE_DOWNLOAD_PROGRESS;
								// Percentage of bytes received; for example 2,500,000 of
								// 10,000,000 gives 25, which becomes the download bar's progress
								// on a 0-100 scale.
								int progress = (int) (current * 100f / count);
								message.arg1 = progress;
								handler.sendMessage(message);
								LogUtil.v("downlaod music mp3 size:" + current
										+ ",total size:" + count);
							}
							super.onLoading(count, current);
						}

						@Override
						public void onSuccess(File t) {
							isDownloadFailed = false;
							if (isShowing) {
								Message message = new Message();
								message.what = MES_INVISIBLE_DOWNLAOD_PROGRESS;
								handler.sendMessage(message);
								isDownloading = false;
								LogUtil.v("downlaod music  sucess:"
										+ t.getAbsolutePath().toString());
								// Prepared from the local path DownloadUtils maps the URL to, not
								// from the File passed in.
								mPlayer = new MediaPlayer();
								boolean prepared = false;
								try {
									mPlayer.setDataSource(DownloadUtils
											.getFilePathByUrl(song.getMp3Url()));
									mPlayer.prepare();
									prepared = true;
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								} catch (SecurityException e) {
									e.printStackTrace();
								} catch (IllegalStateException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
								if (prepared) {
									mPlayer.setOnCompletionListener(onCompletionListener);
								} else {
									mPlayer.release();
									mPlayer = null;
								}
								// Auto-start happens only if the user already pressed play and is
								// not recording; isCanPlay goes false so the next press takes the
								// pause/resume branch.
								if (mPlayer != null && !isRecording && isClickPlaybtn) {
									mPlayer.start();
									isCanPlay = false;
									if (RecorderManager.isPlaying()) {
										pauseRecord();
									}
									Message message2 = new Message();
									message2.what = MES_UPDATE_PLAYER_PROGRESS;
									handler.sendMessage(message2);
								}
							} else {
								LogUtil.v("not show");
							}
							super.onSuccess(t);
						}

						// Hides the download bar, marks the failure and shows a toast that
						// re-enables the play button, so the next press retries.
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							Message message = new Message();
							message.what = MES_INVISIBLE_DOWNLAOD_PROGRESS;
							handler.sendMessage(message);
							isDownloading = false;
							LogUtil.v("download failed,http errorcode:"
									+ errorNo + ",mes:" + strMsg);
							isDownloadFailed = true;
							Message message2 = new Message();
							message2.what = MES_DOWNLOAD_FAILED;
							handler.sendMessage(message2);
							super.onFailure(t, errorNo, strMsg);
						}
					});
		} else {
			mPlayer = new MediaPlayer();
			boolean prepared = false;
			try {
				LogUtil.v("song url:"
						+ DownloadUtils.getFilePathByUrl(song.getMp3Url()));
				mPlayer.setDataSource(DownloadUtils.getFilePathByUrl(song
						.getMp3Url()));
				mPlayer.prepare();
				prepared = true;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (prepared) {
				mPlayer.setOnCompletionListener(onCompletionListener);
			} else {
				mPlayer.release();
				mPlayer = null;
			}
		}
	}

	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread
	 * constructing the activity; all cases but MES_INIT_LRC only update views or reload lyrics.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Re-posts itself every 100 ms and reads mPlayer, so it must only be started once
			// mPlayer is set; seek-bar touches, completion and onDestroy remove it.
			case MES_UPDATE_PLAYER_PROGRESS:
				mPlayerSeekBar.setMax(mPlayer.getDuration());
				mPlayerSeekBar.setProgress(mPlayer.getCurrentPosition());
				Message msg2 = new Message();
				msg2.what = MES_UPDATE_PLAYER_PROGRESS;
				handler.sendMessageDelayed(msg2, 100);
				break;
			// arg1 already holds a percentage, hence the fixed max of 100.
			case MES_UPDATE_DOWNLOAD_PROGRESS:
				downloadProgressSeekBar.setMax(100);
				downloadProgressSeekBar.setProgress(msg.arg1);
				break;
			// Swaps the download bar for the playback bar; the tips stay visible while recording
			// because they then show the recording notice.
			case MES_INVISIBLE_DOWNLAOD_PROGRESS:
				downloadProgressSeekBar.setVisibility(View.GONE);
				mPlayerSeekBar.setVisibility(View.VISIBLE);
				if (!isRecording)
					rightTxtTips.setVisibility(View.INVISIBLE);
				if (!isRecording && isClickPlaybtn) {
					mPlayBtn.setBackgroundResource(R.drawable.player_btn_pause_n);
					mPlayBtn.setEnabled(true);
				}
				break;
			// Also posted by completion, which resets the lyric view, so the rows are parsed again
			// from the local file.
			case MES_SET_LRC:
				mLrcView.setOnSeekToListener(onSeekToListener);
				mLrcView.setOnLrcClickListener(onLrcClickListener);
				mLrcView.setLrcRows(getLrcRows(DownloadUtils
						.getFilePathByUrl(song.getLrcUrl())));
				lrcloadProgress.setVisibility(View.INVISIBLE);
				break;
			case MES_DOWNLOAD_FAILED:
				Utils.showToast(getApplicationContext(), "网络异常，无法下载音频文件！");
				mPlayBtn.setBackgroundResource(R.drawable.player_btn_play_n);
				mPlayBtn.setEnabled(true);
				break;
			case MES_INIT_LRC:
				initLrc();
				// On mobile data without wifi and with no local file, only warn and skip initPlayer,
				// so mPlayer stays null. The play button's third branch later starts the download.
				if (Utils.isNetok(SongPlayerActivity.this)
						&& !PowerManager.getWifiState(SongPlayerActivity.this)
						&& !DownloadUtils.isFileDownloadedByUrl(song.getMp3Url())) {
					Utils.showToast(
							getApplicationContext(),
							"建议先开启wifi,否则播放音频要消耗您的数据流量！");
				} else {
					initPlayer();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Three branches show the download UI and return before any playback: a download in progress,
	 * a previous failure (retried), and mobile data with no downloaded file (download started).
	 * Only otherwise does the press toggle the player.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == mPlayBtn) {
				// A press with no local file by this check and no network stops here, before
				// isClickPlaybtn is set, so no later download auto-starts.
				if (!DownloadUtils.isFileDownloadedByUrlNoCheckSize(song
						.getMp3Url()) && !Utils.isNetok(SongPlayerActivity.this)) {
					Utils.showToast(SongPlayerActivity.this, "网络连接失败,请先开启网络！");
					return;
				}
				isClickPlaybtn = true;
				if (isDownloading)// 文件正在下载
				{
					mPlayBtn.setBackgroundResource(R.drawable.btn_play_disabled);
					rightTxtTips.setVisibility(View.VISIBLE);
					rightTxtTips.setText("音频下载中");
					mPlayerSeekBar.setVisibility(View.GONE);
					downloadProgressSeekBar.setVisibility(View.VISIBLE);
					mPlayBtn.setEnabled(false);
					return;
				} else if (isDownloadFailed) {
					initPlayer();
					mPlayBtn.setBackgroundResource(R.drawable.btn_play_disabled);
					rightTxtTips.setVisibility(View.VISIBLE);
					rightTxtTips.setText("音频下载中");
					mPlayerSeekBar.setVisibility(View.GONE);
					downloadProgressSeekBar.setVisibility(View.VISIBLE);
					mPlayBtn.setEnabled(false);
					return;
				} else {
					if (Utils.isNetok(SongPlayerActivity.this)
							&& !PowerManager.getWifiState(SongPlayerActivity.this)
							&& !DownloadUtils.isFileDownloadedByUrl(song
									.getMp3Url())) {
						initPlayer();
						mPlayBtn.setBackgroundResource(R.drawable.btn_play_disabled);
						rightTxtTips.setVisibility(View.VISIBLE);
						rightTxtTips.setText("音频下载中");
						mPlayerSeekBar.setVisibility(View.GONE);
						downloadProgressSeekBar.setVisibility(View.VISIBLE);
						mPlayBtn.setEnabled(false);
						return;
					}
				}

				// Example after a local prepare: first press has isCanPlay true, starts and begins
				// the progress loop, flag becomes false; second press finds it playing, pauses,
				// flag becomes true.
				if (mPlayer != null) {
					if (isCanPlay) {
						if (RecorderManager.isPlaying()) {
							pauseRecord();
						}
						mPlayer.start();
						Message msg = new Message();
						msg.what = MES_UPDATE_PLAYER_PROGRESS;
						handler.sendMessage(msg);
						mPlayBtn.setBackgroundResource(R.drawable.player_btn_pause_n);
					} else {
						if (mPlayer.isPlaying()) {
							mPlayer.pause();
							mPlayBtn.setBackgroundResource(R.drawable.player_btn_play_n);
						} else {
							if (RecorderManager.isPlaying()) {
								pauseRecord();
							}
							mPlayer.start();
							mPlayBtn.setBackgroundResource(R.drawable.player_btn_pause_n);
						}
					}
					isCanPlay = !isCanPlay;
				}
			}
		}
	};

	/**
	 * Converts milliseconds to a zero-padded mm:ss string; 125,000 gives 125 s, so "02:05".
	 * Minutes above 99 print with three digits.
	 */
	private String formatTimeFromProgress(int progress) {
		int totalTime = progress / 1000;
		int min = totalTime / 60;
		int second = totalTime % 60;
		String minStr = (min < 10) ? "0" + min : "" + min;
		String secondStr = (second < 10) ? "0" + second : "" + second;
		return minStr + ":" + secondStr;
	}

	/**
	 * Touching the thumb stops the progress loop so updates don't move it; releasing seeks the
	 * player and restarts the loop after 100 ms. Every progress change, from the user or the loop,
	 * moves the lyric view.
	 */
	OnSeekBarChangeListener onSeekBarChangeListener = new OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (seekBar == mPlayerSeekBar && mPlayer != null && seekBar != null) {
				mPlayer.seekTo(seekBar.getProgress());
				Message msg = new Message();
				msg.what = MES_UPDATE_PLAYER_PROGRESS;
				handler.sendMessageDelayed(msg, 100);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			if (seekBar == mPlayerSeekBar) {
				handler.removeMessages(MES_UPDATE_PLAYER_PROGRESS);
			}
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (seekBar == mPlayerSeekBar) {
				mLrcView.seekTo(progress, true, fromUser);
			}
		}
	};

	OnLrcClickListener onLrcClickListener = new OnLrcClickListener() {

		@Override
		public void onClick() {
		}
	};

	/**
	 * Dragging the lyrics seeks the player; positions are in milliseconds, matching the seek bar,
	 * whose max is the player's duration.
	 */
	OnSeekToListener onSeekToListener = new OnSeekToListener() {

		@Override
		public void onSeekTo(int progress) {
			if (mPlayer != null) {
				mPlayer.seekTo(progress);
			}
		}
	};

	/**
	 * Parses before checking, so a blank file or no rows still returns the parser's result to
	 * setLrcRows, after a toast and an analytics event carrying the lyric URL.
	 */
	private List<LrcRow> getLrcRows(String lrcFilePath) {
		String lrcText = FileUitl.readText(lrcFilePath);
		List<LrcRow> lrcRowList = DefaultLrcParser.getIstance().getLrcRows(
				lrcText);
		if (StringUtil.isBlank(lrcText) || lrcRowList == null
				|| lrcRowList.size() == 0) {
			Utils.showToast(getApplicationContext(), "歌词文件获取失败！");
			UmengUtils.onEvent(getApplicationContext(), "get_lrc_error", song.getLrcUrl());
		}
		return lrcRowList;
	}

	/**
	 * Resets lyrics and the seek bar, stops the progress loop, and sets isCanPlay so the next
	 * press calls start again; the lyrics are then reloaded through MES_SET_LRC.
	 */
	MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			mPlayBtn.setBackgroundResource(R.drawable.player_btn_play_n);
			mLrcView.reset();
			mLrcView.init();
			handler.removeMessages(MES_UPDATE_PLAYER_PROGRESS);
			mPlayerSeekBar.setProgress(0);
			Message message = new Message();
			isCanPlay = true;
			message.what = MES_SET_LRC;
			handler.sendMessage(message);
		}
	};

	/**
	 * Volume keys adjust the music stream with the system UI and a sound and return true; back
	 * finishes the activity and then, like all other keys, goes to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Creates one Toast with an inflated TextView on first use and afterwards only changes its
	 * text before showing it again.
	 */
	private void showLrcToast(String text) {
		if (mLrcToast == null) {
			mLrcToast = new Toast(this);
			mLrcToastTv = (TextView) LayoutInflater.from(this).inflate(
					R.layout.toast, null);
			mLrcToast.setView(mLrcToastTv);
			mLrcToast.setDuration(Toast.LENGTH_SHORT);
		}
		mLrcToastTv.setText(text);
		mLrcToast.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared first so mp3 download callbacks arriving after destroy skip creating a player
		// and posting view updates.
		isShowing = false;
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		// RecorderManager.stop runs even if nothing was recorded, so any exception is caught to
		// let the rest of the teardown finish.
		try {
			RecorderManager.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Removed because each pending progress message would call getDuration on mPlayer, which
		// is now null.
		handler.removeMessages(MES_UPDATE_PLAYER_PROGRESS);
		if (mLrcView != null) {
			mLrcView.reset();
		}
	}
}
