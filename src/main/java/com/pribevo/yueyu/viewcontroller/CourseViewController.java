/*
 * Sets up the course list screen. initView finds the list, loads the course data and writes one
 * progress row per course into the mycourse table. It then attaches the adapter with a header and
 * a footer. The adapter is kept statically so that refreshAdapter can reload progress from
 * anywhere once a controller has been set up.
 */
package com.pribevo.yueyu.viewcontroller;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.velneno.korean.R;
import com.pribevo.adapter.CourseAdapter;
import com.pribevo.data.CourseDataManager;
import com.pribevo.view.CustomViewPager;
import com.pribevo.vo.Course;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程界面控制器
 *
 */
public class CourseViewController {
	private ListView courseList;
	private CourseDataManager dataManager;
	private ArrayList<Course> datas;
	private View examView;
	private Activity context;
	public static CustomViewPager mPager;
	private List<View> listViews;
	private SQLiteDatabase db;
	public CourseViewController(Activity context,View view) {
		this.examView = view;
		this.context = context;
	}

	public void initView() {
		courseList = (ListView) examView.findViewById(R.id.courseListView);
		// initData must run first, because initDateBase loops over the data it loads.
		initData();
		initDateBase();
		setAdapter();
	}
	
	private void initDateBase(){
		db = context.openOrCreateDatabase("translate.db", Context.MODE_PRIVATE, null);
    	// Inserts course numbers 1..n with progress 0 on every initView; 12 courses give rows
    	// course=1 to course=12. If the table refuses a row, insert returns -1 instead of throwing
    	// and the loop carries on.
    	for(int i=0;i<datas.size();i++){
	    	ContentValues cv = new ContentValues();  	
	    	cv.put("course", i+1);
	    	cv.put("progress", 0);
	    	db.insert("mycourse", null, cv);
    	}
    	db.close();
	}

	private void setAdapter() {
		courseAdapter = new CourseAdapter(context, datas);
		LayoutInflater mInflater = LayoutInflater.from(context);
		View headerView = mInflater.inflate(R.layout.mian_list_header, null);
		View footerView = mInflater.inflate(R.layout.main_listview_footerview, null);

		// Header and footer are added before setAdapter, as older ListView versions require.
		// Because of the header, list positions are one ahead of adapter positions.
		courseList.addHeaderView(headerView);
		courseList.addFooterView(footerView);
		courseList.setAdapter(courseAdapter);
	}
	
	/**
	 * Set in setAdapter, so it holds the adapter of the most recently set up controller.
	 */
	public static CourseAdapter courseAdapter;
	
	/**
	 * Does nothing until some controller has run setAdapter.
	 */
	public static void refreshAdapter(){
		if(courseAdapter!= null){
			courseAdapter.resetPro();
			courseAdapter.notifyDataSetChanged();
		}
	}
	
	private void initData() {
		dataManager = new CourseDataManager(context);
		//数据总表
		datas = dataManager.getCouserData();
	}

	private void initMainViewPager() {
	}

	/**
	 * Switches mPager to the page index given at construction, and does nothing while mPager is
	 * null.
	 */
	public class MyOnClickListener implements View.OnClickListener{
		private int index = 0;

		public MyOnClickListener(int i){
			index = i;
		}
		
		public void onClick(View v) {
			if(mPager != null){
				mPager.setCurrentItem(index);
			}
		}
		
	}

}
