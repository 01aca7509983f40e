/*
 * Hosts two tabs, vowels and consonants, in a ViewPager whose adapter the presenter builds, with a
 * MagicIndicator title bar bound to that pager. Selecting a page logs an analytics event and asks
 * the presenter to refresh that page, and refreshOtherPage does the same for the current page on
 * demand. onResume and onStop together time each visible stay and log it in whole seconds.
 */
package com.velneno.module_tone.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.velneno.lib_common.common.BaseFindActivity;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.module_tone.R;
import com.velneno.module_tone.contract.TonePronunciationContract;
import com.velneno.module_tone.contract.impl.TonePronunciationPresenterImpl;
import com.velneno.module_tone.ui.adapter.ToneAdapter;
import com.velneno.lib_common.widget.MLinePagerIndicator;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * - 进入到课程发音界面
 */
public class TonePronunciationActivity extends BaseFindActivity<TonePronunciationContract.presenter> implements TonePronunciationContract.view {

    private ImageView ivBack;
    private MagicIndicator miTitle;
    private ViewPager vpTones;
    ToneAdapter adapter;
    /**
     * True until the first onResume, so the default tab is logged once per activity instance.
     */
    private boolean isFirstIn = true;
    /**
     * Wall-clock time of the latest onResume, read in onStop.
     */
    private long stayTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutID = R.layout.activity_tone_pronunciation;
        presenter = new TonePronunciationPresenterImpl();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void bindView() {
        super.bindView();
        ivBack = findViewById(R.id.iv_back);
        miTitle = findViewById(R.id.mi_title);
        vpTones = findViewById(R.id.vp_tones);
        // The presenter builds the page adapter with the support fragment manager, and the same
        // adapter object is later passed back to refreshTonePage.
        adapter = presenter.createTonePage(getSupportFragmentManager());
        vpTones.setAdapter(adapter);
    }

    @Override
    protected void setupView() {
        initStatusBar();
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Index 0 is vowels and 1 consonants; this order must match the adapter's pages, since
        // titles[i] is used both for tab text and for the analytics label.
        final String[] titles = new String[]{"元音", "辅音"};
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Fixed at two, the length of titles; a larger count would index past the array in
                // getTitleView.
                return 2;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                ColorTransitionPagerTitleView pagerTitleView = new ColorTransitionPagerTitleView(context);
                pagerTitleView.setNormalColor(getResources().getColor(R.color.font_color_A4));//未选择时的颜色
                pagerTitleView.setSelectedColor(getResources().getColor(R.color.font_color_48));//选择时的颜色
                pagerTitleView.setText(titles[index]);
                pagerTitleView.setTextSize(16);
                // Each tab is fixed at 84dp wide, converted to pixels for the screen density;
                // tapping a tab moves the pager to the same index.
                pagerTitleView.setWidth(DisplayUtil.dip2px(context, 84));
                pagerTitleView.setOnClickListener(view -> vpTones.setCurrentItem(index));
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                MLinePagerIndicator indicator = new MLinePagerIndicator(context);
                indicator.setLineHeight(DisplayUtil.dip2px(context, 2));
                indicator.setLineWidth(DisplayUtil.dip2px(context, 22));
                indicator.setColors(getResources().getColor(R.color.main_color));
                indicator.setMode(MLinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }
        });
        miTitle.setNavigator(commonNavigator);
        // ViewPagerHelper forwards the pager's scroll and selection events to the indicator so the
        // tab colors and underline follow swipes.
        ViewPagerHelper.bind(miTitle, vpTones);

        vpTones.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Runs on both swipes and tab taps; the initial page does not trigger it, which is
                // why onResume logs the vowel tab itself.
                UmengUtils.onEvent("tone_navbtn_click", titles[i]);
                presenter.refreshTonePage(i, adapter);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        ivBack.setOnClickListener(view -> finish());
    }
    /**
     * Public entry for refreshing the page currently shown, using the same presenter call as a
     * page switch.
     */
    public void refreshOtherPage(){
        int currentItem = vpTones.getCurrentItem();
        presenter.refreshTonePage(currentItem, adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on every resume, so each stay is timed separately.
        stayTime = System.currentTimeMillis();
        if (isFirstIn) {
            isFirstIn = false;
            UmengUtils.onEvent("tone_navbtn_click", "元音");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Elapsed milliseconds divided by 1000 and cast to int drop the fraction: a stay of
        // 125,800 ms is logged as 五十音 125.
        UmengUtils.onEvent("bottombar_icon_time", "五十音 " + (int) ((System.currentTimeMillis() - stayTime) / 1000));
    }
}
