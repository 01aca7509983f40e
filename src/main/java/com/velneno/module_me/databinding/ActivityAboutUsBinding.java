/*
 * Gives the about-us screen direct fields for its top bar include and the two footer TextViews.
 * All three are looked up once against the inflated root in the constructor.
 */
package com.velneno.module_me.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.korean.DataBindingBase;
import com.velneno.lib_coremodel.databinding.IncludeTopbarBinding;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.module_me.R;

/**
 * Binding of activity_about_us: the top bar and the two footer lines (record number, company).
 */
public class ActivityAboutUsBinding extends DataBindingBase {
    public final IncludeTopbarBinding topBar;
    public final TextView appCode2;
    public final TextView company;

    public ActivityAboutUsBinding(DataBindingComponent component, View root) {
        super(component, root);
        // The include is bound as its own IncludeTopbarBinding, so setTopBar below only has to
        // forward to it.
        topBar = IncludeTopbarBinding.bind(root.findViewById(R.id.top_bar_about_us));
        appCode2 = root.findViewById(R.id.appCode2);
        company = root.findViewById(R.id.company);
    }

    /**
     * Lets the activity set the bar's title and back action without reaching into the include.
     */
    public void setTopBar(TopBar bar) {
        topBar.setTopBar(bar);
    }
}
