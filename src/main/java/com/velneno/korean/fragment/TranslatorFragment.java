/*
 * Translator tab fragment that inflates its layout and TraslatorViewController once. It returns
 * the same view on every later onCreateView, so the controller keeps its state across tab
 * switches.
 */
package com.velneno.korean.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velneno.korean.R;
import com.pribevo.yueyu.viewcontroller.TraslatorViewController;

/**
 * 翻译fragment
 *
 */
public class TranslatorFragment extends Fragment {

	View parentView;
	TraslatorViewController traslatorViewController;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated once and reused; a reused view is first detached from its old parent.
		if (parentView == null) {
			parentView = inflater.inflate(R.layout.fragment5_translator, container, false);
			traslatorViewController = new TraslatorViewController(getActivity(), parentView);
			traslatorViewController.initView();
		} else {
			ViewGroup parent = (ViewGroup) parentView.getParent();
			if (parent != null) {
				parent.removeView(parentView);
			}
		}
		return parentView;
	}
}
