/*
 * Holds only the Context it is given, with no other state or behaviour.
 */
package com.pribevo.adapter;

import android.content.Context;

public class StageAdapter {

	Context context;

	public StageAdapter(Context context) {
		this.context = context;
	}

}
