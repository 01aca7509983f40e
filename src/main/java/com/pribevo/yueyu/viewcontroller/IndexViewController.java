/*
 * Shows a first-run guide: a ViewPager of guide pages with a dot indicator, on top of an overlay
 * layout. Reaching the page at index 3 hides the dots and, three seconds later, posts a message to
 * a static handler. The handler plays the exit animation once, hides the overlay, saves
 * isshowIndex as true and restores the status bar colour. The fields are static so the handler can
 * reach them, which means the latest controller's Activity and views are the ones used.
 */
package com.pribevo.yueyu.viewcontroller;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.velneno.korean.R;
import com.pribevo.adapter.IndexAdapter;
import com.pribevo.utils.Preference;
import com.pribevo.utils.StatusBarUtils;
import com.jakewharton.android.viewpagerindicator.ImagePageIndicator;

public class IndexViewController {
	private View view;
	/**
	 * Static and overwritten by each new controller, so the static handler always works on the
	 * most recently built guide.
	 */
	private static Activity context;
	private static ViewPager viewPager;
	private ImagePageIndicator pageIndicator;
	private static RelativeLayout indexLayer;
	public static final int HANDLER_MSG_HIDE_INDEXLAYER = 4;
	
	public static boolean isStartAnim = false;
	public IndexViewController(Activity context, View view){
		this.view = view;
		IndexViewController.context = context;
	}
	
	public void initView() {
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		pageIndicator = (ImagePageIndicator) view.findViewById(R.id.pageIndicator);
		indexLayer = (RelativeLayout) view.findViewById(R.id.indexLay);
		indexLayer.setVisibility(View.VISIBLE);
		// Reset here so that a guide set up again can play its exit animation once more.
		isStartAnim = false;
		IndexAdapter adapter = new IndexAdapter(context);
		viewPager.setAdapter(adapter);
		pageIndicator.setNormalSrc(context.getResources().getDrawable(R.drawable.dot_n));
		pageIndicator.setCheckedSrc(context.getResources().getDrawable(R.drawable.dot_p));
		pageIndicator.setViewPager(viewPager); 
		pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Index 3 is the fourth page. Swiping back shows the dots again, but a message
				// already queued is not cancelled.
				if(position == 3){
					pageIndicator.setVisibility(View.GONE);
					// isStartAnim changes only inside startAnim, so leaving page 3 and returning
					// within three seconds queues a second message. startAnim's own check then
					// drops it.
					if(!isStartAnim){
						Message msg = new Message();
						msg.what = HANDLER_MSG_HIDE_INDEXLAYER;
						myHandler.sendMessageDelayed(msg, 3000);
					}
				}else{
					pageIndicator.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// The bar colour is switched off while the guide shows; startAnim switches it back on when
		// the exit finishes.
		StatusBarUtils.setSetBarColor(false);
	}

	public static Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HANDLER_MSG_HIDE_INDEXLAYER:
				startAnim();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private static void startAnim() {
		if(!isStartAnim){
			// Set before the animation so later messages return at once. It is reset only when the
			// guide view is set up again, so the exit runs once per shown guide.
			isStartAnim = true;
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.guide_exit);
			indexLayer.startAnimation(anim);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					indexLayer.setVisibility(View.GONE);
					// Persists that the guide has been shown.
					Preference.getEditor(context).putBoolean("isshowIndex", true).commit();
					StatusBarUtils.setSetBarColor(true);
					StatusBarUtils.setStatusBarColor(context);
				}
			});
		}
	}
}
