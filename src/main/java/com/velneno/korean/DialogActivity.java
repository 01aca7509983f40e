/*
 * Shows one course stage's dialogs as swipeable pages in a ViewPager, with a counter and a
 * progress bar tracking the current page. Dialog data is loaded from CourseDataManager using the
 * course and stage positions passed in the intent. Paging is wired to DialogAdapter, whose static
 * play state, per-page adapters and play buttons this screen resets on every page change, so audio
 * from the previous page stops. Volume keys are routed to the music stream, and back or destroy
 * stops PlayerManaer playback.
 */
package com.velneno.korean;

import android.app.Service;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pribevo.adapter.DialogAdapter;
import com.pribevo.adapter.DialogListAdapter;
import com.pribevo.data.CourseDataManager;
import com.pribevo.utils.MActivity;
import com.pribevo.utils.PlayerManaer;
import com.pribevo.vo.Dialog;

import java.util.ArrayList;

public class DialogActivity extends MActivity implements View.OnClickListener {
	private Button btn_back;
	private ArrayList<Dialog> dialogs;
	private DialogListAdapter mListAdapter;
	private ViewPager dialogViewPager;
	
	private CourseDataManager dataManager;
	private Button btn_switchLanguage;
	
	private ProgressBar dialog_progressBar;
	public static DialogAdapter mAdapter;
	private TextView tv_currentStage,tv_totalStage;
	private ViewPager viewpager_course_dialog;
	private boolean isPlayingCantonese = true;
	
	/**
	 * Messages with what 1000 carry a Button in obj, which is reset to the play icon; other codes
	 * are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message message) {

			switch (message.what) {
			case 1000:
				Log.e("handle 执行了", "handle执行了");
				Button button = (Button) message.obj;
				if (button != null) {
					button.setBackgroundResource(R.drawable.btn_dialog_play);
				}
				break;
			}
		}
	};
	/**
	 * Static, and overwritten on every scroll callback with the leftmost page index the ViewPager
	 * reports.
	 */
	public static int viewPagerPosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_dialog);

		// initView must run first because initData fills in the progress bar and total counter
		// that initView looks up.
		initView();
		initData();
		setListener();
		setAdapter();
		
		audio = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		viewpager_course_dialog.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// position is zero-based, so the first page shows 1 and sets the progress to 1 out
				// of dialogs.size().
				tv_currentStage.setText((position+1)+"");
				dialog_progressBar.setProgress(position+1);
				
				Log.e("clickId before", ""+DialogAdapter.clickId);
				
				DialogAdapter.clickId = 0;
				DialogAdapter.currentPlayId = 0;
				
				Log.e("clickId before", ""+DialogAdapter.clickId);
				
				PlayerManaer.stopPlay();  //跳转暂停播放
				if (DialogAdapter.btn_play_pause2 != null) {
					DialogAdapter.btn_play_pause2.setBackgroundResource(R.drawable.btn_dialog_play);
				}
				
				DialogAdapter.isPlaying = false;
				
				// Assumes DialogAdapter.adapters and play_buttons hold an entry for every page
				// index; the new page's list is invalidated so its rows redraw with clickId and
				// currentPlayId reset to 0.
				DialogAdapter.adapters.get(position).notifyDataSetInvalidated();
				
				DialogAdapter.play_buttons.get(position).setBackgroundResource(R.drawable.btn_dialog_play);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
				viewPagerPosition = position;
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	

	private void setAdapter() {
		mAdapter = new DialogAdapter(this, dialogs);
		viewpager_course_dialog.setAdapter(mAdapter);
	}

	private void initView() {
		viewpager_course_dialog = (ViewPager) findViewById(R.id.viewpager_course_dialog);
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_currentStage = (TextView) findViewById(R.id.tv_currentStage);
		tv_totalStage = (TextView) findViewById(R.id.tv_totalStage);
		dialog_progressBar =  (ProgressBar) findViewById(R.id.dialog_progressBar);
		btn_switchLanguage = (Button) viewpager_course_dialog.findViewById(R.id.btn_switch_language);
	}

	private void initData() {
		int coursePosition = getIntent().getIntExtra("coursePosition", 0);
		int stagePosition = getIntent().getIntExtra("stagePosition", 0);
		dataManager = new CourseDataManager(this);
		// The intent extras are zero-based but the data manager is queried one-based:
		// coursePosition 0 and stagePosition 2 request course 1, stage 3.
		dialogs = dataManager.getDialogData(coursePosition + 1,stagePosition + 1);
		dialog_progressBar.setProgress(1);
		dialog_progressBar.setMax(dialogs.size());
		tv_totalStage.setText(dialogs.size()+"");
		
		Log.e("DialogActivity coursePosition", coursePosition+"");
		Log.e("DialogActivity stagePosition", stagePosition+"");
		Log.e("DialogActivity dialogs", dialogs+"");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			PlayerManaer.stopPlay();  //播放暂停
			finish();
			break;
		}
	}
	
    /** 获取audio管理 */
	AudioManager audio;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Volume keys adjust the music stream with the system volume UI and a feedback sound, and
		// return true without calling super, which consumes the event.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
			PlayerManaer.stopPlay();
			flag = super.onKeyDown(keyCode, event);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The statics outlive this activity, so they are cleared on destroy so the next dialog
		// screen does not start with stale play state. Playback is stopped first, so no completion
		// callback reaches the cleared adapter.
		DialogAdapter.clickId = 0;
		DialogAdapter.currentPlayId = 0;
		DialogAdapter.isPlaying = false;
		// Only the instance whose adapter is still the static mAdapter stops playback and clears
		// it, so an activity destroyed after a newer one has replaced mAdapter leaves the newer
		// screen's adapter and audio alone.
		if (mAdapter == viewpager_course_dialog.getAdapter()) {
			PlayerManaer.stopPlay();
			mAdapter = null;
		}
	}
}
