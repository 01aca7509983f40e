/*
 * Shows a full-screen list of ads taken from the ad SDK, fetched off the UI thread and then handed
 * back to it. onCreate sets the layout and calls initView. initView wires the back button and
 * starts GetDiyAdTask. On each attempt the task checks the connection and asks for the ad list.
 * Through the Activity's handler it either posts a toast and closes the screen, or posts a
 * MyAdapter over the list. MyAdapter builds each row through AppItemView.
 */
package com.pribevo.wp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.saypth.AdInfo;
import cn.saypth.AppConnect;
import cn.saypth.SDKUtils;

import com.pribevo.utils.R;

import java.util.List;

public class AppList extends Activity{
	private ListView listView;
	/**
	 * Created on the main thread when the Activity is built, so runnables posted to it from the
	 * background task run on the UI thread, where views may be touched.
	 */
	private final Handler mHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call stays ahead of the
		// layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.waps_adlist);
		initView();
	}
	
	private void initView() {
		this.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppList.this.finish();
			}
		});
		listView = (ListView)this.findViewById(R.id.adsList);
		new GetDiyAdTask(this,listView).execute();
	}
	private class GetDiyAdTask extends AsyncTask<Void, Void, Boolean>{
		ListView listView;
		Context context;
		List<AdInfo> list;
		
		GetDiyAdTask(Context context,ListView listView){
			this.context = context;
			this.listView = listView;
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// num runs from 0 to 100 inclusive, so there are at most 101 attempts about one
				// second apart. If no list arrives in roughly 100 seconds the loop ends and the
				// screen stays empty.
				for (int num=0; num <= 100; num++) {
					// Connectivity is checked again on every attempt. When it is lost, the posted
					// runnable casts context to Activity to close it, so the task must be given an
					// Activity.
					if(!new SDKUtils(context).isConnect()){
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(context, "数据获取失败,请检查网络重新加载", Toast.LENGTH_LONG).show();
								((Activity)context).finish();
							}
						});
						break;
					}else{
						Log.v("test","waps try get ads num:"+num);
						 // The list field is written here on the background thread and read by the
						 // posted runnable. The break right after posting keeps it from being
						 // overwritten.
						 list = AppConnect.getInstance(context).getAdInfoList();
						if (list != null && !list.isEmpty()) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									listView.setAdapter(new MyAdapter(context,list));
								}
							});
							break;
						}
						// 没获取到数据，1秒后继续尝试获取数据
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The Boolean result is always null and the task has no onPostExecute, so all UI work
			// goes through mHandler.
			return null;
		}
	}

	private class MyAdapter extends BaseAdapter{
		Context context;
		List<AdInfo> list;
		public MyAdapter(Context context,List<AdInfo> list) {
			this.context = context;
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// A row's id is simply its position in the list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AdInfo adInfo = list.get(position);
            View adatperView = null;
            try {
            	//App列表类型布局
            	adatperView = AppItemView.getInstance().getAdapterView(context,adInfo,0,0);
            	adatperView.setTag(adatperView);
			} catch (Exception e) {
				e.printStackTrace();
			}
            return adatperView;
		}
	}
}
