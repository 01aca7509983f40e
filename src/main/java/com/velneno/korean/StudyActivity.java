/*
 * Plays one stage's study items in a pager, speaks each page's audio after a short delay, and
 * shows progress through the stage. The stage and course indexes arrive as zero-based intent
 * extras; one is added to each to load the items from CourseDataManager. The handler asks the
 * adapter to play the page named in each message. Changing pages cancels any pending play before
 * queuing one for the new page. Volume keys adjust the media stream, and the back button and back
 * key stop the shared player.
 */
package com.velneno.korean;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pribevo.adapter.StudyAdapter;
import com.pribevo.data.CourseDataManager;
import com.pribevo.utils.LogUtil;
import com.pribevo.utils.MActivity;
import com.pribevo.utils.PlayerManaer;
import com.pribevo.utils.RecorderManager;
import com.pribevo.utils.StatusBarUtils;
import com.pribevo.vo.Study;

import java.util.ArrayList;

public class StudyActivity extends MActivity implements OnClickListener {
	private ViewPager viewPagerStudy;
	private StudyAdapter studyAdaper;

	private ArrayList<Study> studies;
	private CourseDataManager dataManager;
	private LayoutInflater inflater;
	private Button btn_back;
	private TextView tv_title;
	private TextView tv_currentStage;
	private TextView tv_totalStage;
	private ProgressBar progressBar_study;
	AudioManager audio;
	/**
	 * msg.arg1 is the page index to play. Messages are posted only with a delay, from setAdapter
	 * and from the page listener.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			studyAdaper.playCurrent(msg.arg1);
			super.handleMessage(msg);
		}

	};

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		setContentView(R.layout.course_study);
		StatusBarUtils.setSetBarColor(true);
		// Order matters: views first, then data. setAdapter runs last because it needs the data
		// manager and posts the first play.
		initView();
		initData();
		setListner();
		setAdapter();
		// 初始化左右调节声音条对象
		audio = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
	}

	private void initData() {
		dataManager = new CourseDataManager(this);
		// Starts at 1 because the first page is already on screen before any page change.
		progressBar_study.setProgress(1);
	}

	private void setAdapter() {
		int stagePosition = getIntent().getIntExtra("stagePosition", 0);
		int coursePosition = getIntent().getIntExtra("coursePosition", 0);
		studies = dataManager.getStudyData(coursePosition + 1,
				stagePosition + 1);
		String stage = getIntent().getStringExtra("stage");
		tv_title.setText(stage);
		// The count is the number of items plus one: 10 study items show a total of 11 and set the
		// progress max to 11.
		tv_totalStage.setText("" + (studies.size() + 1));
		progressBar_study.setMax(studies.size() + 1);
		studyAdaper = new StudyAdapter(this, studies);
		viewPagerStudy.setAdapter(studyAdaper);
		Message msg = new Message();
		msg.arg1 = 0;
		// The first page gets no selection callback, so its audio is queued here, 600ms after
		// setup.
		handler.sendMessageDelayed(msg, 600);
	}

	private void setListner() {
		btn_back.setOnClickListener(this);
		viewPagerStudy.setOnPageChangeListener(new OnPageChangeListener() {
			public void onPageSelected(int position) {
				// Earlier delayed messages are removed so that only the current page plays.
				handler.removeCallbacksAndMessages(null);
				studyAdaper.clearPlayingAnim();
				Message msg = new Message();
				msg.arg1 = position;
				handler.sendMessageDelayed(msg, 500);
				LogUtil.v("setCurrentSelectedPositon:" + position);
				// One-based, to match the progress bar.
				tv_currentStage.setText((position + 1) + "");
				progressBar_study.setProgress(position + 1);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_study_back);
		viewPagerStudy = (ViewPager) findViewById(R.id.viewpager_course_study);
		tv_title = (TextView) findViewById(R.id.tv_study_title);
		tv_currentStage = (TextView) findViewById(R.id.tv_currentStage);
		tv_totalStage = (TextView) findViewById(R.id.tv_totalStage);
		progressBar_study = (ProgressBar) findViewById(R.id.progressBar_study);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_study_back:
			// An exception while stopping the recorder or the player is printed, so finish still
			// runs.
			try {

				RecorderManager.stop();
				PlayerManaer.stopPlay();
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
			break;

		default:
			break;
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean status = true;
		// Volume keys return true, which consumes the event. Only the media stream changes,
		// showing the volume UI and playing a tick.
		if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
			//音量+时  使音量调高一声
			audio.adjustStreamVolume(
					AudioManager.STREAM_MUSIC, 
					AudioManager.ADJUST_RAISE, 
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND); 
		}else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
			//音量-时  使音量调低一声
			audio.adjustStreamVolume(
					AudioManager.STREAM_MUSIC, 
					AudioManager.ADJUST_LOWER, 
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			// Playback stops before the default back handling closes the screen.
			PlayerManaer.stopPlay();
			status = super.onKeyDown(keyCode, event);
		}else{
			status = super.onKeyDown(keyCode, event);
		}
		return status;
	}
	  
		
  
	/**
	 * Pending play messages are dropped and the recorder is stopped here. Playback is stopped by
	 * the back button and the back key, not here: the shared player may already be playing the
	 * next screen's audio.
	 */
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		try {
			RecorderManager.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

}
