/*
 * Lists saved translations with the last element of the data list on top, optionally preceded by a
 * help row that can be dismissed. Dismissal is persisted under the "isShowHelpItem" preference.
 * Each data row shows the two texts, a collect toggle and a delete button, and speaks its text
 * through TtsManager when the row background is tapped. playingItem remembers the one icon
 * currently animating, so starting playback elsewhere resets it first. Deleting or collecting goes
 * through TranslatorDataManager and notifies TraslatorViewController.
 */
package com.pribevo.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneno.korean.R;
import com.pribevo.data.CourseDataManager;
import com.pribevo.data.TranslatorDataManager;
import com.pribevo.utils.LogUtil;
import com.pribevo.utils.Preference;
import com.pribevo.vo.Translate;
import com.pribevo.yueyu.viewcontroller.TraslatorViewController;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.translate.TtsManager;

import java.util.ArrayList;
import java.util.List;

public class TranslatorAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Translate> datas = new ArrayList<Translate>();
	private CourseDataManager dataManager;
	Context context;
	// 是否显示提示更多条目
	boolean isShowHelpItem = true;
	/**
	 * Icon of the row whose voice animation was started last. It is reset to the static volume
	 * image when another row starts or when clearPlayingAnim runs.
	 */
	private ImageView playingItem;
	/**
	 * When true, binding the top data row starts its voice animation.
	 */
	boolean isShowPlayingAnim = false;

	public TranslatorAdapter(Context context, List<Translate> datas) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.datas = datas;
		this.isShowHelpItem = Preference.getPreference(context).getBoolean(
				"isShowHelpItem", true);
	}

	/**
	 * Replaces the list without notifying; callers call notifyDataSetChanged themselves.
	 */
	public void setData(List<Translate> datas) {
		this.datas = datas;
	}

	public void setIshowHelpItem(boolean isShow) {
		this.isShowHelpItem = isShow;
	}

	public void setIsShowPlayingAnim(boolean isShow) {
		this.isShowPlayingAnim = isShow;

	}

	public void clearPlayingAnim() {
		isShowPlayingAnim = false;
		if (playingItem != null)
			playingItem.setImageResource(R.drawable.icn_volume_2);
	}

	@Override
	public int getCount() {
		//根据加载帮助信息和真实的数据长度,判断是否需要加1;
		return isShowHelpItem ? datas.size() + 1 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Indexes datas directly, without the reversal or the help-row offset used in getView.
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//如果是首行&&显示帮助项,加载帮助条目
		if (position == 0&&isShowHelpItem) {
			// convertView is never reused; every call inflates a new row.
			convertView = mInflater.inflate(
					R.layout.fragment5_translator_item_help, null);
			//监听,文字点击之后,整个条目消失
			TextView closeTxt = (TextView) convertView
					.findViewById(R.id.textClose);
			closeTxt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Persists the dismissal so later adapters start without the help row, then
					// hides it now.
					Preference.getEditor(context)
							.putBoolean("isShowHelpItem", false).commit();
					setIshowHelpItem(false);
					notifyDataSetChanged();
				}
			});
		
		} else {
			final ViewHolder vh = new ViewHolder();

			convertView = mInflater.inflate(R.layout.fragment5_translator_item,
					null);
			vh.btnCollect = (ImageView) convertView.findViewById(R.id.btnCollect);
			vh.btnDelete = (ImageView) convertView.findViewById(R.id.btnDelete);
			vh.voicePlayingIcon = (ImageView) convertView.findViewById(R.id.voicePlaying);
			vh.itemLayer = (RelativeLayout) convertView.findViewById(R.id.itemLayer);
			vh.textYue = (TextView) convertView
					.findViewById(R.id.textYue);
			vh.title = (TextView) convertView.findViewById(com.pribevo.ping.R.id.title);
			vh.textCN = (TextView) convertView
					.findViewById(R.id.textCn);
			convertView.setTag(vh);
			Translate translate;
			boolean isFirstItem = false; 
			if(isShowHelpItem){
				// Rows run in reverse. With the help row and 5 entries, position 1 maps to
				// datas[4] and position 5 to datas[0]. Without it, position 0 maps to datas[4].
				translate = datas.get(datas.size()-position);
				if (position==1){
					isFirstItem = true;
				}
			}else{
				translate = datas.get(datas.size()-position-1);
				if (position==0){
					isFirstItem = true;
				}
			}
			final Translate mTranslate =  translate;
			
			//1,判断原文&译文
			if (translate.getType() == 0) {
				// Type 0 swaps which text fills which view and sets the other title.
				vh.textYue.setText(translate.getTextCN());
				vh.textCN.setText(translate.getTextYue());
				vh.title.setText("韩语");
			} else {
				vh.textYue.setText(translate.getTextYue());
				vh.textCN.setText(translate.getTextCN());
				vh.title.setText("普通话");
			}
			//判断收藏的状态
			if (translate.isCollect()){
				vh.btnCollect.setBackgroundResource(R.drawable.dictionary_ic_collect_p);
			}else{
				vh.btnCollect.setBackgroundResource(R.drawable.dictionary_ic_collect_n);
			}
			//第一条且需要显示播放动画时,播放动画
			if (isShowPlayingAnim&&isFirstItem) {
				// Only one icon animates at a time; the previous one is reset before this one
				// starts.
				if (playingItem != null){
					playingItem.setImageResource(R.drawable.icn_volume_2);
				}
				vh.voicePlayingIcon.setImageResource(R.drawable.voice_play_anim);
				AnimationDrawable animationDrawable = (AnimationDrawable) vh.voicePlayingIcon.getDrawable();
				animationDrawable.setOneShot(false);
				animationDrawable.start();
				playingItem = vh.voicePlayingIcon;
			}
			//删除当前条目
			vh.btnDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					TraslatorViewController.inVisibleSetLayer();
					mTranslate.setHistory(false);
					// After deleting, the whole list is reloaded from storage rather than removed
					// from datas.
					TranslatorDataManager.deleteOneTranslate(context, mTranslate);
					//更新adapter和视图,需要重新获取列表.
					setData(TranslatorDataManager.getTranslateList(context));
					notifyDataSetChanged();
					
				}
			});
			//收藏当前条目
			vh.btnCollect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TraslatorViewController.inVisibleSetLayer();
					// Flips the flag, saves it, updates this row's icon, then asks the controller
					// to refresh its collect view.
					mTranslate.setCollect(!mTranslate.isCollect());
					TranslatorDataManager.updateOneTranslate(context, mTranslate);
					if (mTranslate.isCollect()){
						vh.btnCollect.setBackgroundResource(R.drawable.dictionary_ic_collect_p);
					}else{
						vh.btnCollect.setBackgroundResource(R.drawable.dictionary_ic_collect_n);
					}
					//收藏之后,需要刷新选中,因此需要调用到controler里面去
					TraslatorViewController.refreshCollectView();
				}
			});
			//条目的背景点击事件,用于播放
			vh.itemLayer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					TraslatorViewController.inVisibleSetLayer();
					// Only type 1 passes false; every other type passes true. The text spoken is
					// always getTextYue.
					boolean isPthToYue = true;
					if (mTranslate.getType()==1){
						isPthToYue = false;
					}
					if (playingItem != null)
						playingItem.setImageResource(R.drawable.icn_volume_2);
					vh.voicePlayingIcon.clearAnimation();
					vh.voicePlayingIcon.setImageResource(R.drawable.voice_play_anim);
					final AnimationDrawable animationDrawable = (AnimationDrawable) vh.voicePlayingIcon.getDrawable();
					animationDrawable.setOneShot(false);
					animationDrawable.start();
					playingItem = vh.voicePlayingIcon;
					TtsManager.play(mTranslate.getTextYue(), new SynthesizerListener() {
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
							// Stops only this row's animation; the SpeechError argument is not
							// checked, so the icon resets on any completion.
							animationDrawable.stop();
							vh.voicePlayingIcon
									.setImageResource(R.drawable.icn_volume_2);
						}

						@Override
						public void onBufferProgress(int arg0, int arg1,
								int arg2, String arg3) {
						}
					},isPthToYue);
				}
				
			});
			

		}

		return convertView;
	}

	class ViewHolder {
		ImageView btnCollect;
		ImageView btnDelete;
		RelativeLayout itemLayer;
		TextView textYue;
		TextView title;
		ImageView voicePlayingIcon;
		TextView textCN;
	}

}
