/*
 * Shows a four-tab screen of the user's word lists: today, often wrong, being learned and
 * mastered. Each tab is a WordListFragment that differs only in its "word_list_mode" value. A
 * MagicIndicator tab bar is bound to a ViewPager, and the starting page comes from the intent.
 * Analytics events fire when a page is selected and when the already-visible tab is tapped. The
 * titles array, the fragment list and both switch statements share the same index order 0-3, so
 * reordering one means reordering all of them.
 */
package com.velneno.wordrecitaion.ui.main;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velneno.lib_common.common.BaseLifecycleActivity;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.widget.MLinePagerIndicator;
import com.velneno.wordrecitaion.R;
import com.velneno.wordrecitaion.ui.book.adapter.BookViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 单词列表页面
 *
 */
@SuppressWarnings("unchecked")
@Route(path = "/recitation/word_list_activity")
public class WordListActivity extends BaseLifecycleActivity {

    private MagicIndicator miIndicator;
    private ViewPager vpWordList;

    /**
     * Page index from "word_list_start_page", 0 (today) when the extra is missing.
     */
    private int startItem;

    private TextView tvBookPlanTitle;
    private RelativeLayout llTitle;
    private ImageView ivBookPlanBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutID = R.layout.activity_word_list;
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        startItem = getIntent().getIntExtra("word_list_start_page", 0);
    }

    @Override
    protected void initView() {
        super.initView();
        tvBookPlanTitle = findViewById(R.id.tv_book_plan_title);
        llTitle = findViewById(R.id.ll_title);
        ivBookPlanBack = findViewById(R.id.iv_book_plan_back);
        miIndicator = findViewById(R.id.mi_indicator);
        vpWordList = findViewById(R.id.vp_word_list);
    }

    @Override
    protected void setupView() {
        super.setupView();
        initImmerseStatusBar(llTitle, true);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Index order here must match the fragment list below and the switch cases.
        final String[] itemTitle = {"今日单词", "常错单词", "正在学习", "掌握单词"};
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return itemTitle.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setSelectedColor(context.getResources().getColor(R.color.font_color_48));
                colorTransitionPagerTitleView.setNormalColor(context.getResources().getColor(R.color.font_color_A4));
                colorTransitionPagerTitleView.setTextSize(16f);
                colorTransitionPagerTitleView.setText(itemTitle[index]);
                colorTransitionPagerTitleView.setOnClickListener(v -> {
                    // The previous page is read before switching. If the tap changes the page,
                    // onPageSelected already logs the event, so returning here avoids logging it
                    // twice. Only a tap on the current tab is logged from this listener.
                    int previousItem = vpWordList.getCurrentItem();
                    vpWordList.setCurrentItem(index);
                    if (previousItem != index) {
                        return;
                    }
                    switch (index) {
                        case 0:
                            //友盟事件
                            UmengUtils.onEvent("word_myword_today_click");
                            break;
                        case 1:
                            //友盟事件
                            UmengUtils.onEvent("word_myword_mistake_click");
                            break;
                        case 2:
                            //友盟事件
                            UmengUtils.onEvent("word_myword_studying_word_click");
                            break;
                        case 3:
                            //友盟事件
                            UmengUtils.onEvent("word_myword_known_click");
                            break;
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Fixed-width underline, 2dp tall and 44dp wide, drawn 9dp from the bottom in the
                // main colour.
                MLinePagerIndicator linePagerIndicator = new MLinePagerIndicator(context);
                linePagerIndicator.setLineHeight(DisplayUtil.dip2px(context, 2f));
                linePagerIndicator.setLineWidth(DisplayUtil.dip2px(context, 44f));
                linePagerIndicator.setColors(getResources().getColor(R.color.main_color));
                linePagerIndicator.setMode(MLinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setYOffset(DisplayUtil.dip2px(context, 9f));
                return linePagerIndicator;
            }
        });
        miIndicator.setNavigator(commonNavigator);
        // Binding forwards pager scrolls and selections to the indicator, so the highlighted tab
        // follows swipes as well as taps.
        ViewPagerHelper.bind(miIndicator, vpWordList);

        vpWordList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                // Fires on every page change, whether from a swipe, a tab tap or setCurrentItem.
                switch (index) {
                    case 0:
                        //友盟事件
                        UmengUtils.onEvent("word_myword_today_click");
                        break;
                    case 1:
                        //友盟事件
                        UmengUtils.onEvent("word_myword_mistake_click");
                        break;
                    case 2:
                        //友盟事件
                        UmengUtils.onEvent("word_myword_studying_word_click");
                        break;
                    case 3:
                        //友盟事件
                        UmengUtils.onEvent("word_myword_known_click");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        Bundle todayBundle = new Bundle();
        // Each fragment differs only by its mode value, passed in a new Bundle.
        todayBundle.putInt("word_list_mode", WordListFragment.DAILY_MODE);
        WordListFragment wordListTodayFragment = WordListFragment.getInstance(todayBundle);

        Bundle mistake = new Bundle();
        mistake.putInt("word_list_mode", WordListFragment.WRONG_MODE);
        WordListFragment wordListMistakeFragment = WordListFragment.getInstance(mistake);

        Bundle studying = new Bundle();
        studying.putInt("word_list_mode", WordListFragment.LEARNING_MODE);
        WordListFragment wordListStudyingWordFragment = WordListFragment.getInstance(studying);

        Bundle known = new Bundle();
        known.putInt("word_list_mode", WordListFragment.FAMILIAR_MODE);
        WordListFragment wordListKnownFragment = WordListFragment.getInstance(known);

        // List order sets the page index: today 0, mistakes 1, learning 2, known 3.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(wordListTodayFragment);
        fragments.add(wordListMistakeFragment);
        fragments.add(wordListStudyingWordFragment);
        fragments.add(wordListKnownFragment);

        BookViewPagerAdapter adapter = new BookViewPagerAdapter(getSupportFragmentManager(), fragments);
        vpWordList.setAdapter(adapter);

        // Runs after the adapter is set and the listener is added. A non-zero start page therefore
        // triggers onPageSelected and logs that tab's event, while page 0 does not.
        vpWordList.setCurrentItem(startItem);

        // Closes the screen with finish(), not popActivity().
        ivBookPlanBack.setOnClickListener(v -> finish());

    }
}
