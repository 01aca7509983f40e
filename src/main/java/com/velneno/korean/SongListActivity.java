/*
 * Lists the songs of the singer named in the intent extras, under a header image with an action
 * bar that fades in. onCreate reads the "singer" and "image" extras and builds a custom action bar
 * view. It hands that view to FadingActionBarHelper, which builds the content view from the header
 * and content layouts. Only then does it find the header image and the list, and it fills the list
 * from SongDataManager.
 */
package com.velneno.korean;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.pribevo.adapter.SongListAdapter;
import com.pribevo.data.SongDataManager;
import com.pribevo.utils.MSherlockActivity;
import com.pribevo.utils.StatusBarUtils;
import com.pribevo.utils.Utils;
import com.pribevo.vo.Song;
import com.manuelpeinado.fadingactionbar.extras.actionbarsherlock.FadingActionBarHelper;

import java.util.ArrayList;

public class SongListActivity extends MSherlockActivity{
	private SongDataManager songDataManager;
	
	private String singer;
	private String image;
	private ImageView iv_singer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		songDataManager = new SongDataManager(this);
		StatusBarUtils.setSetBarColor(false);
		
		// Style the ActionBar to match the parallax effect:
		View customActionBarLayout = LayoutInflater.from(this).inflate(R.layout.top_back_layout_song_page, null);
		View bottomBg = customActionBarLayout.findViewById(R.id.bottomBg);
		
		// Both extras are read before initView, because the title there is set from singer.
		singer = getIntent().getStringExtra("singer");
		image =  getIntent().getStringExtra("image");
		
		initView(customActionBarLayout);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(customActionBarLayout);
		
		FadingActionBarHelper helper = new FadingActionBarHelper()
		   .actionBarBackground(R.drawable.song_list_actionbar_bg)
		   .setActionBarLayoutView(bottomBg)
		   .headerLayout(R.layout.song_list_header)
		   .contentLayout(R.layout.song_list_main);
		
		// The header image and the list exist only after createView has built the content view, so
		// the lookups below must come after this call.
		setContentView(helper.createView(this));
		helper.initActionBar(this);
		
		iv_singer = (ImageView) findViewById(R.id.iv_song_list_header_image);
		ListView listView = (ListView) findViewById(android.R.id.list);
		// image is a drawable resource name that is resolved to an id at runtime.
		iv_singer.setImageResource(Utils.getDrawableResIdByName(this, image));
		
		ArrayList<Song> songListData = songDataManager.getSongListData(singer);
		SongListAdapter ratedListAdapter = new SongListAdapter(this, songListData);
		listView.setAdapter(ratedListAdapter);
	}
	
	/**
	 * This acts on the inflated action bar layout rather than the activity content, so its lookups
	 * use view.findViewById.
	 */
	private void initView(View view){
		
		view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				finish();
			}
		});
		
		TextView titleName = (TextView)view.findViewById(R.id.titleName);
		titleName.setText(singer);

	}
}
