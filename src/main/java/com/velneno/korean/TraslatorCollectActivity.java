/*
 * Lists saved translations below a header. The list adapter is kept in a static field so other
 * screens can refresh it through refreshAdapter. Setup also initializes the text-to-speech and
 * speech managers, and the volume keys control the media stream. On destroy, the static adapter is
 * cleared only if this instance's list still wraps it.
 */
package com.velneno.korean;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.pribevo.adapter.TranslatorCollectAdapter;
import com.pribevo.data.TranslatorDataManager;
import com.pribevo.utils.LogUtil;
import com.pribevo.utils.MActivity;
import com.pribevo.utils.StatusBarUtils;
import com.pribevo.yueyu.viewcontroller.TraslatorViewController;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.translate.SpeechManager;
import com.translate.TtsManager;

public class TraslatorCollectActivity extends MActivity {
	private ListView courseList;

	/**
	 * Static so refreshAdapter can reach it without an instance. The newest instance's setAdapter
	 * overwrites it.
	 */
	public static TranslatorCollectAdapter translatorAdapter;
	AudioManager audio;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.translate_collect);
		StatusBarUtils.setSetBarColor(true);
		initView();
		audio = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

	}

	@Override
	protected void onDestroy() {
		// Because a header was added, ListView wraps the adapter in a HeaderViewListAdapter, so
		// the check compares the wrapped adapter. An adapter set by a newer instance is left in
		// place.
		if (courseList != null && courseList.getAdapter() instanceof HeaderViewListAdapter
				&& ((HeaderViewListAdapter) courseList.getAdapter()).getWrappedAdapter() == translatorAdapter) {
			translatorAdapter = null;
		}
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean status = true;
		// Volume keys return true, consuming the event so only the media stream is adjusted.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// 音量+时 使音量调高一声
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// 音量-时 使音量调低一声
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
		} else {
			status = super.onKeyDown(keyCode, event);
		}
		return status;
	}

	public void initView() {
		courseList = (ListView) findViewById(R.id.courseListView);
		setAdapter();
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				TraslatorViewController.refreshAdapter();
				finish();
			};
		});
		// The init result is only logged. A failed init does not stop the screen from opening.
		TtsManager.init(this, new InitListener() {
			@Override
			public void onInit(int errorCode) {
				LogUtil.v("");
				if (errorCode != ErrorCode.SUCCESS) {
					LogUtil.v("init failed");
				} else {
					LogUtil.v("init success");
				}
			}
		});
		SpeechManager.init(this);
	}

	private void setAdapter() {
		translatorAdapter = new TranslatorCollectAdapter(this,
				TranslatorDataManager.getCollectTranslateList(this));
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.mian_list_header, null);
		// Added before setAdapter, so the list wraps the adapter together with the header.
		courseList.addHeaderView(headerView);
		courseList.setAdapter(translatorAdapter);
	}

	public static void refreshAdapter() {
		// Does nothing when no instance has set the adapter, or after onDestroy has cleared it.
		if (translatorAdapter != null) {
			translatorAdapter.notifyDataSetChanged();
		}
	}
}
