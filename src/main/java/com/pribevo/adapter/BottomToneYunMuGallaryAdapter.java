/*
 * Reuses the initial-consonant gallery behaviour but replaces its tone list with ToneDataManager's
 * vowel list.
 */
package com.pribevo.adapter;

import android.app.Activity;
import android.view.View;

public class BottomToneYunMuGallaryAdapter extends
		BottomToneShengmuGallaryAdapter {

	public BottomToneYunMuGallaryAdapter(Activity c, View view) {
		super(c, view);
		this.toneList = this.toneDataManager.getYunMuList();
	}

}
