/*
 * Base activity that sets up the support action bar after the parent onCreate. It gives the bar a
 * back arrow as the home-as-up indicator, enables the home button and sets a title from the
 * subclass's setTitleId resource.
 */
package com.velneno.lib_common.common;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.velneno.lib_common.R;

public abstract class BaseActionBarCompatActivity extends BaseCompatActivity {
    protected ActionBar mActionBar;

    protected void setTitle(String title) {
        // Does nothing when the theme gives no action bar, or before onCreate has fetched it.
        if (mActionBar != null)
            mActionBar.setTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActionBar = getSupportActionBar();

        if (mActionBar != null) {
            mActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setHomeButtonEnabled(true);
            mActionBar.setTitle(setTitleId());
        }
    }

    protected abstract int setTitleId();
}
