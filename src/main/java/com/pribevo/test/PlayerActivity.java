/*
 * Shows the player screen from its layout and holds no state or logic of its own.
 */
package com.pribevo.test;

import android.app.Activity;
import android.os.Bundle;

import com.velneno.korean.R;

public class PlayerActivity extends Activity{


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.player_main);
	}

}
