/*
 * Toggles a popup menu anchored to a given view. The first call, or a call with a different
 * Activity or anchor, builds the menu; later calls reuse it. Each call shows the menu if it is
 * hidden and dismisses it if it is showing. The items open the app wall or feedback, and each logs
 * an event first.
 */
package com.pribevo.yueyu.viewcontroller;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import com.velneno.korean.R;
import com.pribevo.utils.AdsUtils;
import com.pribevo.utils.LogUtil;
import com.pribevo.utils.UmengUtils;
import com.pribevo.utils.Utils;
import com.mcxiaoke.popupmenu.PopupMenuCompat;

public class MainMenuController {
	/**
	 * Kept statically and built again whenever the Activity or anchor view differs from the
	 * ones it was built for.
	 */
	private static PopupMenuCompat popupMenu;
	private static Activity popupContext;
	private static View popupAnchor;
	public static void showPopupMenu(final Activity context, View view){
		LogUtil.v("showPopupMenu");
		// Activity and anchor are compared by identity. The listener captures the context given at
		// build time, which always equals popupContext because a different Activity forces a
		// rebuild.
		if(popupMenu == null || popupContext != context || popupAnchor != view){
			popupContext = context;
			popupAnchor = view;
			popupMenu = new PopupMenuCompat(context, view);
			popupMenu.inflate(R.menu.main_menu_no_appwall);
			PopupMenuCompat.OnMenuItemClickListener onMenuItemClickListener = new PopupMenuCompat.OnMenuItemClickListener(){
				public boolean onMenuItemClick(MenuItem item) {
					switch (item.getItemId()) {
					case R.id.point:
						UmengUtils.onEvent(context,"ads_mune_click");
						AdsUtils.showAppWall(context);
						break;
					case R.id.feedback:
						UmengUtils.onEvent(context,"menu_feedback_click");
						Utils.feedBack(context);
						break;
					default:
						break;
					}
					// Returns true for every item, including unknown ids, so each click counts as
					// handled.
					return true;
				}
			};
			popupMenu.setOnMenuItemClickListener(onMenuItemClickListener);
		}
		LogUtil.v("isshowing:"+popupMenu.isShowing());
		if(popupMenu.isShowing()){
			popupMenu.dismiss();
		}else{
			popupMenu.show();
		}
	}
}
