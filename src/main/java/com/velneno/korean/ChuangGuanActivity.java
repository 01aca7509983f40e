/*
 * Runs one quiz round for the course and stage passed in the intent. It picks up to ten
 * four-option questions, shows them one at a time in random order, plays each question's audio and
 * scores the taps. getData builds the question list and the first position. initData lays out the
 * current group with the correct option moved to a random slot, and the next button either
 * advances or, after the last question, writes the score, stage rows and course progress to the
 * local "translate.db" database and opens a result screen. The fields i, index, position,
 * answersMap and isChecked carry the current question across these callbacks, and a Handler
 * message starts playback after each layout.
 */
package com.velneno.korean;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pribevo.data.CourseDataManager;
import com.pribevo.utils.LogUtil;
import com.pribevo.utils.MActivity;
import com.pribevo.utils.MediaPlayManager;
import com.pribevo.utils.PlayerManaer;
import com.pribevo.utils.PointManager;
import com.pribevo.utils.Preference;
import com.pribevo.utils.StatusBarUtils;
import com.pribevo.utils.UmengUtils;
import com.pribevo.vo.Challenge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ChuangGuanActivity extends MActivity {
	
	private LinearLayout linear_text1;
	private LinearLayout linear_text2;
	private LinearLayout linear_text3;
	private LinearLayout linear_text4;

	private ImageView iv_text_bg1;
	private ImageView iv_text_bg2;
	private ImageView iv_text_bg3;
	private ImageView iv_text_bg4;
	
	/**
	 * When false the Cantonese lines are masked with "***". The eye button toggles it, and a wrong
	 * answer reveals the lines without changing the flag.
	 */
	private boolean isShowYueyu;
	
	private TextView tv_cantonese_no1;
	private TextView tv_cantonese_no2;
	private TextView tv_cantonese_no3;
	private TextView tv_cantonese_no4;
	private TextView tv_mandarin_no1;
	private TextView tv_mandarin_no2;
	private TextView tv_mandarin_no3;
	private TextView tv_mandarin_no4;
	private Button btn_back;
	private Button btn_next;
	private Button btn_eye;
	private ImageView iv_paly;
	AudioManager audio;
	private TextView tv_total_page;
	private TextView tv_title;
	private TextView tv_current_page;
	private ProgressBar progressBar;
	private SQLiteDatabase db;
	private FrameLayout rela_guess1;
	private FrameLayout rela_guess2;
	private FrameLayout rela_guess3;
	private FrameLayout rela_guess4;
	/**
	 * Set by the first tap on any answer slot so later taps on the same question are ignored; the
	 * next button clears it.
	 */
	private boolean isChecked;

	/**
	 * True means no clip started by play() is in progress, so a new one may start; play() clears
	 * it and the completion listener sets it back.
	 */
	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	private boolean isPlaying = true;
	/**
	 * 1-based number of the current question group among total_page groups, drawn by
	 * getRandomPositon.
	 */
	private int position = 1;
	/**
	 * How many questions have been shown so far, starting at 1; drives the page counter, the
	 * progress bar and when the button label becomes "提交".
	 */
	private int index = 1;

	private LinearLayout linear_play;
	
	private CourseDataManager dataManager;
	private ArrayList<Challenge> challenges;
	private AnimationDrawable animDrawable;

	/**
	 * i is the 1-based list index of the first of the four Challenge rows in the current group, so
	 * 0-based rows i-1 to i+2 are its options; total_page is the number of groups in this round.
	 */
	int i = 1, j = 1, total_page = 0;

	/**
	 * Zero-based values from the intent; the database tables and CourseDataManager receive them
	 * plus one.
	 */
	int coursePosition, stagePosition;

	/**
	 * A float so that countCorrect / total_page gives a fraction, e.g. 7 / 10 = 0.7.
	 */
	float countCorrect = 0;

	//记录生成的随机数
	Map<Integer,Integer> alreadyPostion = new HashMap<Integer,Integer>();
	//记录生成的假正确答案的位置
	private int fakeCorrectPosition;
	//记录假答案跟真答案对应的关系，key fake answer position,value true answer position
	Map<Integer,Integer> answersMap = new HashMap<Integer,Integer>();
	/**
	 * Used as a set of group offsets that already have a slot while initFakeCorrectAnswer fills
	 * answersMap.
	 */
	Map<Integer,Integer> realAnswersMap = new HashMap<Integer,Integer>();
	//真答案的位置
	int correctAnswer;
	/**
	 * Share of correct answers in the round, compared against passScore.
	 */
	float score;
	/**
	 * Set to true here when a round is passed; nothing in this class resets it.
	 */
	public static boolean isNeedRefreshMainAdapter;
	//通关的默认分数，可以先改动这个变量来测试首页改变
	public static float passScore =0.8f;

	/**
	 * Any message simply starts the current question's audio; onCreate and the next button post
	 * delayed empty messages so playback begins after the new layout is shown.
	 */
	public Handler handler = new Handler() {  
	    public void handleMessage(Message msg) {   
	    	play();
	        super.handleMessage(msg);  
	    }  
	 };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_chuangguan);
		
		StatusBarUtils.setSetBarColor(true);
		
		initView();
		getData();
		initData();
		setListner();
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		handler.sendMessageDelayed(Message.obtain(), 300 ); 
	}

	/**
	 * 生成一个随机位置,每个不重复
	 * @return
	 */
	private int getRandomPositon(){
		// Draws from 1..total_page and redraws until the number is not in alreadyPostion, then
		// records it, so each group appears once per round. E.g. with total_page 3 and 2 already
		// used, a draw of 2 is rejected and 1 or 3 is returned. Callers ask only while fewer than
		// total_page groups are used.
		int postion;
    	Random rand = new Random();
    	postion = rand.nextInt(total_page)+1;
     	while(alreadyPostion.containsKey(postion)){
     		postion = rand.nextInt(total_page)+1;
     	}
     	LogUtil.v("postion:"+postion);
     	alreadyPostion.put(postion,postion);
    	return postion;
	}
	/**
	 * 设置监听器
	 */
	private void setListner() {
		// Only flips the flag and redraws the Cantonese lines; the slot layout and answer state
		// are untouched.
		btn_eye.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isShowYueyu=!isShowYueyu;
				setIsShowYueyu();
			}
		});
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears the previous answer's highlights on all four slots before the next group
				// is drawn.
				isChecked = false;
				linear_text1.setBackgroundResource(0);
				iv_text_bg1.setBackgroundResource(0);
				linear_text2.setBackgroundResource(0);
				iv_text_bg2.setBackgroundResource(0);
				linear_text3.setBackgroundResource(0);
				iv_text_bg3.setBackgroundResource(0);
				linear_text4.setBackgroundResource(0);
				iv_text_bg4.setBackgroundResource(0);
				
				btn_next.setVisibility(View.INVISIBLE);
				
				// Advances only while questions remain; on the last question this is skipped and
				// the submit branch below runs with the same i.
				if(index<total_page){
					position = getRandomPositon();
					index++;
					
					i= (position -1)*4+1;
					// Re-arms play() even if the previous clip has not finished, so the new
					// question's audio can start.
					setPlaying(true);
					// initData re-registers the slot listeners, and View.setOnClickListener makes
					// each slot clickable again after the previous answer disabled three of them.
					initData();
				}
				
				// The label becomes "提交" only at the end of the click that shows the last
				// question, so this branch runs on the following click, after that question is
				// answered. With total_page 3, clicks move index 1→2, then 2→3 and set the label,
				// and the third click scores.
				if(btn_next.getText().toString().equals("提交")) {
					// E.g. 8 correct of 10 gives 0.8, which equals passScore and counts as a pass.
					score = countCorrect / total_page;
					LogUtil.v("score:"+score);
					Preference.getEditor(getApplicationContext()).putFloat("score", score).commit();
					if(score>=passScore){
						isNeedRefreshMainAdapter = true;
					}
					// When PointManager.isProUser() is true the target is always ScoreVipActivity;
					// otherwise it is ScoreActivity on a pass and ScoreTryAgainActivity below
					// passScore.
					Intent intent = new Intent(ChuangGuanActivity.this, ScoreActivity.class);
					if(PointManager.isProUser()){
						intent.setClass(ChuangGuanActivity.this, ScoreVipActivity.class);
					}else{
						if(score>=passScore){
							intent.setClass(ChuangGuanActivity.this, ScoreActivity.class);
						}else{
							intent.setClass(ChuangGuanActivity.this, ScoreTryAgainActivity.class);
						}
					}
					intent.putExtra("score", score);
					intent.putExtra("stagePosition", stagePosition);
					intent.putExtra("coursePosition", coursePosition);
					int totalStage =  getIntent().getIntExtra("totalStage", 0);
					LogUtil.v("stagePosition:"+stagePosition+",totalStage:"+totalStage);
					//修改progress
					if(score>=passScore){
						// Progress is the share of stages completed through this one, e.g.
						// stagePosition 1 with totalStage 5 gives 2/5 = 0.4.
						updateProgress((float)(stagePosition+1)/totalStage);
					}
					
					//修改score
					updateScore();
					// Both database writes finish before the result screen starts and this
					// activity closes.
					startActivity(intent);
					finish();
				} else {
					// Not submitting, so the newly laid out question's audio starts after 200 ms.
					handler.sendMessageDelayed(Message.obtain(), 200 );
				}
				// challenges.size()/4 equals total_page in both branches of getData, so this fires
				// while the last question is on screen.
				if(index==challenges.size()/4){
					btn_next.setText("提交");
				}
			}

			// Reads the stored progress for the 1-based course row and keeps the larger of it and
			// newProgress, so replaying an earlier stage never lowers it, then writes it back. An
			// UPDATE changes only an existing row; if there is none, nothing is written.
			private void updateProgress(float newProgress) {
				db = getApplicationContext().openOrCreateDatabase("translate.db", MODE_PRIVATE, null);
				float countProgress = 0f;
				Cursor cursor = db.rawQuery("select progress from mycourse where course=?", 
						new String[] {(coursePosition+1)+""});
				while (cursor.moveToNext()) 
				{
					countProgress = cursor.getFloat(cursor.getColumnIndex("progress"));
				}
				cursor.close();
				//如果老数据小于当前最新的，则写入当前最新的
				if(countProgress<newProgress) countProgress = newProgress;
				LogUtil.v("countProgress:"+countProgress+",newProgress:"+newProgress);
				ContentValues cv = new ContentValues();
				cv.put("progress", countProgress);
				cv.put("course", coursePosition+1);
			    db.update("mycourse", cv, "course=?", new String[] {(coursePosition+1)+""} );
			    db.close();
			}

			// Always inserts a score row for this stage, passed or not, and on a pass also makes
			// sure the next stage has a row.
			private void updateScore() {
				SQLiteDatabase db = openOrCreateDatabase("translate.db",
						MODE_PRIVATE, null);				
				insertData(db);
				if(score>=passScore){
					openNextStage(db);
				}
				db.close();
			}

			// Stage numbers are 1-based in the table, so stagePosition + 2 is the stage after this
			// one. A row with score 0 and isLock 0 is inserted only when none exists, so an
			// earlier score for that stage is kept.
			private void openNextStage(SQLiteDatabase db) {
				ContentValues cvNext = new ContentValues();
				float nextScore=0;
				Cursor cursor = db.rawQuery(
						"select * from score where course=? and stage=?",
						new String[] { (coursePosition + 1) + "",
								(stagePosition + 2) + "" });
				if(cursor.getCount()==0){
					cvNext.put("course", coursePosition + 1);
					cvNext.put("stage", stagePosition + 2);
					cvNext.put("score", nextScore);
					cvNext.put("isLock",0);
					db.insert("score", null, cvNext);
				}
				cursor.close();
			}

			// Inserts rather than updates, so each attempt adds another row for the course and
			// stage.
			private void insertData(SQLiteDatabase db) {
				ContentValues cv = new ContentValues();
				int isLock =0;
				cv.put("isLock", isLock);
				cv.put("course", coursePosition + 1);
				cv.put("stage", stagePosition + 1);
				cv.put("score", score);
				db.insert("score", null, cv);
			}

		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Loads every Challenge row for the course and stage and treats each run of four rows as one
	 * question whose options are those rows.
	 */
	private void getData() {
		coursePosition = getIntent().getIntExtra("coursePosition", 0);
		stagePosition = getIntent().getIntExtra("stagePosition", 0);
		
		dataManager = new CourseDataManager(this);
		challenges = new ArrayList<Challenge>();
		LogUtil.v("coursePosition:"+coursePosition+",stagePosition:"+stagePosition);
		//做了限制，每次从挑战中取10题随机，然后再显示到总页数中。
		ArrayList<Challenge> challengesOri = dataManager.getChallengeData(coursePosition+1, stagePosition+1);
		// E.g. 48 rows make 12 questions.
		total_page = challengesOri.size()/4;
		//做随机
		Map<Integer, Integer> positionList = new HashMap<Integer,Integer>();
		// With more than ten questions, ten distinct groups are chosen at random and their four
		// rows copied in group order, so challenges holds exactly 40 rows; otherwise the loaded
		// list is used as is.
		if(total_page>10){
			for(int i=0;i<10;i++){
				// randomIndex is 0-based here, unlike the 1-based positions used from here on.
				int randomIndex = (int)(Math.random()*total_page);
				 while(positionList.containsKey(randomIndex)){
					 randomIndex = (int)(Math.random()*total_page);
				 }
				 positionList.put(randomIndex, randomIndex);
				challenges.add(challengesOri.get(randomIndex*4));
				challenges.add(challengesOri.get(randomIndex*4+1));
				challenges.add(challengesOri.get(randomIndex*4+2));
				challenges.add(challengesOri.get(randomIndex*4+3));
			}
			total_page = 10;
		}else{
			challenges = challengesOri;
		}
		// First question of the round; e.g. position 3 gives i = 9, the rows at list indexes 8 to
		// 11.
		position = getRandomPositon();
		i=(position-1)*4+1;
		String stage = getIntent().getStringExtra("stage");
		tv_title.setText(stage);
		MediaPlayManager.init(this);
	}
	/**
	 * Lays out the question at i: shuffles the slots, updates the page counter and progress bar,
	 * fills the four Mandarin texts and registers the tap and play listeners again.
	 */
	private void initData() {
		// Must run first, because the Cantonese and Mandarin lookups below read
		// answersMap.get(0..3).
		initFakeCorrectAnswer();
		tv_current_page.setText(""+index);
		tv_total_page.setText(""+total_page);
		progressBar.setMax(total_page);
		progressBar.setProgress(index);
		// A single-question round submits on the first press of the button.
		if(total_page==1) btn_next.setText("提交");
		if(i<challenges.size()){
			setIsShowYueyu();
			// i - 1 is the group's first row, and answersMap gives the row offset shown in this
			// slot.
			tv_mandarin_no1.setText(challenges.get(i + answersMap.get(0) - 1).getMandarin());
			tv_mandarin_no2.setText(challenges.get(i + answersMap.get(1) - 1).getMandarin());
			tv_mandarin_no3.setText(challenges.get(i + answersMap.get(2) - 1).getMandarin());
			tv_mandarin_no4.setText(challenges.get(i + answersMap.get(3) - 1).getMandarin());
			
			getCorrectAnswer();
			
			rela_guess1.setOnClickListener(new View.OnClickListener() {
		
				@Override
				public void onClick(View v) {
					// Only the first tap on a question counts, so countCorrect rises at most once
					// per question.
					if(!isChecked) {
						isChecked = true;
						if(challenges.get(i + answersMap.get(0) - 1).isCorrect()){
							linear_text1.setBackgroundResource(R.drawable.correct_bg);
							iv_text_bg1.setBackgroundResource(R.drawable.chuangguan_icn_correct);
							MediaPlayManager.play(R.raw.correct);
							countCorrect = countCorrect + 1;
						} else {
							// A wrong tap reveals the Cantonese lines, reports the tapped row's
							// Cantonese text as a "wrong_word" event and also highlights the slot
							// that holds the correct option.
							showYueyu();
							UmengUtils.onEvent(getApplicationContext(), "wrong_word", challenges.get(i + answersMap.get(0) - 1).getCantonese());
							linear_text1.setBackgroundResource(R.drawable.wrong_bg);
							iv_text_bg1.setBackgroundResource(R.drawable.chuangguan_icn_wrong);
							MediaPlayManager.play(R.raw.wrong);
							showCorrectAnswer();
						}
						// The other slots stop taking clicks; this one stays clickable, but
						// isChecked blocks it.
						rela_guess2.setClickable(false);
						rela_guess3.setClickable(false);
						rela_guess4.setClickable(false);
						btn_next.setVisibility(View.VISIBLE);
					}
				}
			});
			// Same handling as the first slot, for display slot 2 through answersMap.get(1).
			rela_guess2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!isChecked) {
						isChecked = true;
						if(challenges.get(i + answersMap.get(1) - 1).isCorrect()){
							linear_text2.setBackgroundResource(R.drawable.correct_bg);
							iv_text_bg2.setBackgroundResource(R.drawable.chuangguan_icn_correct);
							MediaPlayManager.play(R.raw.correct);
							countCorrect = countCorrect + 1;
						} else {
							showYueyu();
							UmengUtils.onEvent(getApplicationContext(), "wrong_word", challenges.get(i + answersMap.get(1) - 1).getCantonese());
							linear_text2.setBackgroundResource(R.drawable.wrong_bg);
							iv_text_bg2.setBackgroundResource(R.drawable.chuangguan_icn_wrong);
							MediaPlayManager.play(R.raw.wrong);
							showCorrectAnswer();
						}
						rela_guess1.setClickable(false);
						rela_guess3.setClickable(false);
						rela_guess4.setClickable(false);
						btn_next.setVisibility(View.VISIBLE);
					}
				}
			});
			// Same handling as the first slot, for display slot 3 through answersMap.get(2).
			rela_guess3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!isChecked) {
						isChecked = true;
						if(challenges.get(i + answersMap.get(2) - 1).isCorrect()){
							linear_text3.setBackgroundResource(R.drawable.correct_bg);
							iv_text_bg3.setBackgroundResource(R.drawable.chuangguan_icn_correct);
							MediaPlayManager.play(R.raw.correct);
							countCorrect = countCorrect + 1;
						} else {
							showYueyu();
							linear_text3.setBackgroundResource(R.drawable.wrong_bg);
							iv_text_bg3.setBackgroundResource(R.drawable.chuangguan_icn_wrong);
							MediaPlayManager.play(R.raw.wrong);
							UmengUtils.onEvent(getApplicationContext(), "wrong_word", challenges.get(i + answersMap.get(2) - 1).getCantonese());
							showCorrectAnswer();
						}
						rela_guess1.setClickable(false);
						rela_guess2.setClickable(false);
						rela_guess4.setClickable(false);
						btn_next.setVisibility(View.VISIBLE);
					}
				}
			});
			// Same handling as the first slot, for display slot 4 through answersMap.get(3).
			rela_guess4.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!isChecked) {
						isChecked = true;
						if(challenges.get(i + answersMap.get(3) - 1).isCorrect()){
							linear_text4.setBackgroundResource(R.drawable.correct_bg);
							iv_text_bg4.setBackgroundResource(R.drawable.chuangguan_icn_correct);
							MediaPlayManager.play(R.raw.correct);
							countCorrect = countCorrect + 1;
						} else {
							linear_text4.setBackgroundResource(R.drawable.wrong_bg);
							iv_text_bg4.setBackgroundResource(R.drawable.chuangguan_icn_wrong);
							MediaPlayManager.play(R.raw.wrong);
							UmengUtils.onEvent(getApplicationContext(), "wrong_word", challenges.get(i + answersMap.get(3) - 1).getCantonese());
							showYueyu();
							showCorrectAnswer();
						}
						rela_guess1.setClickable(false);
						rela_guess2.setClickable(false);
						rela_guess3.setClickable(false);
						btn_next.setVisibility(View.VISIBLE);
					}
				}
			});
			
			// Both the play row and its icon replay the current question's audio.
			linear_play.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					play();
				}
			});
			iv_paly.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					play();
				}
			});
		}
		
	}

	/**
	 * Plays the audio of the group's first row. Nothing happens while a previous clip from here is
	 * still playing. The animation runs until the completion listener stops it and restores the
	 * volume icon.
	 */
	private void play() {
		String mp3Url = challenges.get(i - 1 ).getMp3Url();
		String nexUrl = "";
		// i + 3 is the first row of the group that follows in list order, not the next random
		// position; its URL, or "" at the end of the list, is handed to PlayerManaer.playUrl with
		// the current one.
		if(i+3<challenges.size()){
			nexUrl = challenges.get(i+3).getMp3Url();
		}
		if(isPlaying()){
	    	setPlaying(false);
			iv_paly.setImageResource(R.drawable.play_voice);  
			animDrawable = (AnimationDrawable) iv_paly.getDrawable();  
			animDrawable.start();
			PlayerManaer.playUrl(this, mp3Url, new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					animDrawable.stop();
					iv_paly.setImageResource(R.drawable.chuangguan_volume);
					setPlaying(true);
				}
			},nexUrl);
	    } 
	}

	/**
	 * Puts the correct option in a random display slot and fills the other slots with the
	 * remaining offsets in ascending order. E.g. with fakeCorrectPosition 2 and correct offset 0,
	 * slot 2 gets 0, then slots 0, 1 and 3 get 1, 2 and 3.
	 */
	private void initFakeCorrectAnswer() {
		answersMap.clear();
		realAnswersMap.clear();
		//生成一个假的位置
		fakeCorrectPosition = new Random().nextInt(4);
		//正确答案的位置,转为从0开始
		int realCorrectPositon = getCorrectAnswer()-1;
		//两者匹配
		answersMap.put(fakeCorrectPosition, realCorrectPositon);
		realAnswersMap.put(realCorrectPositon, realCorrectPositon);
		LogUtil.v("put positon i:"+fakeCorrectPosition+"j:"+realCorrectPositon);
		//将剩余的补齐
		for(int i=0;i<=3;i++){
			if(!answersMap.containsKey(i)){
				for(int j=0;j<=3;j++){
					if(!realAnswersMap.containsKey(j)){
						answersMap.put(i, j);
						realAnswersMap.put(j, j);
						LogUtil.v("put positon i:"+i+"j:"+j);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Returns the 1-based offset of the correct row within the current group. If several rows are
	 * marked correct the last one wins; if none is, the value from the previous call remains.
	 */
	private int getCorrectAnswer(){
		if(challenges.get(i - 1).isCorrect()){
			correctAnswer = 1;
		} 
		// challenges.get(i) is the group's second row because i is 1-based.
		if(challenges.get(i).isCorrect()){
			correctAnswer = 2;
		} 
		if(challenges.get(i + 1).isCorrect()){
			correctAnswer = 3;
		} 
		if (challenges.get(i + 2).isCorrect()) {
			correctAnswer =4;
		}
		return correctAnswer;
	}
	
	private void showCorrectAnswer() {
		// fakeCorrectPosition is the slot where initFakeCorrectAnswer placed the correct option,
		// so that slot is marked correct alongside the wrong one.
		switch (fakeCorrectPosition+1) {
		case 1:
			linear_text1.setBackgroundResource(R.drawable.correct_bg);
			iv_text_bg1.setBackgroundResource(R.drawable.chuangguan_icn_correct);
			break;
		case 2:
			linear_text2.setBackgroundResource(R.drawable.correct_bg);
			iv_text_bg2.setBackgroundResource(R.drawable.chuangguan_icn_correct);
			break;
		case 3:
			linear_text3.setBackgroundResource(R.drawable.correct_bg);
			iv_text_bg3.setBackgroundResource(R.drawable.chuangguan_icn_correct);
			break;
		case 4:
			linear_text4.setBackgroundResource(R.drawable.correct_bg);
			iv_text_bg4.setBackgroundResource(R.drawable.chuangguan_icn_correct);
			break;
		}
	}
	/**
	 * Binds the layout's views; must run before getData and initData, which write to tv_title, the
	 * page views and the progress bar.
	 */
	private void initView() {
		tv_cantonese_no1 = (TextView) findViewById(R.id.tv_cantonese_no1);
		tv_cantonese_no2 = (TextView) findViewById(R.id.tv_cantonese_no2);
		tv_cantonese_no3 = (TextView) findViewById(R.id.tv_cantonese_no3);
		tv_cantonese_no4 = (TextView) findViewById(R.id.tv_cantonese_no4);
		tv_mandarin_no1 = (TextView) findViewById(R.id.tv_mandarin_no1);
		tv_mandarin_no2 = (TextView) findViewById(R.id.tv_mandarin_no2);
		tv_mandarin_no3 = (TextView) findViewById(R.id.tv_mandarin_no3);
		tv_mandarin_no4 = (TextView) findViewById(R.id.tv_mandarin_no4);
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_eye = (Button)findViewById(R.id.eyeBtn);
		iv_paly = (ImageView) findViewById(R.id.iv_play);
		btn_next = (Button) findViewById(R.id.btn_chuangguan_next);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_current_page = (TextView) findViewById(R.id.tv_current_page);
		tv_total_page = (TextView) findViewById(R.id.tv_total_page);
		progressBar = (ProgressBar) findViewById(R.id.progressBar_chuanguan);
		progressBar.setProgress(1);
		rela_guess1 = (FrameLayout) findViewById(R.id.rela_guess1);
		rela_guess2 = (FrameLayout) findViewById(R.id.rela_guess2);
		rela_guess3 = (FrameLayout) findViewById(R.id.rela_guess3);
		rela_guess4 = (FrameLayout) findViewById(R.id.rela_guess4);
		
		linear_text1 = (LinearLayout)findViewById(R.id.linear_text1);
		linear_text2 = (LinearLayout)findViewById(R.id.linear_text2);
		linear_text3 = (LinearLayout)findViewById(R.id.linear_text3);
		linear_text4 = (LinearLayout)findViewById(R.id.linear_text4);
		
		iv_text_bg1=(ImageView)findViewById(R.id.iv_text_bg1);
		iv_text_bg2=(ImageView)findViewById(R.id.iv_text_bg2);
		iv_text_bg3=(ImageView)findViewById(R.id.iv_text_bg3);
		iv_text_bg4=(ImageView)findViewById(R.id.iv_text_bg4);
		
		linear_play = (LinearLayout) findViewById(R.id.linear_play);
	}
	/**
	 * Applies isShowYueyu. When hidden, all four Cantonese texts are masked and the open-eye icon
	 * is shown; when shown, the close-eye icon and the real texts appear.
	 */
	private void setIsShowYueyu() {
		if(!isShowYueyu){
			btn_eye.setBackgroundResource(R.drawable.openeye);
			tv_cantonese_no1.setText("***");
			tv_cantonese_no2.setText("***");
			tv_cantonese_no3.setText("***");
			tv_cantonese_no4.setText("***");
		}else{
			btn_eye.setBackgroundResource(R.drawable.closeeye);
			showYueyu();
		}
	}
	/**
	 * Uses the same answersMap mapping as the Mandarin texts, so the two lines in a slot always
	 * come from the same row.
	 */
	private void showYueyu() {
		if(challenges!=null && i<challenges.size()){
			tv_cantonese_no1.setText(challenges.get(i + answersMap.get(0) - 1).getCantonese());
			tv_cantonese_no2.setText(challenges.get(i + answersMap.get(1) - 1).getCantonese());
			tv_cantonese_no3.setText(challenges.get(i + answersMap.get(2) - 1).getCantonese());
			tv_cantonese_no4.setText(challenges.get(i + answersMap.get(3) - 1).getCantonese());
		}
	}
	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys change the media stream directly, showing the volume UI with a feedback
		// sound, and are consumed; all other keys get the default handling.
		if(keyCode==KeyEvent.KEYCODE_VOLUME_UP){
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
		} else if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN){
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
		} else{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
