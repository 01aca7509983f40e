/*
 * Shows a list whose only content is a header holding an image pager, with one page per banner
 * drawable and a row of dot indicators whose enabled state follows the selected page. onCreate
 * builds the pages and the dots in the same loop, so index i of imgIds, imageList and the dot
 * children line up. The page-change listener and AdsPagerAdapter both read those shared fields.
 */
package com.pribevo.test;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velneno.korean.R;

import java.util.ArrayList;

public class SongAdsActivity extends Activity{
	
	/**
	 * Its length sets the number of pages and dots; three drawables give pages 0 to 2.
	 */
	private int[] imgIds={R.drawable.song_banner_1,R.drawable.song_banner_2,R.drawable.song_banner_3};
	
	private ListView singerList;
	
	private ViewPager mViewpager;
	private LinearLayout mPointGroup;
	private ArrayList<ImageView> imageList;
	/**
	 * Index of the dot that is currently enabled; it starts at 0 to match the first dot being
	 * enabled in onCreate.
	 */
	private int lastPointPosition;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.song_main);

		// Inflated with no parent because it is attached later as a list header rather than to the
		// activity layout.
		LinearLayout headerView = (LinearLayout)((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.song_main_header, null);
		
		singerList = (ListView) findViewById(R.id.singerList);
		
		mViewpager = (ViewPager) headerView.findViewById(R.id .adsViewPager);
		mPointGroup = (LinearLayout)headerView.findViewById(R.id.point_group);
		imageList=new ArrayList<ImageView>();
		
		Log.i("singerList", "---->>>"+singerList);
		Log.i("headerView", "---->>>"+headerView);
		// The header is added before setAdapter, the order that older ListView versions require.
		singerList.addHeaderView(headerView);
		// The adapter is empty, so the list shows only the header.
		singerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>()));

		for(int i=0;i<imgIds.length;i++){
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(imgIds[i]);
			imageList.add(imageView);
			ImageView point = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin=20;
			point.setLayoutParams(params);
			point.setBackgroundResource(R.drawable.song_point_bg);
			// Only the first dot starts enabled because the pager opens on page 0.
			if(i==0){
				point.setEnabled(true);
			}else{
				point.setEnabled(false);
			}
			mPointGroup.addView(point);
		}
		
		mViewpager.setAdapter(new AdsPagerAdapter());
		
		mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Enables the new dot, then disables the previous one and records the new index;
				// moving from page 0 to page 2 enables dot 2, disables dot 0 and stores 2.
				mPointGroup.getChildAt(position).setEnabled(true);
				mPointGroup.getChildAt(lastPointPosition).setEnabled(false);
				lastPointPosition=position;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
				
			}
		});
		
		
	}

	public void addHearder() {
		
	}
	
	public class AdsPagerAdapter extends PagerAdapter{
		
		@Override
		public int getCount() {
			// The page count comes from the prebuilt view list.
			return imageList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works because instantiateItem returns the page view itself as the key object.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the cached view so it can be added again when the page comes back into
			// range, since a view can have only one parent.
			container.removeView(imageList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Reuses the prebuilt ImageView for this position instead of creating a new one.
			container.addView(imageList.get(position));
			return imageList.get(position);
		}
		
	}
	
}
