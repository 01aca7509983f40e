/*
 * Backs a list view of saved translations, showing them newest first and letting the user toggle
 * the saved flag, delete an entry, or tap the row to hear it spoken. getView binds one Translate
 * from the shared datas list to each row and attaches three click handlers that write changes
 * through TranslatorDataManager. Deleting reloads the saved list from TranslatorDataManager and
 * refreshes the view, so after a delete the adapter shows what storage holds rather than the list
 * passed to the constructor.
 */
package com.pribevo.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneno.korean.R;
import com.velneno.korean.StagesActivity;
import com.pribevo.data.CourseDataManager;
import com.pribevo.data.TranslatorDataManager;
import com.pribevo.utils.LogUtil;
import com.pribevo.vo.Translate;
import com.pribevo.vo.Vocabulary;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.translate.TtsManager;

import java.util.ArrayList;
import java.util.List;

public class TranslatorCollectAdapter extends BaseAdapter {
	 
	/**
	 * Backing list; the constructor and setData store the caller's reference, so the adapter and
	 * caller share the same list object.
	 */
	private List<Translate> datas = new ArrayList<Translate>();
	private LayoutInflater mInflater;
	Context context;
	private CourseDataManager dataManager;
	public TranslatorCollectAdapter(Context context, List<Translate> datas){
        this.mInflater = LayoutInflater.from(context);  
        this.context =context;
        this.datas = datas;

    }
	
	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged afterwards, as the
	 * delete handler does.
	 */
	public void setData(List<Translate> datas){
		this.datas = datas;
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Row view references; one is built per row and stored as the row's tag.
	 */
	class ViewHolder{
		TextView title;
		TextView textYue;
		TextView textCN;
		RelativeLayout itemLayer;
		ImageView btnCollect;
		ImageView btnDelete;
	}

    @Override  
    public View getView(final int position, View convertView, ViewGroup parent) {  
    	final ViewHolder vh;
        View view = null;
        // Each call inflates a new row and builds a fresh holder instead of using convertView.
        vh = new ViewHolder();
        view = mInflater.inflate(R.layout.fragment5_translator_item, null);  
        vh.btnCollect = (ImageView)view.findViewById(R.id.btnCollect);
        vh.btnDelete = (ImageView)view.findViewById(R.id.btnDelete);
        vh.itemLayer = (RelativeLayout)view.findViewById(R.id.itemLayer);
        vh.textYue = (TextView)view.findViewById(R.id.textYue);
        // The title view id is taken from a different R class than the other views.
        vh.title = (TextView)view.findViewById(com.pribevo.ping.R.id.title);
        vh.textCN = (TextView)view.findViewById(R.id.textCn);
        view.setTag(vh);
 
        // newest entries first
        final Translate mTranslate = datas.get(datas.size() - position - 1);
        // Display index is reversed: with 5 entries, position 0 shows datas[4] and position 4
        // shows datas[0]. Type 0 shows textYue on top and textCN below; any other type swaps the
        // two texts and uses the other heading label.
        if(mTranslate.getType() == 0){
        	vh.textYue.setText(mTranslate.getTextYue());
        	vh.textCN.setText(mTranslate.getTextCN());
        	vh.title.setText("韩语");
        }else{
        	vh.textYue.setText(mTranslate.getTextCN());
        	vh.textCN.setText(mTranslate.getTextYue());
        	vh.title.setText("普通话");
        }
        // The collect icon reflects the entry's saved flag.
        if(mTranslate.isCollect()){
        	vh.btnCollect.setBackgroundResource(R.drawable.dictionary_ic_collect_p);
        }else{
        	vh.btnCollect.setBackgroundResource(R.drawable.dictionary_ic_collect_n);
        }
        
        // Delete clears the flag, removes the entry from storage, then replaces datas with the
        // freshly loaded saved list; swapping the list is what removes the row from view.
        vh.btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTranslate.setCollect(false);
				TranslatorDataManager.deleteOneTranslate(context, mTranslate);
				setData( TranslatorDataManager.getCollectTranslateList(context));
				notifyDataSetChanged();
			}
		});
        // Toggling persists the new flag and updates only this row's icon without reloading the
        // list, so an unsaved entry stays visible until the list is next refreshed.
        vh.btnCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTranslate.setCollect(!mTranslate.isCollect());
				TranslatorDataManager.updateOneTranslate(context, mTranslate);
				if(mTranslate.isCollect()){
		        	vh.btnCollect.setBackgroundResource(R.drawable.dictionary_ic_collect_p);
		        }else{
		        	vh.btnCollect.setBackgroundResource(R.drawable.dictionary_ic_collect_n);
		        }
			}
		});
        // Tapping the row always speaks textYue; the third argument to TtsManager.play is false
        // for type 1 and true for every other type.
        vh.itemLayer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean isPthToYue;
				if(mTranslate.getType() == 1){
						isPthToYue = false;
					}else{
						isPthToYue = true;
					}
					// The synthesizer callbacks only log, and onBufferProgress does nothing, so
					// playback results do not affect the list.
					TtsManager.play(mTranslate.getTextYue(),  new SynthesizerListener() {
						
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
						}
						
						@Override
						public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {							
						}
					}, isPthToYue);
			}
		});
        return view;  
    }  
    
    /**
     * Loads vocabulary for course position + 1, because getVocabularyData keys start at 1, and
     * passes it to StagesActivity under the "vocabularies" extra.
     */
    private void openSelectActivity(int position) {
		Intent intent = new Intent(context, StagesActivity.class);
		
		ArrayList<Vocabulary> vocabularies = new ArrayList<Vocabulary>();
		vocabularies =dataManager.getVocabularyData(position + 1);
		Log.i("vocabularies", vocabularies.toString());
		intent.putExtra("vocabularies", vocabularies);
		context.startActivity(intent);
	}

}
