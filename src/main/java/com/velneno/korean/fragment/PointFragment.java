/*
 * Shows the points screen. It inflates fragment4_point and builds a PointViewController once,
 * reuses that view on later onCreateView calls, and refreshes the controller on resume. The
 * controller is kept in a static field so the static methods can push point updates from
 * elsewhere. isShowing is true only between onResume and onPause.
 */
package com.velneno.korean.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velneno.korean.R;
import com.pribevo.utils.LogUtil;
import com.pribevo.yueyu.viewcontroller.PointViewController;

public class PointFragment extends Fragment {
	View parentView;
	/**
	 * ownController records the controller this fragment created, so onDestroy clears the shared
	 * static only if it still points there.
	 */
	static PointViewController pointViewController;
	private PointViewController ownController;
	public static boolean isShowing;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (parentView == null) {
			parentView = inflater.inflate(R.layout.fragment4_point,
					container, false);
			pointViewController = new PointViewController(getActivity(), parentView);
			ownController = pointViewController;
			pointViewController.initView(true);
			LogUtil.v("init pointFragment");
		} else {
			// The cached view may still be attached to its previous container. It is detached here
			// because a View cannot be added to a second parent.
			ViewGroup parent = (ViewGroup) parentView.getParent();
			if (parent != null) {
				parent.removeView(parentView);
			}
			pointViewController.reInitView();
		}
		return parentView;
	}
	
	@Override
	public void onResume() {
		if (pointViewController != null) {
			pointViewController.isNeedToWriteAddress();
			pointViewController.showPointAdded();
			pointViewController.onResume();
			pointViewController.initPointMall();
			LogUtil.v("point fragment onresume");
		}
		isShowing = true;
		super.onResume();
	}
	
	public static void showPointAdded() {
		if (pointViewController != null) {
			pointViewController.showPointAdded();
			
		}
	}
	/**
	 * Unlike showPointAdded, this only updates the controller while this fragment is resumed.
	 */
	public static void showPointAddedWhenShowing() {
		if (isShowing && pointViewController != null) {
			pointViewController.showPointAdded();
		}
	}
	@Override
	public void onPause() {
		isShowing = false;
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (pointViewController == ownController) {
			pointViewController = null;
		}
		ownController = null;
		super.onDestroy();
	}
}
