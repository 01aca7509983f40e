/*
 * Shows lessons in a two-tab pager, with a MagicIndicator title bar bound to the ViewPager.
 * setupView builds the tab titles and the underline indicator, then asks the presenter to create
 * the pager adapter. The presenter hands the adapter back through setVpAdapter, which then asks it
 * to pick the starting page. setCurrentPage and getCurrentItemPage let the presenter move and read
 * the pager position.
 */
package com.velneno.module_tone.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velneno.lib_common.common.BaseFindActivity;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.module_tone.R;
import com.velneno.module_tone.contract.ToneLessonContract;
import com.velneno.module_tone.contract.impl.ToneLessonPresenterImpl;
import com.velneno.lib_common.widget.MLinePagerIndicator;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ToneLessonActivity extends BaseFindActivity<ToneLessonContract.presenter> implements ToneLessonContract.view {
    private RelativeLayout rlTitle;
    private ImageView ivBack;
    private MagicIndicator miTitle;
    private ViewPager vpLesson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id and presenter must be set before super.onCreate, which builds the screen
        // from them.
        layoutID = R.layout.activity_tone_lesson;
        presenter = new ToneLessonPresenterImpl();
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate because rlTitle is assigned only in bindView.
        initImmerseStatusBar(rlTitle, true);
    }

    @Override
    protected void bindView() {
        super.bindView();
        rlTitle = findViewById(R.id.rl_title);
        ivBack = findViewById(R.id.iv_back);
        miTitle = findViewById(R.id.mi_title);
        vpLesson = findViewById(R.id.vp_lesson);
    }

    @Override
    protected void setupView() {
        super.setupView();

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // The number of tabs comes from this array, so the adapter's page count has to match its
        // two entries.
        final String[] itemTitle = {"元音", "辅音"};
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return itemTitle.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.font_color_48));
                simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.font_color_A4));
                simplePagerTitleView.setTextSize(16);
                // Each tab title is a fixed 128dp wide rather than wrapping its text.
                simplePagerTitleView.setWidth(DisplayUtil.dip2px(context, 128));
                simplePagerTitleView.setText(itemTitle[index]);
                // The captured index lets a tap on a title switch the pager to that page, while
                // ViewPagerHelper keeps the indicator in sync with swipes.
                simplePagerTitleView.setOnClickListener(v -> vpLesson.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                MLinePagerIndicator indicator = new MLinePagerIndicator(context);
                indicator.setLineHeight(DisplayUtil.dip2px(context, 2));
                indicator.setLineWidth(DisplayUtil.dip2px(context, 22));
                indicator.setColors(getResources().getColor(R.color.main_color));
                // MODE_EXACTLY keeps the underline at the fixed 22dp width set above, instead of
                // matching the title's width.
                indicator.setMode(MLinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(DisplayUtil.dip2px(context, 7));
                return indicator;
            }
        });
        miTitle.setNavigator(commonNavigator);
        ViewPagerHelper.bind(miTitle, vpLesson);

        presenter.createVpAdapter(getSupportFragmentManager());
        ivBack.setOnClickListener((v) -> finish());
    }

    @Override
    public void setVpAdapter(PagerAdapter pagerAdapter) {
        vpLesson.setAdapter(pagerAdapter);
        // The starting page is requested only after setAdapter, because ViewPager ignores
        // setCurrentItem while it has no adapter.
        presenter.setCurrentPage();
    }

    @Override
    public void setCurrentPage(int currentPage) {
        vpLesson.setCurrentItem(currentPage);
    }

    @Override
    public int getCurrentItemPage() {
        return vpLesson.getCurrentItem();
    }
}
