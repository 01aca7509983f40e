/*
 * Shows one course's stages as a swipeable cover flow of cards, and each card's buttons open the
 * study, dialog or challenge screen for a stage. The stage list comes in as a serialized intent
 * extra. It is kept in a static field along with the selected index and the cover flow, so the
 * static setNextStage and handler can move the flow forward without an instance. The inner adapter
 * binds each card and queries the local translate.db for that stage's score and lock flag. The
 * inner card view reads the shared selected index when one of its buttons is pressed.
 */
package com.velneno.korean;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;

import com.pribevo.data.CourseDataManager;
import com.pribevo.utils.MActivity;
import com.pribevo.utils.StatusBarUtils;
import com.pribevo.utils.UmengUtils;
import com.pribevo.utils.Utils;
import com.pribevo.vo.Vocabulary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StagesActivity extends MActivity implements OnClickListener {
	private Button btn_back;
	private TextView tv_title;
	private TextView tv_total_stage;
	private TextView tv_current_stage;
	private int openNextStage = 0;
	private ImageView iv_course_icon;
	/**
	 * Static so the static handler can reach it. onDestroy nulls it, but only when it still
	 * belongs to the instance being destroyed.
	 */
	static FancyCoverFlow fancyCoverFlow;
	private CourseDataManager dataManage;
	private ViewGroupExampleAdapter viewGroupAdapter;
	private SQLiteDatabase db;
	private Cursor cursor;
	/**
	 * Zero-based index of the selected card. The selection listener and setNextStage write it, and
	 * every card button sends it as stagePosition.
	 */
	private static int position;
	private int coursePosition;
	/**
	 * Maps a card index to that card's star image. getCoverFlowItem fills the entry just before
	 * initScore looks it up by the same index.
	 */
	private Map<Integer, ImageView> starStateMap = new HashMap<Integer, ImageView>();
	/**
	 * Stage list from the intent. Its size is the card count and the upper bound used by
	 * setNextStage.
	 */
	private static ArrayList<Vocabulary> vocabularys;
	String stage;
	private SharedPreferences sharedPref;
	private boolean firstStartStudyModle;
	private boolean firstStartDialogModle;
	private boolean firstStartChuangguanModle;
	/**
	 * Any message makes the flow switch to the next card with an animation. Once onDestroy has
	 * nulled the static flow, messages do nothing.
	 */
	public static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (fancyCoverFlow != null) {
				fancyCoverFlow.switchWithAnim();
			}
			super.handleMessage(msg);
		}
	};

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_inflate_example);
		// Opened once here and closed in onDestroy. The adapter runs its score and lock queries on
		// this handle every time a card is bound.
		db = openOrCreateDatabase("translate.db", Context.MODE_PRIVATE, null);
		StatusBarUtils.setSetBarColor(true);
		// Must run before the adapter is set, because it loads the stage list that getCount reads.
		initView();
		fancyCoverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
		fancyCoverFlow.setActionDistance(Integer.MAX_VALUE);

		viewGroupAdapter = new ViewGroupExampleAdapter();
		fancyCoverFlow.setAdapter(viewGroupAdapter);
		// Negative spacing makes neighbouring cards overlap by 60dp.
		fancyCoverFlow.setSpacing(-Utils.dip2px(this, 60));
		setListener();
		// 获取传过来的课程标题和icon，改变boss图像的图片，以及游戏里面标题
		String imageName = getIntent().getStringExtra("courseIcon");
		String courseTitle = getIntent().getStringExtra("courseTitle");
		// Zero-based course index. The score table stores courses one-based, so every query adds
		// one.
		coursePosition = getIntent().getIntExtra("coursePosition", 0);
		iv_course_icon.setImageResource(Utils.getDrawableResIdByName(this,
				imageName));
		tv_title.setText(courseTitle);
		fancyCoverFlow
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> paramAdapterView,
							View paramView, int pos, long paramLong) {
						// Labels are one-based: selecting pos 2 out of 8 stages shows 3 of 8.
						tv_total_stage.setText(vocabularys.size() + "");
						tv_current_stage.setText((pos + 1) + "");
						position = pos;
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}

				});

	};

	// 没一关结束后，滚动到下一关
	public static void setNextStage() {
		Message msg = new Message();

		// Moves forward only while a later stage exists. With 5 stages, position 3 becomes 4, and
		// position 4 stays 4.
		if (position < vocabularys.size() - 1) {
			msg.arg1 = ++position;
		} else {
			msg.arg1 = position;
		}
		// The 500ms delay postpones the animated switch.
		handler.sendMessageDelayed(msg, 500);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("onRestart", "onRestart方法被调用了");
	}

	protected void onResume() {
		// Rebinding the visible cards on resume rereads scores and lock flags from the database.
		// Results saved by a stage screen then show up when the user returns here.
		viewGroupAdapter.notifyDataSetChanged();
		super.onResume();
	};

	@Override
	protected void onDestroy() {
		// A newer instance may have replaced the static flow, so only this instance's own flow is
		// cleared.
		if (fancyCoverFlow != null && fancyCoverFlow.getContext() == this) {
			fancyCoverFlow = null;
		}
		db.close();
		super.onDestroy();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		iv_course_icon = (ImageView) findViewById(R.id.icn_man);
		tv_title = (TextView) findViewById(R.id.tv_course_title);
		tv_total_stage = (TextView) findViewById(R.id.tv_total_stage);
		tv_current_stage = (TextView) findViewById(R.id.tv_current_stage);

		dataManage = new CourseDataManager(getApplicationContext());
		vocabularys = (ArrayList<Vocabulary>) getIntent().getSerializableExtra(
				"vocabularies");
	}

	private void setListener() {
		btn_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Binds one card per stage. The item and the item id are both just the index.
	 */
	private class ViewGroupExampleAdapter extends FancyCoverFlowAdapter {

		FancyCoverFlow.LayoutParams layoutParams = new FancyCoverFlow.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		public int getCount() {
			return vocabularys.size();
		}

		public Integer getItem(int i) {
			return i;
		}

		public long getItemId(int i) {
			return i;
		}

		@Override
		/**
		 * 对每个view_Item的数据做处理
		 */
		public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {

			CustomViewGroup customViewGroup = null;

			if (reuseableView != null) {
				customViewGroup = (CustomViewGroup) reuseableView;
				customViewGroup.setSelected(false);
			} else {
				customViewGroup = new CustomViewGroup(viewGroup.getContext());
				customViewGroup.setLayoutParams(layoutParams);
			}
				// Every bound card, new or reused, gets fresh text, a dialog-button state, stars
				// and a lock state, so nothing carries over from the stage it showed before.
				customViewGroup.getTv_stage().setText(
						vocabularys.get(i).getStage());
				customViewGroup.getTv_title().setText(
						vocabularys.get(i).getTitle());
				// Registered before initScore, which finds the star image by index in this map.
				starStateMap.put(i, customViewGroup.iv_score_star_stage);

				//判断是否有对话按钮
				if (vocabularys.get(i).isDialog()) {
					customViewGroup.getBtn_dialog().setVisibility(
							View.VISIBLE);
				} else {
					customViewGroup.getBtn_dialog().setVisibility(
							View.GONE);
				}
				
				// Course and stage are one-based in the score table. If no row matches, score
				// stays 0 and the card shows no stars. If several rows match, the last one read
				// wins.
				cursor = db.rawQuery(
						"select score from score where course= ? and stage= ?",
						new String[] { (coursePosition + 1) + "",
								(i + 1) + "" });
				float score = 0;
				while (cursor.moveToNext()) {
					score = cursor.getFloat(cursor.getColumnIndex("score"));
				}
				cursor.close();
				initScore(customViewGroup, i, score);

				// The first stage is always open. Every other stage follows the isLock column.
				if (i == 0) {
					customViewGroup.linear_lock.setVisibility(View.GONE);
					customViewGroup.linear_models.setVisibility(View.VISIBLE);
				} else {
					cursor = db.rawQuery(
							"select isLock from score where course=? and stage=?",
							new String[] { (1 + coursePosition) + "",
									(i + 1) + "" });
					// Defaults to locked, so a stage with no score row stays locked until a row
					// with isLock 0 exists for it.
					int isLock = 1;
					while (cursor.moveToNext()) {
						isLock = cursor.getInt(cursor.getColumnIndex("isLock"));
					}
					cursor.close();
					if (isLock == 0) {
						customViewGroup.linear_lock.setVisibility(View.GONE);
						customViewGroup.linear_models
								.setVisibility(View.VISIBLE);
					} else {
						customViewGroup.linear_lock.setVisibility(View.VISIBLE);
						customViewGroup.linear_models.setVisibility(View.GONE);
					}
				}
			return customViewGroup;
		}

		private void initScore(CustomViewGroup customViewGroup, int i,
				float score) {

			// Maps the score to star levels in steps of about one sixth. For example, 0.7 passes
			// 0.66 and gets level 5, 0.2 gets level 2, and any positive score below 0.16 gets
			// level 1. A score of zero or less shows none.
			if (score >= 0.83) {
				starStateMap.get(i).setImageResource(
						R.drawable.score_star_stage_6);
			} else if (score >= 0.66) {
				starStateMap.get(i).setImageResource(
						R.drawable.score_star_stage_5);
			} else if (score >= 0.5) {
				starStateMap.get(i).setImageResource(
						R.drawable.score_star_stage_4);
			} else if (score >= 0.33) {
				starStateMap.get(i).setImageResource(
						R.drawable.score_star_stage_3);
			} else if (score >= 0.16) {
				starStateMap.get(i).setImageResource(
						R.drawable.score_star_stage_2);
			} else if (score > 0) {
				starStateMap.get(i).setImageResource(
						R.drawable.score_star_stage_1);
			} else {
				starStateMap.get(i).setImageResource(
						R.drawable.score_star_stage_none);
			}
		}

	}

	/**
	 * One card of the flow: it inflates the stage item layout into a vertical LinearLayout and
	 * opens the stage screens from its buttons.
	 */
	private class CustomViewGroup extends LinearLayout implements
			OnClickListener {

		private Button btn_study;
		private Button btn_chuanguan;

		private TextView tv_stage;
		private TextView tv_title;

		private ImageView iv_score_star_stage;

		private LinearLayout linear_lock;
		private LinearLayout linear_models;

		private Button btn_dialog;

		private CustomViewGroup(Context context) {
			super(context);
			setOrientation(LinearLayout.VERTICAL);

			LinearLayout headerView = (LinearLayout) ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.vocabulary_page_item, null);

			// The views must be looked up first, because setListener attaches to them.
			initView(headerView);
			setListener();
			addView(headerView);
		}

		private void setListener() {
			btn_study.setOnClickListener(this);
			btn_chuanguan.setOnClickListener(this);
			btn_dialog.setOnClickListener(this);

		}

		private void initView(View headerView) {
			tv_stage = (TextView) headerView.findViewById(R.id.stage_txt);
			tv_title = (TextView) headerView.findViewById(R.id.title_txt);
			btn_dialog = (Button) headerView.findViewById(R.id.dialogBtn);
			btn_study = (Button) headerView.findViewById(R.id.studyBtn);
			btn_chuanguan = (Button) headerView.findViewById(R.id.chuanGuanBtn);
			linear_lock = (LinearLayout) headerView.findViewById(R.id.linear_lock);
			linear_models = (LinearLayout) headerView.findViewById(R.id.linear_models);
			iv_score_star_stage = (ImageView) headerView.findViewById(R.id.iv_score_star_stage);
		 
		}

		public ImageView getIv_score_star_stage() {
			return iv_score_star_stage;
		}

		public LinearLayout getLinear_models() {
			return linear_models;
		}

		public LinearLayout getLinear_lock() {
			return linear_lock;
		}

		public TextView getTv_stage() {
			return tv_stage;
		}

		public TextView getTv_title() {
			return tv_title;
		}

		public Button getBtn_dialog() {
			return btn_dialog;
		}

		@Override
		public void onClick(View v) {
			// Every button sends the stage last selected in the flow (the static position), not an
			// index stored on this card.
			Intent intent;
			SharedPreferences.Editor editor;
			switch (v.getId()) {
			case R.id.studyBtn:
				intent = new Intent(getContext(), StudyActivity.class);
				intent.putExtra("stage", getTv_stage().getText().toString());
				intent.putExtra("stagePosition", position);
				intent.putExtra("coursePosition", coursePosition);
				sharedPref = getSharedPreferences("modleFirstStart", MODE_PRIVATE);
				firstStartStudyModle = sharedPref.getBoolean("firstStartStudyModle", true);
				Log.e("firstStartStudyModle ", firstStartStudyModle + "");
				// On the first press ever, the same intent, extras included, is sent to an
				// introduction screen instead. The flag is saved as false before launching, so
				// later presses open the study screen.
				if (firstStartStudyModle) {
					intent.setClass(getContext(), FirstStartStudyActivity.class);
				}
				editor = sharedPref.edit();
				editor.putBoolean("firstStartStudyModle", false);
				editor.commit();
				getContext().startActivity(intent);
				UmengUtils.onEvent(getApplicationContext(), "learning_or_chuangguan", "learning");
				break;
			case R.id.dialogBtn:
				UmengUtils.onEvent(getApplicationContext(), "learning_or_chuangguan", "dialog");
				intent = new Intent(getContext(), DialogActivity.class);
				intent.putExtra("stagePosition", position);
				intent.putExtra("coursePosition", coursePosition);
				sharedPref = getSharedPreferences("modleFirstStart", MODE_PRIVATE);
				firstStartDialogModle = sharedPref.getBoolean("firstStartDialogModle", true);
				// Same first-launch redirect as the study button, but with its own preference
				// flag.
				if (firstStartDialogModle) {
					intent.setClass(getContext(), FirstStartDialogActivity.class );
				}
				editor = sharedPref.edit();
				editor.putBoolean("firstStartDialogModle", false);
				editor.commit();
				getContext().startActivity(intent);
				break;
			case R.id.chuanGuanBtn:
				intent = new Intent(getContext(), ChuangGuanActivity.class);
				intent.putExtra("stagePosition", position);
				// Also passes the total stage count along with the index.
				intent.putExtra("totalStage", vocabularys.size());
				intent.putExtra("stage", getTv_stage().getText().toString());
				intent.putExtra("coursePosition", coursePosition);
				sharedPref = getSharedPreferences("modleFirstStart", MODE_PRIVATE);
				firstStartChuangguanModle = sharedPref.getBoolean("firstStartChuangguanModle", true);
				// Same first-launch redirect, tracked by the challenge button's own flag.
				if (firstStartChuangguanModle) {
					intent.setClass(getContext(), FirstStartChuangguanActivity.class);
				}
				editor = sharedPref.edit();
				editor.putBoolean("firstStartChuangguanModle", false);
				editor.commit();

				UmengUtils.onEvent(getApplicationContext(), "learning_or_chuangguan", "chuangguan");
				getContext().startActivity(intent);
				break;
			default:
				break;
			}

		}

	}

}
