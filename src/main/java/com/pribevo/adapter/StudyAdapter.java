/*
 * Pages through a list of Study entries in a ViewPager, plus one closing page after the last
 * entry. Each study page shows its texts, plays the entry's audio through PlayerManaer, and
 * records and replays the user's voice through RecorderManager. Pages are built once in
 * instantiateItem and cached by position in views, so the play, record and reset methods find
 * their widgets again by id. One isRecording flag and one recording_time value are shared by every
 * page. The handler re-enables the record button one second after recording starts, and
 * playCurrent plays a page while resetting the recording state of nearby pages.
 */
package com.pribevo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velneno.korean.ChuangGuanActivity;
import com.velneno.korean.R;
import com.pribevo.utils.Anticlockwise;
import com.pribevo.utils.LogUtil;
import com.pribevo.utils.PlayerManaer;
import com.pribevo.utils.RecorderManager;
import com.pribevo.vo.Study;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StudyAdapter extends PagerAdapter {

	private ArrayList<Study> studies;
	private LayoutInflater inflater;
	private Context context;
	private SeekBar seekBar;
	private Button playingBtn;
	private boolean isFirstPlay = true;
	/**
	 * True when the next tap on any page's record button starts a recording; false while one is
	 * running. It is shared across pages, and stopRecordingView sets it back to true.
	 */
	private boolean isRecording = true;
	private View currentView;
	/**
	 * Length in milliseconds of the last finished recording, from the chronometer. Both replay
	 * paths size their countdown from it.
	 */
	private long recording_time;

	/**
	 * Cache of built pages keyed by pager position. Entries are never removed, so a page that
	 * comes back keeps its earlier widget state and listeners.
	 */
	Map<Integer, View> views = new HashMap<Integer, View>();

	public StudyAdapter(Context context, ArrayList<Study> studies) {

		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.studies = studies;

	}

	@Override
	public int getCount() {
		// The extra slot at index studies.size() is the closing page with the continue and close
		// buttons.
		return studies.size() + 1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ViewPager vp = (ViewPager) container;
		// Only detaches the page from the pager; the view stays in the map for reuse.
		vp.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		View view = views.get(position);
		// A cached page is reattached as it is, without rebinding its text or listeners.
		if (view != null) {
			((ViewPager) container).addView(view);
		} else {
			if (position < studies.size()) {
				final ViewHolder viewHolder = new ViewHolder();
				view = (ViewGroup) inflater.inflate(R.layout.course_study_item,
						null);
				seekBar = new SeekBar(context);
				viewHolder.tv_cantonese = (TextView) view
						.findViewById(R.id.tv_cantonese);
				viewHolder.tv_cantonesePronance = (TextView) view
						.findViewById(R.id.tv_cantonesePronance);
				viewHolder.tv_mandarin = (TextView) view
						.findViewById(R.id.tv_mandarin);
				viewHolder.btn_play = (Button) view
						.findViewById(R.id.btn_study_play);
				viewHolder.btn_record = (Button) view
						.findViewById(R.id.btn_study_record);
				viewHolder.iv_progress = (ImageView) view
						.findViewById(R.id.iv_progress);

				viewHolder.linear_result = (LinearLayout) view
						.findViewById(R.id.linear_result);
				viewHolder.btn_record_again = (Button) view
						.findViewById(R.id.btn_record_again);
				viewHolder.btn_yourRecoder = (Button) view
						.findViewById(R.id.btn_yourRecoder);

				viewHolder.rela_record_time = (RelativeLayout) view
						.findViewById(R.id.rela_record_time);
				viewHolder.chron_record_time = (Chronometer) view
						.findViewById(R.id.chron_record_time);

				viewHolder.anticlockwise = (Anticlockwise) view
						.findViewById(R.id.anticlockwise);

				viewHolder.linear_your_record = (LinearLayout) view
						.findViewById(R.id.linear_yourRecoder);
				viewHolder.linear_record_again = (LinearLayout) view
						.findViewById(R.id.linear_record_again);

				LogUtil.v("viewHolder.btn_play:"
						+ String.valueOf(viewHolder.btn_play) + "Positin:"
						+ position);

				// These two buttons do not take clicks; the surrounding linear_record_again and
				// linear_your_record layouts get the listeners below.
				viewHolder.btn_yourRecoder.setClickable(false);
				viewHolder.btn_record_again.setClickable(false);
				viewHolder.btn_play.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						LogUtil.v("PlayingBtn:"
								+ String.valueOf(viewHolder.btn_play)
								+ "position:" + position);
						play(position, viewHolder.btn_play,
								viewHolder.iv_progress, viewHolder.anticlockwise);
					}
				});
				viewHolder.btn_record.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						viewHolder.iv_progress.setVisibility(View.GONE);

						// Start branch: stops any playback, disables play, prepares the recorder
						// and starts the chronometer from now. The record button stays disabled
						// until the handler message, one second later, enables it again, so a stop
						// tap cannot come in the first second.
						if (isRecording) {
							PlayerManaer.stopPlay();
							viewHolder.btn_play.setEnabled(false);
							viewHolder.btn_play
									.setBackgroundResource(R.drawable.btn_play_disable);
							RecorderManager.prepre();
							isRecording = false;
							viewHolder.btn_record.setText("");
							viewHolder.rela_record_time
									.setVisibility(View.VISIBLE);
							viewHolder.chron_record_time
									.setBase(SystemClock.elapsedRealtime());
							viewHolder.chron_record_time.start();
							viewHolder.btn_record.setEnabled(false);
							Message msg = new Message();
							msg.arg1 = position;
							handler.sendMessageDelayed(msg, 1 * 1000);
						} else {
							RecorderManager.stop();
							isRecording = true;
							viewHolder.btn_record.setText("点击录音");
							viewHolder.chron_record_time.stop();
							long base_time = viewHolder.chron_record_time
									.getBase();
							long current_basetime = SystemClock
									.elapsedRealtime();
							// Example: base 10000 and now 13400 give 3400 ms.
							recording_time = current_basetime - base_time;
							viewHolder.btn_record.setVisibility(View.GONE);
							viewHolder.rela_record_time
									.setVisibility(View.GONE);
							viewHolder.linear_result.setVisibility(View.VISIBLE);

							PlayerManaer.stopPlay();
							RecorderManager.playRecord();

							viewHolder.btn_play.setClickable(true);
							viewHolder.btn_play.setEnabled(true);
							viewHolder.btn_play
									.setBackgroundResource(R.drawable.study_play_n);
							viewHolder.iv_progress.clearAnimation();
							// The added 1000 makes integer division round up a partial second.
							// With 3400 ms, (3400 + 1000) / 1000 = 4, so the countdown starts at
							// 4.
							viewHolder.anticlockwise
									.initTime((recording_time + 1000) / 1000);
							viewHolder.anticlockwise.start();
							viewHolder.anticlockwise
									.setOnTimeCompleteListener(new Anticlockwise.OnTimeCompleteListener() {
										@Override
										public void onTimeComplete() {
											viewHolder.anticlockwise
													.setText(("你的录音"));
										}
									});

						}

					}

				});

				// Record again: stops any playback or recording, hides the result row and then
				// follows the same start steps as the record button, including the one-second
				// lock.
				viewHolder.linear_record_again
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								viewHolder.iv_progress.setVisibility(View.GONE);
								viewHolder.btn_play.setEnabled(false);
								viewHolder.btn_play
										.setBackgroundResource(R.drawable.btn_play_disable);
								PlayerManaer.stopPlay();
								RecorderManager.stop();
								viewHolder.btn_record.setVisibility(View.VISIBLE);
								viewHolder.linear_result.setVisibility(View.GONE);
								RecorderManager.prepre();
								isRecording = false;
								viewHolder.btn_record.setText("");
								viewHolder.rela_record_time.setVisibility(View.VISIBLE);
								viewHolder.chron_record_time.setBase(SystemClock.elapsedRealtime());
								viewHolder.chron_record_time.start();
								viewHolder.btn_record.setEnabled(false);
								Message msg = new Message();
								msg.arg1 = position;
								handler.sendMessageDelayed(msg, 1 * 1000);

							}
						});

				// Replays the last recording and restarts the countdown from the shared
				// recording_time, so its length comes from whichever page recorded last.
				viewHolder.linear_your_record
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								PlayerManaer.stopPlay();
								RecorderManager.stop();

								viewHolder.iv_progress.setVisibility(View.GONE);

								RecorderManager.playRecord();

								viewHolder.btn_play.setClickable(true);
								
								viewHolder.btn_play
										.setBackgroundResource(R.drawable.study_play_n);
								viewHolder.iv_progress.clearAnimation();
								viewHolder.anticlockwise
										.initTime((recording_time + 1000) / 1000);
								viewHolder.anticlockwise.start();
								viewHolder.anticlockwise
										.setOnTimeCompleteListener(new Anticlockwise.OnTimeCompleteListener() {
											@Override
											public void onTimeComplete() {
												viewHolder.anticlockwise
														.setText(("你的录音"));
											}
										});

							}
						});

				String cantoneseTxt = studies.get(position).getCantonese()
						.trim();
				String mandarinTxt = studies.get(position).getMandarin()
						.trim();
				viewHolder.tv_cantonese.setText(cantoneseTxt);
				viewHolder.tv_cantonesePronance.setText(studies.get(position)
						.getCantonesePronance().trim());
				viewHolder.tv_mandarin.setText(mandarinTxt);

				// Texts of 25 or more characters get the small font dimension. Both branches set
				// the size explicitly from resources in pixel units.
				if (cantoneseTxt.length() >= 25) {
					viewHolder.tv_cantonese.setTextSize(
							TypedValue.COMPLEX_UNIT_PX, context.getResources()
									.getDimensionPixelSize(
											R.dimen.study_textview_fontsize_small));
				} else {

					viewHolder.tv_cantonese
							.setTextSize(
									TypedValue.COMPLEX_UNIT_PX,
									context.getResources().getDimensionPixelSize(
											R.dimen.study_textview_fontsize));
				}
				if (mandarinTxt.length() >= 25) {
					viewHolder.tv_mandarin.setTextSize(
							TypedValue.COMPLEX_UNIT_PX, context.getResources()
									.getDimensionPixelSize(
											R.dimen.study_textview_fontsize_small));
				} else {

					viewHolder.tv_mandarin
							.setTextSize(
									TypedValue.COMPLEX_UNIT_PX,
									context.getResources().getDimensionPixelSize(
											R.dimen.study_textview_fontsize));
				}
			} else if (position == studies.size()) {
				// Closing page shown after the last study.
				view = (ViewGroup) inflater.inflate(
						R.layout.course_study_lastitem, null);
				Button startChuangGuanBtn = (Button) view
						.findViewById(R.id.startChuangGuanBtn);
				Button closeBtn = (Button) view.findViewById(R.id.closeBtn);

				startChuangGuanBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reuses the current activity's own intent, so its extras carry over to
						// ChuangGuanActivity, then finishes this activity. context must be an
						// Activity.
						Intent intent = ((Activity) context).getIntent();
						intent.setClass(context, ChuangGuanActivity.class);
						context.startActivity(intent);
						((Activity)context).finish();
					}
				});
				closeBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((Activity) context).finish();
					}
				});
			}
			((ViewPager) container).addView(view);
			// Stored only after the first build; later calls for this position take the reuse
			// branch above.
			views.put(position, view);
		}
		return view;
	}
	
	/**
	 * Plays the study at position and shows its record button instead of the result row. It then
	 * stops the recorder and resets recording views around the page. Nothing happens for the
	 * closing page.
	 */
	public void playCurrent(int position) {
		if (position < studies.size()) {
			currentView = views.get(position);
			if (currentView != null) {
				play(position, (Button) currentView
						.findViewById(R.id.btn_study_play),
						(ImageView) currentView.findViewById(R.id.iv_progress),
						(Anticlockwise) currentView
								.findViewById(R.id.anticlockwise));
				Button btn_record = (Button) currentView
						.findViewById(R.id.btn_study_record);
				LinearLayout linear_result = (LinearLayout) currentView
						.findViewById(R.id.linear_result);
				btn_record.setVisibility(View.VISIBLE);
				linear_result.setVisibility(View.GONE);
			}
			RecorderManager.stop();
			// position is changed in place, so the next check uses the decremented value. For
			// position 3 with 10 studies, page 2 is reset and then page 3. For position 0, page 1
			// is reset.
			if(position>=1){
				position--;
				stopRecordingView(position);
			}
			if (position<studies.size()-1){
				position++;
				stopRecordingView(position);
			}
			
			
		}

	}

	/**
	 * 
	 * 停止录音显示动画
	 */
	public void stopRecordingView(int position) {
		// Cleared before the bounds and cache checks, so the next record tap on any page starts a
		// new recording even when this page has no view.
		isRecording = true;
		if (position < studies.size()) {
			currentView = views.get(position);
			if (currentView != null) {
				Button btn_record = (Button) currentView
						.findViewById(R.id.btn_study_record);
				LinearLayout linear_result = (LinearLayout) currentView
						.findViewById(R.id.linear_result);
				Anticlockwise anticlockwise = (Anticlockwise) currentView
						.findViewById(R.id.anticlockwise);

				RelativeLayout rela_record_time = (RelativeLayout) currentView
						.findViewById(R.id.rela_record_time);

				// Stops the replay countdown and returns the page to its initial state: record
				// button visible with its label, and the result row and timer hidden.
				anticlockwise.stop();
				btn_record.setVisibility(View.VISIBLE);
				linear_result.setVisibility(View.GONE);
				rela_record_time.setVisibility(View.GONE);
				btn_record.setText("点击录音");
			}
		}

	}

	/**
	 * Starts playback of one study and shows a spinning progress image until PlayerManaer reports
	 * completion. Completion restores the play button.
	 */
	public void play(final int position,final Button playingBtn,final ImageView
			progressImg, Anticlockwise anticlockwise
			) {
		// Any recording or replay countdown is stopped first. Exceptions here are only printed, so
		// playback still starts.
		try {
			RecorderManager.stop();
			anticlockwise.stop();
			anticlockwise.setText(("你的录音"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// The button takes no clicks until the completion listener turns clicking back on.
		playingBtn.setClickable(false);
		// A full turn about the image centre, one second per turn, repeated until the completion
		// listener clears it.
		RotateAnimation animation = new RotateAnimation(0, 359,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1 * 1000);
		animation.setRepeatCount(Animation.INFINITE);
		progressImg.setVisibility(View.VISIBLE);
		progressImg.startAnimation(animation);
		LogUtil.v("PlayingBtn:"
				+ String.valueOf(playingBtn)
				+ "position:" + position);
		// When a following study exists, its mp3 URL is passed as the last argument. For the last
		// study, null is passed.
		if ((position+1)<studies.size()) {
			PlayerManaer.playUrl(context, studies.get(position).getMp3Url(),
				new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
					playingBtn.setClickable(true);
					playingBtn
							.setBackgroundResource(R.drawable.study_play_n);
					progressImg.clearAnimation();
				}
			}, studies.get(position+1).getMp3Url());
		} else {
			PlayerManaer.playUrl(context, studies.get(position).getMp3Url(),
					new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							playingBtn.setClickable(true);
							playingBtn
									.setBackgroundResource(R.drawable.study_play_n);
							progressImg.clearAnimation();
						}
					}, null);
		}
		// Set after playUrl returns; the completion listener later sets the normal play image
		// again.
		playingBtn.setBackgroundResource(R.drawable.study_pause);
	}

	public void clearPlayingAnim() {
		// Only acts if the playingBtn field has been set. Inside play, the parameter of the same
		// name is used instead of this field.
		if (playingBtn != null) {
			playingBtn.clearAnimation();
			playingBtn.setClickable(true);
			playingBtn.setBackgroundResource(R.drawable.study_play_n);
		}
	}

	/**
	 * Holds the widgets of one study page for the listeners built in instantiateItem. It is not
	 * stored as a view tag.
	 */
	public class ViewHolder {

		private TextView tv_cantonese;
		private TextView tv_cantonesePronance;
		private TextView tv_mandarin;
		private Button btn_play;
		private Button btn_record;
		private ImageView iv_progress;
		private LinearLayout linear_result;
		private Button btn_record_again;
		private Button btn_yourRecoder;
		private RelativeLayout rela_record_time;
		private Chronometer chron_record_time;
		private Anticlockwise anticlockwise;

		private LinearLayout linear_your_record;
		private LinearLayout linear_record_again;

	}

	/**
	 * Runs on the thread that created the adapter. msg.arg1 is the page position sent when
	 * recording starts. The button is enabled only if that page is still cached.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			View view = views.get(msg.arg1);
			if (view != null) {
				Button record_btn = (Button) view
						.findViewById(R.id.btn_study_record);
				record_btn.setEnabled(true);
			}

			super.handleMessage(msg);
		}
	};
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		
		// Tracks the page currently shown. playCurrent and stopRecordingView also overwrite this
		// field.
		currentView = (View)object;
		
		LogUtil.v("setPrimaryItem:"+position);
		super.setPrimaryItem(container, position, object);
	}

}
