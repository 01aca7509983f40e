/*
 * Binds one dialog's sentences into list rows. The row count and getItem always come from the
 * Cantonese list, and the shown text comes from the Cantonese or Mandarin list according to a flag
 * that DialogAdapter's language button flips. The row whose position equals DialogAdapter.clickId
 * is highlighted, so callers refresh this adapter whenever that index moves.
 */
package com.pribevo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneno.korean.R;
import com.pribevo.vo.DialogData;
import com.pribevo.vo.DialogDetail;

import java.util.ArrayList;

public class DialogListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<DialogDetail> arrayList;
	private LayoutInflater mInflater;
	private DialogData dialogData;
	/**
	 * Starts on Cantonese, matching the initial language shown on a new page.
	 */
	private boolean isPlayingCantonese=true;
	public DialogListAdapter(Context context, DialogData dialogData) {
		this.context = context;
		this.dialogData = dialogData;
		this.mInflater = LayoutInflater.from(context);
	}
	public boolean isPlayingCantonese() {
		return isPlayingCantonese;
	}
	public void setPlayingCantonese(boolean isPlayingCantonese) {
		this.isPlayingCantonese = isPlayingCantonese;
	}

	
	@Override
	public int getCount() {
		// Only the Cantonese list sets the count, so the Mandarin list needs at least as many
		// entries or Mandarin mode fails at the last rows.
		return dialogData.getCantonese().size();
	}

	@Override
	public Object getItem(int location) {
		return dialogData.getCantonese().get(location);
	}

	@Override
	public long getItemId(int position) {
	
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are inflated once and their views are found once; recycled rows reuse the cached
		// holder.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.course_dialog_list_item, null);
			viewHolder.tv_content = (TextView) view
					.findViewById(R.id.tv_content);
			viewHolder.tv_name = (TextView) view
					.findViewById(R.id.tv_people);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		if(position == dialogData.getCantonese().size()-2){
		}
		
		// highlight the sentence currently selected or playing
		if(DialogAdapter.clickId==position){
			viewHolder.tv_content.setBackgroundColor(Color
					.parseColor("#d9f2fd"));
			
		}else{
			// Recycled rows must clear the highlight, or a row that once held clickId would keep
			// its colour.
			viewHolder.tv_content.setBackgroundColor(Color
					.parseColor("#00000000"));
		}
		
        
		// Both the speaker name and the content switch language together, and they use the same
		// position index in either list.
		if (isPlayingCantonese()) {
			viewHolder.tv_content.setText(dialogData.getCantonese()
					.get(position).getContent());
			viewHolder.tv_name.setText(dialogData
					.getCantonese().get(position).getName());
		} else {
			viewHolder.tv_content.setText(dialogData
					.getMandarin().get(position).getContent());
			viewHolder.tv_name.setText(dialogData
					.getMandarin().get(position).getName());
		}

		return view;
	}
	private void setColorBgPositon(){
		
		}
	private class ViewHolder{
		private TextView tv_content;
		private TextView tv_name;
	}

}
