/*
 * Fills a four-slot recommended-apps panel from RecommendedUtils.getAppList, or hides the whole
 * panel when it can't be filled. initView looks up the four row layouts, icons and titles in
 * mainView. Only if the list has at least four entries and the isShowAppList switch read through
 * UmengUtils is on does it set each title, load each icon URL through the shared ImageLoader, and
 * give each row a click listener bound to a fixed list index. A click launches the app when its
 * entry reports it is installed; otherwise it logs an event and sends the user to download the
 * app.
 */
package com.pribevo.yueyu.viewcontroller;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneno.korean.R;
import com.pribevo.applist.AppInfo;
import com.pribevo.applist.RecommendedUtils;
import com.pribevo.utils.UmengUtils;
import com.pribevo.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecommendedViewController {
	private View mainView;
	private Activity context;
	public RecommendedViewController(Activity mContext,View v) {
		mainView=v;
		context=mContext;
	}
	public void initView(){
		final LinearLayout adsLayer=(LinearLayout) mainView.findViewById(R.id.adsLayer);
		LinearLayout app1Layer=(LinearLayout) mainView.findViewById(R.id.app1);
		LinearLayout app2Layer=(LinearLayout) mainView.findViewById(R.id.app2);
		LinearLayout app3Layer=(LinearLayout) mainView.findViewById(R.id.app3);
		LinearLayout app4Layer=(LinearLayout) mainView.findViewById(R.id.app4);
		
		ImageView app1Icon =(ImageView) mainView.findViewById(R.id.app1Icon);
		ImageView app2Icon =(ImageView) mainView.findViewById(R.id.app2Icon);
		ImageView app3Icon =(ImageView) mainView.findViewById(R.id.app3Icon);
		ImageView app4Icon =(ImageView) mainView.findViewById(R.id.app4Icon);
		
		TextView app1Title=(TextView) mainView.findViewById(R.id.app1title);
		TextView app2Title=(TextView) mainView.findViewById(R.id.app2title);
		TextView app3Title=(TextView) mainView.findViewById(R.id.app3title);
		TextView app4Title=(TextView) mainView.findViewById(R.id.app4title);
		
		// The list is final so the anonymous click listeners below can capture it; each listener
		// reads its own entry, at fixed index 0 to 3, when the click happens.
		final List<AppInfo> appList=RecommendedUtils.getAppList(context);
		// Size is tested first, so with fewer than four entries the && stops before the switch is
		// read and the panel is hidden; entries past the fourth are never shown. Example: a list
		// of three apps goes straight to the else branch.
		if(appList.size()>=4&& UmengUtils.getSwitherConfigParamsCanNUll(context, "isShowAppList")){
			app1Title.setText(appList.get(0).getAppTitle());
			app2Title.setText(appList.get(1).getAppTitle());
			app3Title.setText(appList.get(2).getAppTitle());
			app4Title.setText(appList.get(3).getAppTitle());
			ImageLoader.getInstance().displayImage(appList.get(0).getAppIconUrl(), app1Icon);
			ImageLoader.getInstance().displayImage(appList.get(1).getAppIconUrl(), app2Icon);
			ImageLoader.getInstance().displayImage(appList.get(2).getAppIconUrl(), app3Icon);
			ImageLoader.getInstance().displayImage(appList.get(3).getAppIconUrl(), app4Icon);
			app1Layer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(appList.get(0).isInstall()){
						PackageManager packageManager = context.getPackageManager();  
					      Intent intent=new Intent();  
					      // getLaunchIntentForPackage returns null when the package has no
					      // launchable activity, and in that case the click does nothing.
					      intent=packageManager.getLaunchIntentForPackage(appList.get(0).getPackageName());  
					      if(intent!=null) context.startActivity(intent);
					}else{
						// Only the download path records the RecommendedAppClick event, with the
						// package name as its value; launches of installed apps are not counted.
						UmengUtils.onEvent(context, "RecommendedAppClick", appList.get(0).getPackageName()+"");
						Utils.goDownload(context, appList.get(0).getPackageName());
					}
				}
			});
			app2Layer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(appList.get(1).isInstall()){
						PackageManager packageManager = context.getPackageManager();  
					      Intent intent=new Intent();  
					      intent=packageManager.getLaunchIntentForPackage(appList.get(1).getPackageName());  
					      if(intent!=null) context.startActivity(intent);
					}else{
						UmengUtils.onEvent(context, "RecommendedAppClick", appList.get(1).getPackageName()+"");
						Utils.goDownload(context, appList.get(1).getPackageName());
					}
				}
			});
			app3Layer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(appList.get(2).isInstall()){
						PackageManager packageManager = context.getPackageManager();  
					      Intent intent=new Intent();  
					      intent=packageManager.getLaunchIntentForPackage(appList.get(2).getPackageName());  
					      if(intent!=null) context.startActivity(intent);
					}else{
						UmengUtils.onEvent(context, "RecommendedAppClick", appList.get(2).getPackageName()+"");
						Utils.goDownload(context, appList.get(2).getPackageName());
					}
				}
			});
			app4Layer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(appList.get(3).isInstall()){
						PackageManager packageManager = context.getPackageManager();  
					      Intent intent=new Intent();  
					      intent=packageManager.getLaunchIntentForPackage(appList.get(3).getPackageName());  
					      if(intent!=null) context.startActivity(intent);
					}else{
						UmengUtils.onEvent(context, "RecommendedAppClick", appList.get(3).getPackageName());
						Utils.goDownload(context, appList.get(3).getPackageName());

					}
				}
			});
		}else{
			// GONE removes the panel and the space it takes from the layout, and the four rows are
			// left without click listeners.
			adsLayer.setVisibility(View.GONE);
		}
	}
}
