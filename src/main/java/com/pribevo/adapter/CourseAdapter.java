/*
 * Binds a list of Course items to rows. Each row shows icons, a title, a subtitle and a mark. A
 * row shows a lock icon unless the user is pro or that course is active. Progress comes from the
 * mycourse table of translate.db and is shown as a background in 10% steps. Clicking a row logs an
 * analytics event, then either opens StagesActivity with that course's vocabulary or shows a
 * points dialog.
 */
package com.pribevo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneno.korean.R;
import com.velneno.korean.StagesActivity;
import com.pribevo.data.CourseDataManager;
import com.pribevo.utils.PointManager;
import com.pribevo.utils.UmengUtils;
import com.pribevo.utils.Utils;
import com.pribevo.vo.Course;
import com.pribevo.vo.Vocabulary;

import java.util.ArrayList;

/** 课程列表适配器
 */
public class CourseAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	Context context;
	private ArrayList<Course> datas = new ArrayList<Course>();
	private SQLiteDatabase db;
	/**
	 * Cached pro flag used only when binding rows. openSelectActivity asks PointManager again on
	 * each click.
	 */
	private boolean isProUser;
	private CourseDataManager dataManager;
	
	/**
	 * Opens translate.db for the progress query; getView closes it after each query and reopens
	 * it. Pro status is cached until resetPro.
	 */
	public CourseAdapter(Context context, ArrayList<Course> datas) {
		super();
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.datas = datas;
		db = context.openOrCreateDatabase("translate.db",Context.MODE_PRIVATE, null);
		isProUser = PointManager.isProUser();
		this.dataManager = new CourseDataManager(context);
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
	private int imagePosition=0;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fragment1_course_item, null);
			vh = new ViewHolder();

			vh.man_icon = (ImageView) convertView
					.findViewById(R.id.course_man_icon);
			vh.primary_icon = (ImageView) convertView
					.findViewById(R.id.course_primary_icon);
			vh.extra_icon = (ImageView) convertView
					.findViewById(R.id.course_extra_icon);
			vh.title = (TextView) convertView.findViewById(R.id.course_title);
			vh.subtitle = (TextView) convertView
					.findViewById(R.id.course_subtitle);
			vh.primary = (TextView) convertView
					.findViewById(R.id.course_primary);
			vh.itemLayer = (LinearLayout) convertView
					.findViewById(R.id.itemLayer);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();

		}
		
		// The course's own icon appears only for pro users or courses unlocked through
		// PointManager. Other rows show the lock icon.
		if(isProUser || PointManager.isactive(datas.get(position).getId())){
			vh.man_icon.setImageResource(Utils.getDrawableResIdByName(context,
					datas.get(position).getManIcon()));
		}else{
			vh.man_icon.setImageResource(R.drawable.icn_course_lock);
		}
		vh.extra_icon.setImageResource(Utils.getDrawableResIdByName(context,
				datas.get(position).getExtraIcon()));
		vh.primary_icon.setImageResource(Utils.getDrawableResIdByName(context,
				datas.get(position).getPrimaryIcon()));
		
		vh.title.setText(datas.get(position).getTitle());
		vh.subtitle.setText(datas.get(position).getSubtitle());
		vh.primary.setText(datas.get(position).getMark());
		
		
		// Reopens the database when it was closed after a previous row's query.
		if (!db.isOpen()) {
			db = context.openOrCreateDatabase("translate.db",Context.MODE_PRIVATE, null);
		}
		// Courses are keyed by the 1-based list position as a string, so the list order must match
		// course numbers. With several rows, the last one read wins. With no row, progress stays
		// 0.
		Cursor c = db.rawQuery("select progress from mycourse where course=?",new String[] { "" + (position + 1) });
		float progress = 0f;
		while (c.moveToNext()) {
			progress = c.getFloat(c.getColumnIndex("progress"));
		}
		c.close();
		db.close();
		//设置进度背景
		if (progress >= 1f) {
			vh.man_icon.setBackgroundResource(R.drawable.progress_100pct);
		} else if (progress >= 0.9) {
			vh.man_icon.setBackgroundResource(R.drawable.progress_90pct);
		} else if (progress >= 0.8) {
			vh.man_icon.setBackgroundResource(R.drawable.progress_80pct);
		} else if (progress >= 0.7) {
			vh.man_icon.setBackgroundResource(R.drawable.progress_70pct);
		} else if (progress >= 0.6) {
			vh.man_icon.setBackgroundResource(R.drawable.progress_60pct);
		} else if (progress >= 0.5) {
			vh.man_icon.setBackgroundResource(R.drawable.progress_50pct);
		} else if (progress >= 0.4) {
			vh.man_icon.setBackgroundResource(R.drawable.progress_40pct);
		} else if (progress >= 0.3) {
			vh.man_icon.setBackgroundResource(R.drawable.progress_30pct);
		} else if (progress >= 0.2) {
			vh.man_icon.setBackgroundResource(R.drawable.progress_20pct);
		} else if (progress >= 0.1) {
			vh.man_icon.setBackgroundResource(R.drawable.progress_10pct);
		} else {
			vh.man_icon.setBackgroundResource(R.drawable.progress_0pct);
		}

		// The listener is set on every bind, so a recycled row opens the position it now shows.
		vh.itemLayer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSelectActivity(position);
			}

		});

		return convertView;
	}
	
	
	public void resetPro(){
		isProUser = PointManager.isProUser();
	}

	/**
	 * Logs the click, then checks access again against PointManager rather than the cached flag.
	 * Unlocked courses open StagesActivity, and locked ones show the points dialog.
	 */
	private void openSelectActivity(int position) {
		UmengUtils.onEvent(context, "course_item_click",datas.get(position).getTitle());
		if(PointManager.isactive(datas.get(position).getId()) || PointManager.isProUser()){
			Intent i = new Intent(context, StagesActivity.class);
			ArrayList<Vocabulary> lv = new ArrayList<Vocabulary>();
			// Vocabulary is loaded by the same 1-based course number used for the progress query.
			lv = dataManager.getVocabularyData(position + 1);
			
			Log.i("vocabularies", lv.toString());
			i.putExtra("courseIcon", datas.get(position).getManIcon());
			i.putExtra("courseTitle", datas.get(position).getTitle());
			// StagesActivity receives the 0-based position, unlike the 1-based numbers used for
			// the data queries.
			i.putExtra("coursePosition", position);
			i.putExtra("vocabularies", lv);
			context.startActivity(i);
		}else{
			// The cast needs the adapter's context to be an Activity. Any other context throws
			// ClassCastException here.
			PointManager.showPointDialog((Activity) context, datas.get(position).getId(), datas.get(position).getTitle());
		}		
	}

	/**
	 * Caches a row's child views in the row tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView primary_icon;
		ImageView man_icon;
		ImageView extra_icon;
		TextView title;
		TextView subtitle;
		TextView primary;
		LinearLayout itemLayer;
	}

}
