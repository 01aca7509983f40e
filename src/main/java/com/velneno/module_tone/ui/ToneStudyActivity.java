/*
 * Shows one tone lesson as a swipeable pager of study pages with a row of letter titles underneath
 * that follows the pager. The presenter builds the page fragments and the title list and hands
 * them back through addFragmentToVp and setIndicatorList. The lesson comes from the launching
 * intent and is stored so that setupView can read it. Recording and playback go through shared
 * singletons, so they are stopped whenever the screen pauses or is destroyed.
 */
package com.velneno.module_tone.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velneno.lib_common.common.BaseFindActivity;
import com.velneno.lib_common.db.dbModel.DbFifty;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.audioRecordUtil.AudioRecorder;
import com.velneno.module_tone.R;
import com.velneno.module_tone.contract.ToneStudyContract;
import com.velneno.module_tone.contract.impl.ToneStudyPresenterImpl;
import com.velneno.module_tone.model.FiftyLessonModel;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ToneStudyActivity extends BaseFindActivity<ToneStudyContract.presenter> implements ToneStudyContract.view, View.OnClickListener {
    private ImageView mIvBack;
    private TextView txtStudyTitle;
    private ViewPager vpToneStudy;
    private MagicIndicator midBottomTitle;

    FragmentPagerAdapter adapter;

    FiftyLessonModel fiftyLessonModel;
    private FrameLayout flTitle;
    /**
     * Starts at 0 and is only updated when the pager's scroll state changes, so before any swipe
     * it points at the first page.
     */
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id and the presenter are set before super.onCreate, and the presenter is
        // bound to this view at the same point.
        layoutID = R.layout.activity_tone_study;
        presenter = new ToneStudyPresenterImpl();
        presenter.bindViewInter(this);
        super.onCreate(savedInstanceState);
        // flTitle is only assigned in bindView, so this call needs bindView to have run already.
        initImmerseStatusBar(flTitle);
    }

    @Override
    protected void bindView() {
        super.bindView();
        flTitle = findViewById(R.id.fl_title);
        mIvBack = findViewById(R.id.iv_back);
        txtStudyTitle = findViewById(R.id.txt_study_title);
        vpToneStudy = findViewById(R.id.vp_tone_study);
        midBottomTitle = findViewById(R.id.mid_bottom_title);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // setupView reads this model without a null check, so the launching intent must carry a
        // lesson under this key.
        fiftyLessonModel = intent.getParcelableExtra("tone_study_activity");

    }

    @Override
    protected void setupView() {
        super.setupView();
        // The lesson's study models are passed to the presenter, which is expected to call back
        // into addFragmentToVp and setIndicatorList.
        presenter.createPageFragmentList(fiftyLessonModel.getFiftyStudyModels());
        mIvBack.setOnClickListener(this);
        txtStudyTitle.setText(fiftyLessonModel.getLessonTitle());
        // Stores the lesson name and tone type as the last lesson learned, each time the screen is
        // set up.
        AppStateManager.getInstance().setLastLearnedToneLesson(fiftyLessonModel.getLessonName(), fiftyLessonModel.getLessonToneType());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioRecorder.getInstance().cancelRecord();
        AudioRecorder.getInstance().removeAudioRecord();
        PlayManager.getInstance().stopPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels and releases any recording and stops playback so that audio does not continue
        // while the screen is hidden.
        AudioRecorder.getInstance().cancelRecord();
        AudioRecorder.getInstance().removeAudioRecord();
        PlayManager.getInstance().stopPlay();

        // The adapter stays null until the presenter supplies it, so pausing before then skips the
        // page callback.
        if (adapter != null) {
            Fragment item = adapter.getItem(currentPosition);
            if (item instanceof ToneStudyPageFragment) {
                ToneStudyPageFragment fragment = (ToneStudyPageFragment) item;
                fragment.onHide();
            }
        }
    }

    @Override
    public void setIndicatorList(List<DbFifty> dbFifties) {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Gives one title per DbFifty entry, so the title count should match the page
                // count for the click positions to line up.
                return dbFifties.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int i) {
                ColorTransitionPagerTitleView commonPagerTitleView = new ColorTransitionPagerTitleView(context);
                commonPagerTitleView.setNormalColor(getResources().getColor(R.color.font_color_da));
                commonPagerTitleView.setSelectedColor(getResources().getColor(R.color.font_color_48));
                commonPagerTitleView.setText(dbFifties.get(i).getLetter());
                commonPagerTitleView.setTextSize(32);
                commonPagerTitleView.setWidth(DisplayUtil.dip2px(context, 66));
                // Tapping a title moves the pager to the page with the same index.
                commonPagerTitleView.setOnClickListener(view -> vpToneStudy.setCurrentItem(i));

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null shows no indicator bar, only the titles changing color.
                return null;
            }
        });
        midBottomTitle.setNavigator(commonNavigator);
        // Keeps the title row's scroll and selection in step with the pager.
        ViewPagerHelper.bind(midBottomTitle, vpToneStudy);
    }

    @Override
    public void addFragmentToVp(FragmentPagerAdapter fragmentPagerAdapter) {
        this.adapter = fragmentPagerAdapter;
        vpToneStudy.setAdapter(adapter);
        vpToneStudy.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Re-reads the current page on every state change rather than in onPageSelected.
                currentPosition = vpToneStudy.getCurrentItem();
                ToneStudyPageFragment currentFragment = presenter.getCurrentFragment(currentPosition);
                if (currentFragment != null) {
                    // State 0 is ViewPager's idle state: once scrolling settles the shown page is
                    // told it is visible, and while dragging or settling its Lottie animation is
                    // stopped.
                    if (state == 0) {
                        currentFragment.onTabShow();
                    } else {
                        currentFragment.stopLottieAnim();
                    }
                }
            }
        });
    }

    @Override
    public void setCurrentItem(int currentItem) {
        vpToneStudy.setCurrentItem(currentItem);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Releases the recorder after the default back handling has run.
        AudioRecorder.getInstance().removeAudioRecord();
    }
}
