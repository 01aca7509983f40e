/*
 * Hosts the main screen: a FragmentTabHost holding five fragments, switched by a bottom
 * RadioGroup, plus handling for the back, menu and volume keys. onCreate sets up a full-screen
 * window, initializes PointManager, stores this activity in the static context and then builds the
 * views in initView. The radio listener maps each checked button to a tab index and restyles all
 * five buttons. Several views are kept in static fields so that static methods such as
 * setPointTabShow, showBottomTab and hideBottomTab can be called without an instance. Those
 * statics are valid only from initView until onDestroy of the activity that set them.
 */
package com.velneno.korean.fragment;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.velneno.korean.R;
import com.pribevo.utils.AdsConstants;
import com.pribevo.utils.AdsUtils;
import com.pribevo.utils.LogUtil;
import com.pribevo.utils.MFragmentActivity;
import com.pribevo.utils.PointManager;
import com.pribevo.utils.PointServerUtils;
import com.pribevo.utils.Preference;
import com.pribevo.utils.StatusBarUtils;
import com.pribevo.utils.SwitcherChangeLisenner;
import com.pribevo.utils.Utils;
import com.pribevo.yueyu.viewcontroller.CourseViewController;
import com.pribevo.yueyu.viewcontroller.IndexViewController;
import com.pribevo.yueyu.viewcontroller.MainMenuController;
import com.pribevo.yueyu.viewcontroller.SongViewController;
import com.qihoo.appstore.updatelib.UpdateManager;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ResourceAsColor")
public class MainFragmentTabActivity extends MFragmentActivity {
	private FragmentTabHost mTabHost;
	/**
	 * Array order defines the tab indices (course 0, tone 1, song 2, point 3, translator 4). The
	 * radio listener hardcodes these indices, so reordering this array means updating every
	 * setCurrentTab call in the switch.
	 */
	private final Class[] fragments = { CourseFragment.class,
			ToneFragment.class, SongFragment.class, PointFragment.class, TranslatorFragment.class};

	private RadioButton radioBtnCourse, radioBtnTone, radioBtnSong, radioBtnTranslator;
	/**
	 * Static so the static visibility helpers can reach the views without an instance; onDestroy
	 * resets them to null.
	 */
	private static RadioButton radioBtnPoint;
	private static RadioGroup mTabRg;
	private Button btnMore;

	/**
	 * Starts true and is set to false on every onResume of this activity.
	 */
	public static boolean isFromNotificaton = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题栏、全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_tab);

		// PointManager is initialized before initView, because setPointTabShow, which initView
		// calls, reads PointManager.isShowPointModle.
		PointManager.init(this);

		StatusBarUtils.setSetBarColor(false);
		PointManager.initServerData();
		// Must be set before initView: setPointTabShow does nothing while context is null.
		context = this;
		try {
			// Any exception from the lookup is swallowed, which leaves audio null.
			audio = (AudioManager) getSystemService(AUDIO_SERVICE);
		} catch (Exception e) {
		}
		initView();
	}
	@Override
	protected void onResume() {
		isFromNotificaton = false;
		PointManager.pointRefresh();
		PointServerUtils.initPayInfo(getApplicationContext(), null);

		// With the preference false, initView has shown the IndexViewController screen. With it
		// true, the status bar is coloured and an update check may run.
		boolean ishow = Preference.getPreference(this).getBoolean("isshowIndex", false);
		if (!ishow) {
		} else {
			StatusBarUtils.setSetBarColor(true);
			StatusBarUtils.setStatusBarColor(R.color.main_tab_color);
			// 状态栏的设置
			StatusBarUtils.setStatusBarColor(this);

			// The update check runs only when the UMENG_CHANNEL metadata value contains the
			// literal tested here.
			if (Utils.getMeteDate(context, "UMENG_CHANNEL").contains("three60")) {
				UpdateManager.checkUpdate(this);
			}
		}
		// super.onResume runs only after the flag, point and status bar work above.
		super.onResume();
	}

	/**
	 * Counts back presses within the current 5-second window, so its value is 0 or 1. A Timer
	 * thread resets it, which is why it is volatile.
	 */
	volatile int backClickTime;
	AudioManager audio;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		
		LogUtil.v("keyCode:" + keyCode + ",event" + event.getAction() + ",event.getrepeat:" + event.getRepeatCount());
		// Double-press to exit. Example: a press at 0 s sets the count to 1 and schedules a reset
		// for 5 s, so a second press at 3 s finishes the activity. If the second press comes at 6
		// s instead, the reset has already run, so the toast shows again and a new window starts.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backClickTime != 1) {
				Utils.showToast(this, "连按两次退出应用");
				backClickTime++;
				final Timer mTimer = new Timer();
				mTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						mTimer.cancel();
						backClickTime = 0;
					}
				}, 5000);
				// Returns false without calling super, so the default back handling does not
				// finish the activity on the first press.
				return result;
			}
			// The count is reset to 0 so the next visit starts a fresh window.
			finish();
			backClickTime = 0;
		} else if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
			MainMenuController.showPopupMenu(this, btnMore);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// Volume keys always adjust the music stream and return true. Consuming the event
			// stops the system from also adjusting whichever stream it would pick.
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		}
		// Every other key, and the menu and finishing-back paths, fall through to the default
		// handling.
		result = super.onKeyDown(keyCode, event);

		return result;
	}

	private static LinearLayout bottomTab;
	private void initView() {
		// When the preference is false, IndexViewController is built on the indexLay view.
		boolean ishow = Preference.getPreference(this).getBoolean("isshowIndex", false);
		if (!ishow) {
			IndexViewController view = new IndexViewController(this, findViewById(R.id.indexLay));
			view.initView();
		} else {
		}

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before any addTab call. Fragment content goes into the realtabcontent
		// container.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// 新建Fragment
		int count = fragments.length;
		for (int i = 0; i < count; i++) {
			// Tags and indicators are just the index as text. The RadioGroup listener, not these
			// indicators, selects tabs through setCurrentTab.
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(i + "").setIndicator(i + "");
			mTabHost.addTab(tabSpec, fragments[i], null);

		}
		// Tab按键
		mTabRg = (RadioGroup) findViewById(R.id.tab_rg_menu);
		radioBtnCourse = (RadioButton) findViewById(R.id.tab_course);
		radioBtnTone = (RadioButton) findViewById(R.id.tab_tone);
		radioBtnSong = (RadioButton) findViewById(R.id.tab_song);
		radioBtnTranslator = (RadioButton) findViewById(R.id.tab_translator);
		radioBtnPoint = (RadioButton) findViewById(R.id.tab_point);
		bottomTab = (LinearLayout) findViewById(R.id.bottomTab);
		// Fragment 4 stays registered in the tab host even though its button is gone.
		radioBtnTranslator.setVisibility(View.GONE); // 隐藏在线翻译tab
		
		// Called only after radioBtnPoint has been looked up, because setPointTabShow skips its
		// work when that field is null.
		setPointTabShow();// 积分tab显示还是隐藏
		
		// Every case selects one tab and resets all five buttons: the checked button gets blue
		// text and its "_p" drawable, and the rest get gray text and plain drawables. Example:
		// checking tab_point calls setCurrentTab(3), turns the point button blue with btn_point_p,
		// and turns the other four gray.
		mTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.tab_course:
					mTabHost.setCurrentTab(0);
					radioBtnCourse.setTextColor(getResources().getColor(
							R.color.main_blue_color));
					radioBtnCourse.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.btn_course_p),
							null, null);

					radioBtnTone.setTextColor(getResources().getColor(R.color.main_gray_color));
					radioBtnTone.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.btn_tone),
							null, null);
					radioBtnSong.setTextColor(getResources().getColor(R.color.main_gray_color));
					radioBtnSong.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.btn_song),
							null, null);

					radioBtnTranslator.setTextColor(getResources().getColor(R.color.main_gray_color));
					radioBtnTranslator.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.btn_translator),
							null, null);
					
					radioBtnPoint.setTextColor(getResources().getColor(R.color.main_gray_color));
					radioBtnPoint.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.btn_point),
							null, null);
					break;
				case R.id.tab_tone:
					mTabHost.setCurrentTab(1);

					radioBtnCourse.setTextColor(getResources().getColor(R.color.main_gray_color));
					radioBtnCourse.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.btn_course),
							null, null);
					radioBtnTone.setTextColor(getResources().getColor(R.color.main_blue_color));
					radioBtnTone.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.btn_tone_p),
							null, null);

					radioBtnSong.setTextColor(getResources().getColor(R.color.main_gray_color));
					radioBtnSong.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.btn_song),
							null, null);
					radioBtnTranslator.setTextColor(getResources().getColor(R.color.main_gray_color));
					radioBtnTranslator.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.btn_translator),
							null, null);
					radioBtnPoint.setTextColor(getResources().getColor(R.color.main_gray_color));
					radioBtnPoint.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.btn_point),
							null, null);
					break;
				case R.id.tab_song:
					mTabHost.setCurrentTab(2);


					radioBtnCourse.setTextColor(getResources().getColor(R.color.main_gray_color));
					radioBtnCourse.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.btn_course),
							null, null);
					radioBtnTone.setTextColor(getResources().getColor(R.color.main_gray_color));
					radioBtnTone.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.btn_tone),
							null, null);

					radioBtnSong.setTextColor(getResources().getColor(R.color.main_blue_color));
					radioBtnSong.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.btn_song_p),
							null, null);
					radioBtnPoint.setTextColor(getResources().getColor(R.color.main_gray_color));
					radioBtnPoint.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.btn_point),
							null, null);
					radioBtnTranslator.setTextColor(getResources().getColor(R.color.main_gray_color));
					radioBtnTranslator.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.btn_translator),
							null, null);
					break;
				case R.id.tab_translator:
					// tab_translator maps to index 4 and tab_point to index 3. This follows the
					// fragments array, not the order of the cases.
					mTabHost.setCurrentTab(4);
					radioBtnCourse.setTextColor(getResources().getColor(R.color.main_gray_color));
					radioBtnCourse.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.btn_course),
							null, null);
					radioBtnTone.setTextColor(getResources().getColor(R.color.main_gray_color));
					radioBtnTone.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.btn_tone),
							null, null);

					radioBtnSong.setTextColor(getResources().getColor(R.color.main_gray_color));
					radioBtnSong.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.btn_song),
							null, null);
					radioBtnPoint.setTextColor(getResources().getColor(R.color.main_gray_color));
					radioBtnPoint.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.btn_point),
							null, null);
					radioBtnTranslator.setTextColor(getResources().getColor(R.color.main_blue_color));
					radioBtnTranslator.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.btn_translator_p),
							null, null);
					break;
				case R.id.tab_point:
					mTabHost.setCurrentTab(3);
					radioBtnCourse.setTextColor(getResources().getColor(R.color.main_gray_color));
					radioBtnCourse.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.btn_course),
							null, null);
					radioBtnTone.setTextColor(getResources().getColor(R.color.main_gray_color));
					radioBtnTone.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.btn_tone),
							null, null);

					radioBtnSong.setTextColor(getResources().getColor(R.color.main_gray_color));
					radioBtnSong.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.btn_song),
							null, null);
					radioBtnPoint.setTextColor(getResources().getColor(R.color.main_blue_color));
					radioBtnPoint.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.btn_point_p),
							null, null);
					radioBtnTranslator.setTextColor(getResources().getColor(R.color.main_gray_color));
					radioBtnTranslator.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.btn_translator),
							null, null);
					break;
				default:
					break;
				}
			}
		});
		// Shows the course fragment directly. No radio button is checked here, so the listener
		// does not run and button styling stays as the layout declares it.
		mTabHost.setCurrentTab(0);
	}
	/**
	 * Holds the live activity, set in onCreate. It serves both as the "activity alive" guard and
	 * as the Context passed to AdsUtils.
	 */
	private static Context context;
	private static boolean isShowUpdate;

	/**
	 * Does nothing unless the activity is alive and PointManager.isShowPointModle is false. The
	 * switcher result returned now decides visible or gone right away. The listener passed in can
	 * only make the button visible, never hide it, and it rechecks radioBtnPoint because it may
	 * fire after onDestroy has cleared it.
	 */
	public static void setPointTabShow() {
		if (context!=null && radioBtnPoint!=null && !PointManager.isShowPointModle) {
			if (AdsUtils.isSwitcherOpen(context, new SwitcherChangeLisenner() {

				@Override
				public void onChanged(boolean isOpen) {
					if (isOpen && radioBtnPoint != null) {
						radioBtnPoint.setVisibility(View.VISIBLE);
					}

					LogUtil.v("show point layer by server configed");
				}
			}, AdsConstants.appId)) {
				radioBtnPoint.setVisibility(View.VISIBLE);
				LogUtil.v("radioBtnPoint VISIBLE");
			} else {
				radioBtnPoint.setVisibility(View.GONE);
				LogUtil.v("radioBtnPoint gone");
			}
		}
	}
	/**
	 * Same decision as setPointTabShow. The difference is that when the listener reports the
	 * switch open, it also refreshes the course and song adapters so their listings follow the new
	 * switch state.
	 */
	public static void setPointTabShowForNetWorkChange() {
		if (context!=null && radioBtnPoint!=null && !PointManager.isShowPointModle) {
			if (AdsUtils.isSwitcherOpen(context, new SwitcherChangeLisenner() {

				@Override
				public void onChanged(boolean isOpen) {
					if (isOpen && radioBtnPoint != null) {
						radioBtnPoint.setVisibility(View.VISIBLE);
						refreshAllAdapter();
					}

					LogUtil.v("show point layer by server configed");
				}
			}, AdsConstants.appId)) {
				radioBtnPoint.setVisibility(View.VISIBLE);
				LogUtil.v("radioBtnPoint VISIBLE");
			} else {
				radioBtnPoint.setVisibility(View.GONE);
				LogUtil.v("radioBtnPoint gone");
			}
		}
	}
	/**
	 * 开关 变化时要刷新我们自己的 页面  价格Adapter
	 */
	public static void refreshAllAdapter() {
		CourseViewController.refreshAdapter();
		SongViewController.refreshAdapter();
	}

	/**
	 * Needs a live activity: after onDestroy these static fields are null. This shows both the
	 * outer bar and the RadioGroup.
	 */
	public static void showBottomTab(){
		bottomTab.setVisibility(View.VISIBLE);
		mTabRg.setVisibility(View.VISIBLE);
		LogUtil.v("bottom tab show");
	}
	/**
	 * Hides only the RadioGroup, so bottomTab keeps its current visibility. showBottomTab restores
	 * both.
	 */
	public static void hideBottomTab(){
		mTabRg.setVisibility(View.GONE);
		LogUtil.v("bottom tab gone");
	}

	/**
	 * Opens or creates translate.db and inserts one row into a table named translator, which it
	 * expects to already have these columns. It then logs every row, closing the cursor before the
	 * database.
	 */
	private void testDb() {
		SQLiteDatabase db = openOrCreateDatabase("translate.db", MODE_APPEND, null);
		ContentValues cv = new ContentValues();
		cv.put("type", 0);
		cv.put("text_zh", "测试");
		cv.put("text_yue", "韩语");
		cv.put("isCollect", 0);
		cv.put("recodePath", "name");
		db.insert("translator", null, cv);

		Cursor c = db.rawQuery("SELECT * FROM translator", null);
		while (c.moveToNext()) {
			int id = c.getInt(c.getColumnIndex("id"));
			int type = c.getInt(c.getColumnIndex("type"));
			String text_zh = c.getString(c.getColumnIndex("text_zh"));
			String text_yue = c.getString(c.getColumnIndex("text_yue"));
			LogUtil.v("id=>" + id + ", type=>" + type + ", text_zh=>" + text_zh + ",text_yue=>" + text_yue);
		}
		c.close();
		db.close();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the statics only if this instance is the one recorded in context. A newer
		// activity created before this one is destroyed therefore keeps its references.
		if (context == this) {
			context = null;
			radioBtnPoint = null;
			mTabRg = null;
			bottomTab = null;
		}
	}
}
