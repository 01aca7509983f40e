/*
 * Shows the course study screen from its layout and does nothing else.
 */
package com.pribevo.test;

import android.app.Activity;
import android.os.Bundle;

import com.velneno.korean.R;

public class StudyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.course_study);
	}
}
