/*
 * Pronunciation tab fragment that inflates its layout and ToneViewController once and reuses both
 * across view recreation. When the fragment is destroyed, it tells the controller to stop
 * recording.
 */
package com.velneno.korean.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velneno.korean.R;
import com.pribevo.yueyu.viewcontroller.ToneViewController;

/**
 * 发音fragment
 *
 */
public class ToneFragment extends Fragment {

	View parentView;
	ToneViewController toneViewController;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated once and reused; a reused view is first detached from its old parent.
		if (parentView == null) {
			parentView = inflater.inflate(R.layout.fragment2_tone, container, false);
			toneViewController = new ToneViewController(getActivity(), parentView);
			toneViewController.initView();
		} else {
			ViewGroup parent = (ViewGroup) parentView.getParent();
			if (parent != null) {
				parent.removeView(parentView);
			}
		}
		return parentView;
	}

	@Override
	public void onDestroy() {
		// The controller is still null if onCreateView never ran, so it is checked before
		// onDestory is called.
		if (toneViewController != null) {
			// 停止录音
			toneViewController.onDestory();
		}
		super.onDestroy();
	}
}
