/*
 * Shows singers from the given SongMain list, each with an icon loaded from a drawable name, the
 * singer's name and a lock mask. Whether the user is pro is cached at construction. resetPro
 * re-reads it, but the caller must then call notifyDataSetChanged for the rows to redraw.
 */
package com.pribevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneno.korean.R;
import com.pribevo.utils.PointManager;
import com.pribevo.utils.Utils;
import com.pribevo.vo.SongMain;

import java.util.ArrayList;

public class SongSingerAdapter extends BaseAdapter   {
	
	private LayoutInflater mInflater ;

	private Context context;
	private boolean isProUser;

	private ArrayList<SongMain> songMainsList;
	
	
	public SongSingerAdapter(Context context,ArrayList<SongMain> songMainsList) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.songMainsList = songMainsList;
		isProUser = PointManager.isProUser();
	}
	
	
	@Override
	public int getCount() {
		return songMainsList.size();
	}

	@Override
	public Object getItem(int position) {
		return songMainsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder vh ;
		if(convertView == null){
			convertView  = mInflater.inflate(R.layout.song_main_item, null);
			
			vh = new ViewHolder();
			vh.singerImg = (ImageView)convertView.findViewById(R.id.singerImg);
			vh.singerImgMarsk =(ImageView)convertView.findViewById(R.id.singerImgMark);

			vh.singerName = (TextView)convertView.findViewById(R.id.singerName);
			
			convertView.setTag(vh);
			
		}else{
			
			vh = (ViewHolder) convertView.getTag();
		}
		
		
		// The mask appears only when the user is not pro and PointManager does not report this
		// singer's name as active, so a pro user never sees it.
		if(!isProUser && !PointManager.isactive(songMainsList.get(position).getSinger())){
			vh.singerImgMarsk.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the mask's space, so the row layout does not shift.
			vh.singerImgMarsk.setVisibility(View.INVISIBLE);
		}
		
		vh.singerImg.setImageResource(Utils.getDrawableResIdByName(context, songMainsList.get(position).getIcon()));
		vh.singerName.setText(songMainsList.get(position).getSinger());
		
		return convertView;
	}


	 class ViewHolder{
			
		 ImageView singerImg;
		 ImageView singerImgMarsk;

		 TextView singerName;
		 
		}


	public void resetPro() {
		// Only refreshes the cached flag; nothing redraws until the adapter is notified.
		isProUser = PointManager.isProUser();
	}

	
}
