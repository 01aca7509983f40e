/*
 * Hand-written binding for the old tone page: it looks up the three top buttons, the tab indicator
 * and the pager once, so callers reach them through these fields.
 */
package com.velneno.module_tone.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.pribevo.view.ScllorTabView;
import com.velneno.korean.DataBindingBase;
import com.velneno.module_tone.R;

/**
 * Binding of page_tone_old: the three top buttons, the tab indicator under them and the pager of tone lists.
 */
public class PageToneOldBinding extends DataBindingBase {

    public final Button btnShengMu;
    public final Button btnYunMu;
    public final Button btnShengDiao;
    public final ScllorTabView scrollTabViewTone;
    public final ViewPager viewPagerTone;

    /**
     * Each view is found once here; all later access goes through the fields.
     */
    public PageToneOldBinding(DataBindingComponent component, View root) {
        super(component, root);
        btnShengMu = root.findViewById(R.id.btn_shengMu);
        btnYunMu = root.findViewById(R.id.btn_yunMu);
        btnShengDiao = root.findViewById(R.id.btn_shengDiao);
        scrollTabViewTone = root.findViewById(R.id.scroll_tab_view_tone);
        viewPagerTone = root.findViewById(R.id.view_pager_tone);
    }
}
