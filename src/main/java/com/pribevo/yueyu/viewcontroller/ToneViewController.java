/*
 * Runs a two-page tone practice screen in which each page, built from the same layout, has a tone
 * gallery and play, record and replay buttons. initView sets up the tab strip and builds the
 * pager, and each page selection calls initPagerView, which points the shared widget fields at
 * that page, resets them and picks MyApplication.currentPlayTone. A record click starts
 * RecorderManager and posts a delayed message; the handler then stops recording and plays it back.
 * isRecorded and isRecordSuccess carry state between these callbacks. Each step switches the
 * buttons' enabled and clickable flags, and pending stop messages are removed before new recording
 * or playback.
 */
package com.pribevo.yueyu.viewcontroller;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.velneno.korean.MyApplication;
import com.velneno.korean.R;
import com.pribevo.adapter.BottomToneShengmuGallaryAdapter;
import com.pribevo.adapter.BottomToneYunMuGallaryAdapter;
import com.pribevo.adapter.MyPagerAdapter;
import com.pribevo.data.ToneDataManager;
import com.pribevo.utils.FileUitl;
import com.pribevo.utils.MediaPlayManager;
import com.pribevo.utils.PhoneUtils;
import com.pribevo.utils.RecorderManager;
import com.pribevo.utils.RecorderResultLisenner;
import com.pribevo.utils.UmengUtils;
import com.pribevo.utils.Utils;
import com.pribevo.view.CustomViewPager;
import com.pribevo.view.GalleryLayout;
import com.pribevo.view.ScllorTabView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ToneViewController {

	private View mainView;
	private Activity context;

	/**
	 * Static, so every instance shares it; initMainViewPager replaces it each time it runs.
	 */
	public static CustomViewPager mPager; // 页面容器
	private List<View> listViews; // Tab页面列表

	private ScllorTabView mScllorTabView;// 滚动Tab
	private Button btnShengMu; // 声母
	private Button btnYunMu; // 韵母

	/**
	 * These widget fields refer to one page at a time: initPagerView rebinds them to whichever
	 * page it was last called with.
	 */
	private GalleryLayout tonesList;
	private Button btnRecord;
	private Button btnRecordPlay;
	private Button btnPlay;
	private ImageView stopImage;
	private ImageView stopRecordImage;
	private ImageView stopPlayRecordImage;

	/**
	 * Each adapter is created on the first initPagerView for its page index and then kept, so its
	 * last played tone survives page switches.
	 */
	BottomToneShengmuGallaryAdapter toneShengMuAdapter;
	BottomToneYunMuGallaryAdapter toneYunMuAdapter;

	private ToneDataManager toneDataManager;

	/**
	 * The what code of the delayed stop message. Removing it cancels a recording's automatic stop
	 * and playback.
	 */
	private final int HANDLE_MSG_STOP_RECORDING = 0;

	View shengmuView;
	View yunMuView;

	/**
	 * Set to true only by the stop handler, and read by the play and replay listeners to decide
	 * whether replay may be used.
	 */
	private boolean isRecorded; // 是否录制了
	/**
	 * Reset to true on each record click and set to false by the recorder's onFailed callback; the
	 * handler then skips the replay animation.
	 */
	private boolean isRecordSuccess = true;// 是否录制成功

	public ToneViewController(Activity context, View view) {
		this.mainView = view;
		this.context = context;
		MediaPlayManager.init(context);
		toneDataManager = new ToneDataManager(context);
		// The no-argument Handler binds to the looper of the thread that builds this controller,
		// and the delayed stop message runs on that looper.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

				// Stops the recorder and restores the record and play buttons, then plays the
				// recording back. The replay button is re-enabled only when that playback
				// completes.
				case HANDLE_MSG_STOP_RECORDING:
					RecorderManager.stop();
					stopRecordImage.setVisibility(View.INVISIBLE);
					btnRecord.clearAnimation();
					btnRecord.setBackgroundResource(R.drawable.tone_recording);
					btnRecord.setEnabled(true);
					btnRecord.setClickable(true);
					btnPlay.setClickable(true);
					isRecorded = true;
					if (isRecordSuccess) {
						startRePlayRecodAnim();
					}

					RecorderManager.playRecord(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							btnRecordPlay.setBackgroundResource(R.drawable.btn_cassette);
							btnRecordPlay.setEnabled(true);
							btnRecordPlay.setClickable(true);
						}
					});
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	public Handler myHandler;

	/**
	 * Must run after the constructor, because the pager setup it ends with uses myHandler, through
	 * stopRecoder in initPagerView.
	 */
	public void initView() {
		mScllorTabView = (ScllorTabView) mainView.findViewById(R.id.scllorTabview);
		mScllorTabView.setTabNum(2);
		// The tab indicator margin is 30% of half the screen width; for a 1080 px screen, 1080 ×
		// 0.5 × 0.3 = 162 px.
		float width = PhoneUtils.getScreenWidth(context) * 0.5f;
		width = width * 0.3f;
		mScllorTabView.setLeftMargin(width);
		mScllorTabView.setSelectedColor(context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.white));

		btnShengMu = (Button) mainView.findViewById(R.id.shengMu);
		btnYunMu = (Button) mainView.findViewById(R.id.yunMu);
		btnShengMu.setOnClickListener(new MyOnClickListener(0));
		btnYunMu.setOnClickListener(new MyOnClickListener(1));
		initMainViewPager();
	}

	// 通知adpater数据改变
	public void notifyAdapterChanged() {
		if (toneShengMuAdapter != null) {
			toneShengMuAdapter.notifyDataSetChanged();
		}
		if (toneYunMuAdapter != null) {
			toneYunMuAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * btnRecordPlay stays null until initPagerView first runs, so the call is ignored before then.
	 */
	public void disnableRecordePlayBtn() {
		if (btnRecordPlay != null) {
			btnRecordPlay.clearAnimation();
			btnRecordPlay.setEnabled(false);
			btnRecordPlay.setBackgroundResource(R.drawable.cassette_disnable);
		}
	}

	/**
	 * 初始化ViewPager页
	 */
	public void initPagerView(View view, int pagIndex) {
		tonesList = (GalleryLayout) view.findViewById(R.id.tonesList);
		stopImage = (ImageView) view.findViewById(R.id.stop);
		stopRecordImage = (ImageView) view.findViewById(R.id.stopRecording);
		stopPlayRecordImage = (ImageView) view.findViewById(R.id.stopPlayRecording);

		btnPlay = (Button) view.findViewById(R.id.playBtn);
		btnRecord = (Button) view.findViewById(R.id.recordBtn);
		btnRecordPlay = (Button) view.findViewById(R.id.rePlay);

		stopImage.setVisibility(View.INVISIBLE);
		btnPlay.clearAnimation();
		btnPlay.setBackgroundResource(R.drawable.tone_play);
		btnPlay.setEnabled(true);
		btnPlay.setClickable(true);

		btnRecord.setClickable(true);

		btnRecordPlay.clearAnimation();
		btnRecordPlay.setEnabled(false);
		btnRecordPlay.setBackgroundResource(R.drawable.cassette_disnable);

		stopPlayRecordImage.setVisibility(View.INVISIBLE);

		switch (pagIndex) {
		case 0:
			// The adapter is set only when first created; later visits reuse the same page view,
			// whose gallery already holds it.
			if (toneShengMuAdapter == null) {
				toneShengMuAdapter = new BottomToneShengmuGallaryAdapter(context, view);
				tonesList.setAdapter(toneShengMuAdapter);
			}
			// 停止录音
			stopRecoder();
			// Falls back to the first tone of the list; get(0) throws if the list is empty.
			if (toneShengMuAdapter.getLastPlayTone() != null) {
				MyApplication.currentPlayTone = toneShengMuAdapter.getLastPlayTone();
			} else {
				MyApplication.currentPlayTone = toneDataManager.getShengMuList().get(0);
			}
			break;

		case 1:
			if (toneYunMuAdapter == null) {
				toneYunMuAdapter = new BottomToneYunMuGallaryAdapter(context, view);
				tonesList.setAdapter(toneYunMuAdapter);
			}
			// 停止录音
			stopRecoder();
			if (toneYunMuAdapter.getLastPlayTone() != null) {
				MyApplication.currentPlayTone = toneYunMuAdapter.getLastPlayTone();
			} else {
				MyApplication.currentPlayTone = toneDataManager.getYunMuList().get(0);
			}
			break;

		}

		// Replays only after a recording has finished; the button stays disabled until playback
		// completes or fails.
		btnRecordPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmengUtils.onEvent(context, "click_tone_btn", "btnRecordPlay");

				if (isRecorded) {
					btnRecordPlay.setBackgroundResource(R.drawable.cassette_disnable);
					btnRecordPlay.setEnabled(false);
					btnRecordPlay.setClickable(false);

					startRePlayRecodAnim();

					try {
						RecorderManager.playRecord(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								btnRecordPlay.clearAnimation();
								btnRecordPlay.setAnimation(null);
								btnRecordPlay.setBackgroundResource(R.drawable.btn_cassette);
								btnRecordPlay.setEnabled(true);
								btnRecordPlay.setClickable(true);
							}
						});
					} catch (Exception e) {
						Utils.showToast(context, "录音播放失败！");
						stopPlayRecordImage.setVisibility(View.INVISIBLE);
						btnRecordPlay.clearAnimation();
						btnRecordPlay.setBackgroundResource(R.drawable.btn_cassette);
						btnRecordPlay.setEnabled(true);
						btnRecordPlay.setClickable(true);
						MobclickAgent.reportError(context, e);
						e.printStackTrace();
					}
				} else {
					Utils.showToast(context, "您还未录音，请先录音！");
				}
			}
		});
		// Play locks all three buttons and cancels any pending stop message before the tone plays.
		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmengUtils.onEvent(context, "click_tone_btn", "btnPlay");

				stopImage.setVisibility(View.VISIBLE);
				btnPlay.setEnabled(false);
				btnPlay.setClickable(false);
				btnRecord.clearAnimation();
				btnRecordPlay.clearAnimation();

				myHandler.removeMessages(HANDLE_MSG_STOP_RECORDING);
				btnRecord.setClickable(false);
				btnRecord.setBackgroundResource(R.drawable.tone_recording);

				btnRecordPlay.setClickable(false);
				btnRecordPlay.setEnabled(false);

				if (isRecorded) {
					btnRecordPlay.setBackgroundResource(R.drawable.btn_cassette);
				} else {
					btnRecordPlay.setBackgroundResource(R.drawable.cassette_disnable);
				}

				btnPlay.setBackgroundResource(R.drawable.circle_bg);
				btnPlay.clearAnimation();
				// Two callbacks restore the play button, whichever fires first: the end of the
				// rotate animation and the tone's completion. Only the animation end also unlocks
				// record and replay, with replay tied to isRecorded.
				Animation ainm = AnimationUtils.loadAnimation(context, R.anim.rotate);
				ainm.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						stopImage.setVisibility(View.INVISIBLE);
						btnPlay.clearAnimation();
						btnPlay.setBackgroundResource(R.drawable.tone_play);
						btnPlay.setEnabled(true);
						btnPlay.setClickable(true);
						btnRecord.setClickable(true);
						if (isRecorded) {
							btnRecordPlay.setClickable(true);
							btnRecordPlay.setEnabled(true);
						} else {
							btnRecordPlay.setClickable(false);
							btnRecordPlay.setEnabled(false);
						}
					}
				});
				btnPlay.startAnimation(ainm);

				// 播放完成
				toneDataManager.playTone(MyApplication.currentPlayTone, new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer arg0) {
						stopImage.setVisibility(View.INVISIBLE);
						btnPlay.clearAnimation();
						btnPlay.setBackgroundResource(R.drawable.tone_play);
						btnPlay.setEnabled(true);
						btnPlay.setClickable(true);
					}
				});
			}
		});

		btnRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				UmengUtils.onEvent(context, "click_tone_btn", "btnRecord");

				// Without a mounted SD card nothing changes state and no recording starts.
				if (!FileUitl.isSdcardMounted()) {
					Utils.showToast(context, "sd卡不可用无法录音,请确认sd卡是否存在或断开数据线连接");
					UmengUtils.onEvent(context, "no_scard_canot_record");
					return;
				}
				// Cancels the stop of any earlier recording and stops it directly, so a new
				// recording always starts from a stopped recorder.
				btnRecordPlay.clearAnimation();
				myHandler.removeMessages(HANDLE_MSG_STOP_RECORDING);
				RecorderManager.stop();
				isRecordSuccess = true;

				btnRecordPlay.setEnabled(false);
				btnRecordPlay.setClickable(false);
				btnRecordPlay.setBackgroundResource(R.drawable.cassette_disnable);

				btnPlay.setClickable(false);

				stopRecordImage.setVisibility(View.VISIBLE);

				btnRecord.setEnabled(false);
				btnRecord.setClickable(false);
				btnRecord.setBackgroundResource(R.drawable.circle_bg);
				Animation ainm = AnimationUtils.loadAnimation(context, R.anim.rotate);
				btnRecord.startAnimation(ainm);

				// prepre's boolean result decides the branch. A later onFailed callback only sets
				// the flag and greys the replay button; the stop message already posted still
				// runs.
				if (RecorderManager.prepre(context, new RecorderResultLisenner() {

					@Override
					public void onSuccess() {
					}

					@Override
					public void onFailed() {
						Utils.showToast(context, "录音失败，请检查录音权限是否开启");
						isRecordSuccess = false;
						btnRecordPlay.setBackgroundResource(R.drawable.cassette_disnable);
					}
				})) {
					Utils.showToast(context, "录音中，请说话！");
					// After 3500 ms the handler stops recording and plays it back; a stopRecoder
					// or play click before then cancels this message.
					Message msg = new Message();
					msg.what = HANDLE_MSG_STOP_RECORDING;
					// 3.5s以后开始播放
					myHandler.sendMessageDelayed(msg, 3500);
				} else {
					stopRecordImage.setVisibility(View.INVISIBLE);
					btnRecord.clearAnimation();
					btnRecord.setBackgroundResource(R.drawable.tone_recording);
					btnRecordPlay.setEnabled(false);
					btnRecordPlay.setClickable(false);
					btnRecordPlay.setBackgroundResource(R.drawable.cassette_disnable);
					btnRecord.setEnabled(true);
					btnRecord.setClickable(true);
					btnPlay.setClickable(true);
				}
			}
		});
	}

	/**
	 * 停止录音
	 */
	public void stopRecoder() {
		stopRecordImage.setVisibility(View.INVISIBLE);
		btnRecord.clearAnimation();
		btnRecord.setBackgroundResource(R.drawable.tone_recording);
		btnRecord.setEnabled(true);
		btnRecord.setClickable(true);
		btnRecordPlay.clearAnimation();
		btnPlay.setClickable(true);
		btnPlay.setEnabled(true);
		btnRecordPlay.setBackgroundResource(R.drawable.cassette_disnable);
		btnRecordPlay.setEnabled(false);
		btnRecordPlay.setClickable(false);

		myHandler.removeMessages(HANDLE_MSG_STOP_RECORDING);
		RecorderManager.stop();
	}

	/**
	 * 开始播放录音动画
	 */
	private void startRePlayRecodAnim() {
		stopPlayRecordImage.setVisibility(View.VISIBLE);
		btnRecordPlay.setBackgroundResource(R.drawable.circle_bg);
		btnRecordPlay.clearAnimation();
		Animation ainm = AnimationUtils.loadAnimation(context, R.anim.rotate);
		ainm.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				stopPlayRecordImage.setVisibility(View.INVISIBLE);
				btnRecordPlay.clearAnimation();
			}
		});
		btnRecordPlay.startAnimation(ainm);
	}

	/**
	 * Only stops the recorder; a stop message still pending can fire later through myHandler.
	 */
	public void onDestory() {
		RecorderManager.stop();
	}

	/**
	 * 初始化ViewPager
	 */
	private void initMainViewPager() {
		LayoutInflater mInflater = context.getLayoutInflater();
		shengmuView = mInflater.inflate(R.layout.page_view_tone, null);
		yunMuView = mInflater.inflate(R.layout.page_view_tone, null);

		mPager = (CustomViewPager) mainView.findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		listViews.add(shengmuView);
		listViews.add(yunMuView);
		mPager.setAdapter(new MyPagerAdapter(listViews));
		// The page-change listener is set only after this, so page 0 is initialized directly by
		// the next call and not through onPageSelected.
		mPager.setCurrentItem(0);
		// 默认加载声母
		initPagerView(shengmuView, 0);

		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * index 0 selects the shengMu page and index 1 the yunMu page. The pager then reports the
	 * selection to MyOnPageChangeListener, which rebinds the widgets.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			if (mPager != null) {
				mPager.setCurrentItem(index);
			}

			switch (index) {
			case 0:
				UmengUtils.onEvent(context, "click_tone_top_nav_btn", "shengmu");
				break;
			case 1:
				UmengUtils.onEvent(context, "click_tone_top_nav_btn", "yunmu");
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Keeps the tab text colors, the tab indicator and the bound page in step with the pager.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {

			switch (position) {
			case 0:
				btnShengMu.setTextColor(context.getResources().getColorStateList(R.color.btn_tab_select));
				btnYunMu.setTextColor(context.getResources().getColorStateList(R.color.btn_tab_unselect));
				initPagerView(shengmuView, 0);
				break;

			case 1:
				// Runs before rebinding, so it disables the replay button of the page being left,
				// which is the one still bound.
				disnableRecordePlayBtn();
				btnShengMu.setTextColor(context.getResources().getColorStateList(R.color.btn_tab_unselect));
				btnYunMu.setTextColor(context.getResources().getColorStateList(R.color.btn_tab_select));
				initPagerView(yunMuView, 1);
				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Moves the indicator in step with the swipe; for example, position 0 with offset 0.5
			// is halfway between the two tabs.
			mScllorTabView.setOffset(position, positionOffset);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
}
