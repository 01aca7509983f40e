/*
 * Shows the song screen. It inflates song_main and builds a SongViewController once on the first
 * onCreateView, and later calls reuse that cached view. Each resume refreshes the controller's ads
 * adapter.
 */
package com.velneno.korean.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velneno.korean.R;
import com.pribevo.yueyu.viewcontroller.SongViewController;

/**
 * 歌曲fragment
 *
 */
public class SongFragment extends Fragment {
	View parentView;
	SongViewController songViewController;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (parentView == null) {
			parentView = inflater.inflate(R.layout.song_main, container,
					false);
			songViewController = new SongViewController(getActivity(), parentView);
			songViewController.initView();
		} else {
			// The reused view is detached from its old container first, because a View cannot have
			// two parents.
			ViewGroup parent = (ViewGroup) parentView.getParent();
			if (parent != null) {
				parent.removeView(parentView);
			}
		}
		return parentView;
	}
	@Override
	public void onResume() {
		// The controller is null before the first onCreateView, so the refresh is skipped in that
		// case.
		if (songViewController!=null) {
			songViewController.refreshAdsAdapter();
		}
		super.onResume();
	}

}
