package com.velneno.module_me.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.velneno.korean.DataBindingBase;
import com.velneno.lib_coremodel.databinding.IncludeTopbarBinding;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.module_me.R;

/**
 * Binding of activity_share: only its top bar is bound, the rest is looked up by the activity.
 */
public class ActivityShareBinding extends DataBindingBase {
    public final IncludeTopbarBinding topLay;

    public ActivityShareBinding(DataBindingComponent component, View root) {
        super(component, root);
        topLay = IncludeTopbarBinding.bind(root.findViewById(R.id.topLay));
    }

    public void setTopBar(TopBar bar) {
        topLay.setTopBar(bar);
    }
}
