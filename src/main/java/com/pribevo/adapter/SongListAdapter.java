/*
 * Lists the songs in the given list, one row per song with its name and size in megabytes, and
 * reuses rows through ViewHolder. Tapping a row sends that song to SongPlayerActivity, serialized
 * into a Bundle under the key "song". The count follows the list's current size, so changes to the
 * list show after notifyDataSetChanged.
 */
package com.pribevo.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneno.korean.R;
import com.velneno.korean.SongPlayerActivity;
import com.pribevo.vo.Song;

import java.io.Serializable;
import java.util.ArrayList;

public class SongListAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater ;
	private ArrayList<Song> songListData;
	private Context context;
	
	public SongListAdapter(Context context,ArrayList<Song> songListData) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.songListData  =  songListData;
		Log.e("songListData", songListData.toString());

	}
	
	
	@Override
	public int getCount() {
		return  songListData.size();
	}

	@Override
	public Object getItem(int position) {
		return songListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder vh ;
		if(convertView == null){
			convertView  = mInflater.inflate(R.layout.song_list_item, null);
			vh = new ViewHolder();
			vh.songName = (TextView)convertView.findViewById(R.id.song_name);
			vh.songSize = (TextView)convertView.findViewById(R.id.song_size);
			convertView.setTag(vh);
			
		}else{
			
			vh = (ViewHolder) convertView.getTag();
		}
		

		vh.songName.setText(songListData.get(position).getSongName());
		// The value is shown as stored, with no unit conversion; a size of 3.5 shows as "3.5M".
		vh.songSize.setText(songListData.get(position).getSize()+"M");
		convertView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				
				Intent intent = new Intent(context, SongPlayerActivity.class);
				// 将结果携带
				Bundle bundle = new Bundle();
				// The cast needs Song to be Serializable. The song is read from the list when the
				// row is tapped, so it is whichever entry holds this position at that moment.
				bundle.putSerializable("song",(Serializable) songListData.get(position));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
			
			
		});
		
		return convertView;
	}
	
	 class ViewHolder{
			
		 TextView songName;
		 TextView songSize;
		 
		}


}
