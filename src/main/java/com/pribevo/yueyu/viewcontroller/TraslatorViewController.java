/*
 * Drives the translation screen: it binds the widgets of a supplied layout, restores the saved
 * speech speed and direction, and turns typed or spoken text into a translation request. A
 * successful result is stored through TranslatorDataManager, reloaded into the list adapter and
 * then spoken by TtsManager. The direction flag isPthToYue and the language codes fromLan/toLan
 * that setLan derives from it are the state shared by the handlers and translate. The static
 * fields let other screens call refreshAdapter, refreshCollectView and inVisibleSetLayer, which do
 * nothing until initView has assigned those fields.
 */
package com.pribevo.yueyu.viewcontroller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velneno.korean.BuyNewActivity;
import com.velneno.korean.R;
import com.velneno.korean.TraslatorCollectActivity;
import com.pribevo.adapter.TranslatorAdapter;
import com.pribevo.data.TranslatorDataManager;
import com.pribevo.utils.FileUitl;
import com.pribevo.utils.LogUtil;
import com.pribevo.utils.PointManager;
import com.pribevo.utils.Preference;
import com.pribevo.utils.Utils;
import com.pribevo.view.CustomRelativeLayout;
import com.pribevo.vo.Translate;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.translate.QueryResultListener;
import com.translate.SpeechManager;
import com.translate.TranslateManger;
import com.translate.TtsManager;

public class TraslatorViewController {

	/**
	 * Static so the static refresh methods can reach it; each new controller overwrites it with
	 * its own activity.
	 */
	private static Activity context;
	/**
	 * True means Mandarin input translated to Korean, false the reverse; restored from and saved
	 * to the "isPthToYue" preference.
	 */
	private boolean isPthToYue = true;
	/**
	 * Shared by the voice handler and translate, so the open-network-settings prompt appears at
	 * most once per controller and later failures only show a toast.
	 */
	private boolean isShowNewWorkTips;
	private View examView;
	private ListView courseList;
	private EditText editText;
	private static ImageView btnCollect;
	private ImageView btnVoice;
	private ImageView  btnSwitch;
	private ImageView btnSearch;
	private ImageView btnSettings;
	private RelativeLayout switchLayer,markLayer;
	private TextView titleCn;
	private TextView speedTxt;
	private SeekBar speedSetSeekBar;
	private TextView titleYue;
	private CustomRelativeLayout translatorMainLayer;
	private boolean isResearching;
	private ProgressBar serarchProgress;
	public static TranslatorAdapter translatorAdapter;
	private TextView txtClose;
	private static RelativeLayout settingsLayer;
	private String fromLan = "zh";
	private String toLan = "kor";

	/**
	 * The view must already contain every id looked up in initView; nothing is bound until
	 * initView runs.
	 */
	public TraslatorViewController(Activity context, View view) {
		this.examView = view;
		TraslatorViewController.context = context;
	}
	
	
	@SuppressLint("NewApi")
	public void initView() {

		courseList = (ListView) examView.findViewById(R.id.courseListView);
		editText = (EditText) examView.findViewById(R.id.edtInput);
		btnVoice = (ImageView) examView.findViewById(R.id.btnTranslater);
		btnSwitch = (ImageView) examView.findViewById(R.id.btnSwitch);
		btnCollect = (ImageView) examView.findViewById(R.id.btnCollect);
		btnSearch = (ImageView) examView.findViewById(R.id.btnSearch);
		btnSettings = (ImageView) examView.findViewById(R.id.btnSettings);
		switchLayer = (RelativeLayout) examView.findViewById(R.id.switchLayer);
		titleCn = (TextView) examView.findViewById(R.id.titleCN);
		speedTxt = (TextView) examView.findViewById(R.id.speed);
		speedSetSeekBar = (SeekBar) examView.findViewById(R.id.speedSeekbar);
		titleYue = (TextView) examView.findViewById(R.id.titleYue);
		serarchProgress = (ProgressBar) examView.findViewById(R.id.searchProgress);
		switchLayer = (RelativeLayout) examView.findViewById(R.id.switchLayer);
		settingsLayer = (RelativeLayout) examView.findViewById(R.id.settingsLayer);
		markLayer = (RelativeLayout) examView.findViewById(R.id.markBg);
		translatorMainLayer = (CustomRelativeLayout) examView.findViewById(R.id.translatorMainLayer);
		// Speed is kept in 0..100 (the seek bar maximum) and defaults to 50 when nothing has been
		// saved.
		int speed = Preference.getPreference(context).getInt("speed", 50);
		speedTxt.setText(""+speed);
		speedSetSeekBar.setMax(100);
		speedSetSeekBar.setProgress(speed);
		// The collect entry is shown only when isCollectTranslateNull reports false;
		// refreshAdapter and refreshCollectView repeat this same check.
		if(TranslatorDataManager.isCollectTranslateNull(context)) {
			btnCollect.setVisibility(View.GONE);
		}else {
			btnCollect.setVisibility(View.VISIBLE);
		}
		
		// Runs after courseList is bound, since setAdapter adds the header and footer to it.
		setAdapter();
		
		isPthToYue = Preference.getPreference(context).getBoolean("isPthToYue", true);
		// Must follow the preference read so the titles and language codes match the restored
		// direction.
		setLan();
		
		speedSetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Saved on every progress change, including programmatic ones such as the
				// setProgress call above.
				Preference.getEditor(context).putInt("speed", progress).commit();
				speedTxt.setText(""+progress);
			}
		});
		
		
		btnSettings.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(settingsLayer.getVisibility() == View.VISIBLE) {
					settingsLayer.setVisibility(View.GONE);
				}else {
					settingsLayer.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// Any touch on the list closes the settings panel; returning false leaves the touch to the
		// list so scrolling still works.
		courseList.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(settingsLayer.getVisibility() == View.VISIBLE) {
					settingsLayer.setVisibility(View.GONE);
				}
				return false;
			}
		});
		
		btnCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, TraslatorCollectActivity.class));
			}
		});
		
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.v("translaotr txt:"+editText.getText().toString());
				translate(editText.getText().toString());
			}
		});
		
		// Tapping the mark layer hides the soft keyboard opened for the input field.
		markLayer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager m = (InputMethodManager) editText.getContext()
				           .getSystemService(Context.INPUT_METHOD_SERVICE);
				    m.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
		});
		
		translatorMainLayer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(settingsLayer.getVisibility() == View.VISIBLE) {
					settingsLayer.setVisibility(View.GONE);
				}
			}
		});
		
		
		TtsManager.init(context, new InitListener() {
			
			@Override
			public void onInit(int code) {
				LogUtil.v("");
				if(code!= ErrorCode.SUCCESS) {
					LogUtil.v("init failed");	
				}else {
					LogUtil.v("init success"); 	
				}
			}
		});
		
		SpeechManager.init(context);

		// Both the switch layer and the switch button flip the direction, show the matching input
		// hint, update the labels and persist the new flag.
		switchLayer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isPthToYue = !isPthToYue;
				if(isPthToYue) {
					Utils.showToast(context, "请输入普通话！");
				}else {
					Utils.showToast(context, "请输入韩语！");
				}
				setLan();
				Preference.getEditor(context).putBoolean("isPthToYue", isPthToYue).commit();
			}
		});
		
		btnSwitch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isPthToYue = !isPthToYue;
				if(isPthToYue) {
					Utils.showToast(context, "请输入普通话！");
				}else {
					Utils.showToast(context, "请输入韩语！");
				}
				setLan();
				Preference.getEditor(context).putBoolean("isPthToYue", isPthToYue).commit();
			}
		});
		
		btnVoice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no network, the first tap opens the settings prompt and sets the shared
				// flag; later taps only show a toast.
				if(!Utils.isNetok(context)&&!isShowNewWorkTips){
					isShowNewWorkTips = true;
					Utils.openNetworkSettings(context, "要开启网络才能语音搜索哦，马上去开启网络吧！");
				}else if(!Utils.isNetok(context)){
					Utils.showToast(context, "网络连接失败，请先开启网络！");
				}else {
					SpeechManager.startRecognize(new RecognizerDialogListener() {
						
						@Override
						public void onResult(RecognizerResult results, boolean isLast) {
							String result = SpeechManager.getResult(results);
							LogUtil.v("result:"+result+",islast:"+isLast);
							// Only the final recognition result is translated; earlier partial
							// results are just logged.
							if(isLast) {
								translate(result);
							}
						}
						
						@Override
						public void onError(SpeechError arg0) {
						}
					}, isPthToYue);
				}
				
			}
		});
		
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
		    @Override  
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
		          
		        // Any editor action, such as the keyboard's done or search key, triggers a
		        // translation; returning false keeps the default handling of the action.
		        translate(editText.getText().toString());
		        return false;  
		    }  
		});
	}
	
	/**
	 * Skips blank input, checks the network and the free-use limit, then sends the request and
	 * handles its reply in callbacks that update the list, start speech and restore the buttons.
	 */
	private void translate(String translatorStr) {
		if(translatorStr==null||translatorStr.trim().equals("")) {
			return;
		}
		translatorStr = translatorStr.replace(" ", "").replace("", "");
		
		// The regex removes every whitespace character, so "你 好\n" becomes "你好"; this cleaned text
		// is what gets sent and stored.
		final String tranStr = translatorStr.replaceAll("\\s*", "");
		if(!Utils.isNetok(context)&&!isShowNewWorkTips){
			isShowNewWorkTips = true;
			Utils.openNetworkSettings(context, "要开启网络才能搜索哦，马上去开启网络吧！");
		}else if(!Utils.isNetok(context)){
			Utils.showToast(context, "网络连接失败，请先开启网络！");
		}else {
			// "tut" stores how many translations have been used so far
			final int translatorUseTime = FileUitl.getDateInt(context, "tut");
			// Non-pro users are blocked once the stored count exceeds 10: counts 0 through 10
			// still translate, so eleven uses are allowed before the purchase dialog appears.
			if(!PointManager.isProUser()&&translatorUseTime>10) {
				
				new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
				.setCustomConfirmButton(R.drawable.btn_confirm)
				.setTitleText("免费次数已用完").showCancelButton(true)
				.setCancelText("暂不开通")
				.setContentText("您免费次数已使用完毕，开通vip后可无限使用！")
				.setConfirmText("开通vip")
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
					}
				})
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						Intent intent = new Intent(
								context,
								BuyNewActivity.class);
					
					context.startActivity(intent);
					
					sweetAlertDialog.dismiss();
				}
				}).show();
			}else {
				// Search is disabled and hidden while the request runs; onSuccess shows it again
				// but leaves it disabled until playback completes, while onFailed re-enables it at
				// once.
				btnSearch.setEnabled(false);
				markLayer.setVisibility(View.GONE);
				btnSearch.setVisibility(View.GONE);
				btnVoice.setVisibility(View.VISIBLE);
				serarchProgress.setVisibility(View.VISIBLE);
				
				final boolean pthToYue = isPthToYue;
				if(editText.getText().toString()!=null) {
					TranslateManger.translator(tranStr.replaceAll("\\s*", ""),fromLan,toLan,new QueryResultListener() {
						
						@Override
						public void onSuccess(final String msg) {
							serarchProgress.setVisibility(View.GONE);
							btnSearch.setVisibility(View.VISIBLE);
							int type;
							// The direction is taken when the request starts, so switching
							// languages mid-request does not change the stored type or the
							// speech language.
							if(pthToYue) {
								// Type 0 marks a Mandarin-to-Korean entry and 1 a
								// Korean-to-Mandarin one.
								type = 0;
							}else {
								type = 1;
							}
							TranslatorDataManager.insertOneTranslate(context, new Translate(type, tranStr, msg, 0, "test", 1));
							// The whole list is reloaded from storage rather than patched, so the
							// new entry appears wherever TranslatorDataManager places it.
							translatorAdapter.setData(TranslatorDataManager.getTranslateList(context));
							translatorAdapter.setIsShowPlayingAnim(true);
							translatorAdapter.notifyDataSetChanged();
							// Position 0 is the header view added in setAdapter, so this scrolls
							// to the very top.
							courseList.setSelection(0);
							LogUtil.v("begin play:"+msg);
							editText.setText("");
							TtsManager.play(msg, new SynthesizerListener() {
								
								@Override
								public void onSpeakResumed() {
									LogUtil.v("onSpeakResumed");
								}
								
								@Override
								public void onSpeakProgress(int arg0, int arg1, int arg2) {
									LogUtil.v("onSpeakProgress");
								}
								
								@Override
								public void onSpeakPaused() {
									LogUtil.v("onSpeakPaused");
								}
								
								@Override
								public void onSpeakBegin() {
									LogUtil.v("onSpeakBegin");
								}
								
								@Override
								public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
									LogUtil.v("onEvent");
								}
								
								@Override
								public void onCompleted(SpeechError arg0) {
									LogUtil.v("onCompleted");
									translatorAdapter.clearPlayingAnim();
									
									// The use count grows only here, after playback completes, and
									// is written as the value read when the request started plus
									// one; a failed request leaves it unchanged.
									FileUitl.setDate(context, "tut", ""+(translatorUseTime+1));
									btnSearch.setEnabled(true);
									serarchProgress.setVisibility(View.GONE);
									btnSearch.setVisibility(View.VISIBLE);
								}
								
								@Override
								public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {
									
								}
							}, pthToYue);
							
						}
						
						@Override
						public void onFailed(String msg) {
							serarchProgress.setVisibility(View.GONE);
							btnSearch.setVisibility(View.VISIBLE);
							// The failure message from the translator is shown to the user after
							// the fixed prefix.
							Utils.showToast(context, "搜索失败："+msg);
							btnSearch.setEnabled(true);
							LogUtil.v("msg:"+msg);
						}
					});
				}
			}	
		}
		
	}

	
	
	/**
	 * Sets the two title labels and the language codes that translate sends: "zh"→"kor" when
	 * isPthToYue is true, "kor"→"zh" otherwise.
	 */
	private void setLan() {
		if(isPthToYue) {
			titleYue.setText("韩语");
			titleCn.setText("普通话");
			fromLan = "zh";
			toLan = "kor";
		}else {
			titleCn.setText("韩语");
			titleYue.setText("普通话");
			fromLan = "kor";
			toLan = "zh";
		}
	}
	
	/**
	 * Header and footer are added before setAdapter; on older ListView versions adding a header
	 * after an adapter is set throws an exception.
	 */
	private void setAdapter() {
		translatorAdapter = new TranslatorAdapter(context, TranslatorDataManager.getTranslateList(context));
		
        LayoutInflater mInflater = LayoutInflater.from(context);
		View headerView = mInflater.inflate(R.layout.mian_list_header, null);
		View footerView = mInflater.inflate(R.layout.translator_listview_footerview, null);
		courseList.addHeaderView(headerView);
		courseList.addFooterView(footerView);
		courseList.setAdapter(translatorAdapter);
	}
	
	/**
	 * Lets other screens reload the list and the collect entry after stored data changes; it does
	 * nothing before initView has created the adapter.
	 */
	public static void refreshAdapter() {
		if(translatorAdapter!=null) {
			translatorAdapter.setData(TranslatorDataManager.getTranslateList(context));
			translatorAdapter.notifyDataSetChanged();
			if(TranslatorDataManager.isCollectTranslateNull(context)) {
				btnCollect.setVisibility(View.GONE);
			}else {
				btnCollect.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public static void refreshCollectView() {
		if(btnCollect!=null) {
			if(TranslatorDataManager.isCollectTranslateNull(context)) {
				btnCollect.setVisibility(View.GONE);
			}else {
				btnCollect.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	/**
	 * Uses INVISIBLE rather than GONE; the settings button still treats any non-VISIBLE state as
	 * closed, so its next click shows the panel again.
	 */
	public static void inVisibleSetLayer() {
		if(settingsLayer!=null) {
			settingsLayer.setVisibility(View.INVISIBLE);
		}
	}
}
