/*
 * Hosts a three-page song ranking screen with a collapsing header, text indicators for the pages
 * and a period selector for the weekly ranking. setupView wires the navigation and analytics
 * clicks, offsets the header for the status bar, and fills the pager with week, all-time and new
 * ranking fragments, reusing any fragment already registered for a pager slot. Those fragments
 * push data back: the all-time fragment supplies the top singers' avatars through setTopStar, and
 * the week fragment supplies periods through setPeriods. Choosing a period in the popup records
 * its index and asks the current week fragment to reload that period's ranking.
 */
package com.velneno.module_learn.music.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velneno.lib_common.common.BaseBindingActivity;
import com.velneno.lib_common.common.BasePagerAdapter;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_coremodel.utils.LoginCheckUtils;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ActivitySongRankingBinding;
import com.velneno.module_learn.model.PeriodBean;
import com.velneno.module_learn.model.SongRankingBean;
import com.velneno.module_learn.music.presenter.SongRankingListContract;
import com.velneno.module_learn.music.presenter.impl.SongRankingListImpl;
import com.velneno.module_learn.view.dialog.PeriodsSelectPopup;
import com.velneno.module_learn.view.dialog.SongDescriptionPopup;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class SongRankingListActivity extends BaseBindingActivity<SongRankingListContract.Presenter> implements SongRankingListContract.View {

    private ActivitySongRankingBinding mBinding;
    private BasePagerAdapter pagerAdapter;
    private TextView[] pageIndicators;
    private List<PeriodBean> periodList;
    /**
     * Holds the index last picked in the period popup; it starts at 0 and is passed to each new
     * popup.
     */
    private int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutID = R.layout.activity_song_ranking;
        mBinding = bindingView(layoutID);
        presenter = new SongRankingListImpl();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupView() {
        super.setupView();
        mBinding.ivBack.setOnClickListener(v -> {
            finish();
        });
        mBinding.clSingerList.setOnClickListener( view -> {
            // Opening the full singer list requires a passing login check, and the analytics event
            // is logged only when the check passes.
            if (LoginCheckUtils.canUseFunction(this)){
                UmengUtils.onEvent("idol_list_click");
                Intent intent = new Intent(SongRankingListActivity.this,AllSingerListActivity.class);
                intent.putExtra("current_type",AllSingerListActivity.SINGER_TYPE);
                startActivity(intent);
            }
        });

        initImmerseStatusBar(mBinding.tbTitle);
        // The title image margin and the collapsing toolbar's minimum height both grow by the
        // status bar height; for example, a 24 px status bar increases each by 24.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)mBinding.ivMusicTitle.getLayoutParams();
        layoutParams.topMargin += ImmersionBar.getStatusBarHeight(this);
        mBinding.ctlTitle.setMinimumHeight(mBinding.ctlTitle.getMinimumHeight()+ImmersionBar.getStatusBarHeight(this));

        // Indicator order must match page order (0 week, 1 all-time, 2 new), because
        // onPageSelected indexes this array by page position.
        pageIndicators = new TextView[]{mBinding.txtWeek, mBinding.txtAll, mBinding.txtNew};
        List<Fragment> pagerList = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putInt("current_type",SongListFragment.WEEK_LIST);
        // A fragment already registered for this pager slot is reused instead of creating a new
        // one; new fragments receive their ranking type through the bundle.
        SongListFragment streetFragment = (SongListFragment)findFragmentFromPageAdapter(mBinding.vpSongList.getId(),0);
        pagerList.add(streetFragment == null ? SongListFragment.getInstance(bundle):streetFragment);

        // Each page gets its own new bundle because each fragment keeps a reference to the
        // arguments object it was given.
        bundle = new Bundle();
        bundle.putInt("current_type",SongListFragment.ALL_LIST);
        SongListFragment allFragment = (SongListFragment)findFragmentFromPageAdapter(mBinding.vpSongList.getId(),1);
        pagerList.add(allFragment == null ? SongListFragment.getInstance(bundle):allFragment);

        bundle = new Bundle();
        bundle.putInt("current_type",SongListFragment.NEW_LIST);
        SongListFragment newFragment= (SongListFragment)findFragmentFromPageAdapter(mBinding.vpSongList.getId(),2);
        pagerList.add(newFragment== null ? SongListFragment.getInstance(bundle):newFragment);
        pagerAdapter = new BasePagerAdapter(getSupportFragmentManager(),pagerList);
        mBinding.vpSongList.setAdapter(pagerAdapter);

        mBinding.vpSongList.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Clearing every indicator before selecting one keeps exactly one highlighted, and
                // the period title is shown only on the week page.
                for (TextView view:pageIndicators) {
                    view.setSelected(false);
                }
                pageIndicators[position].setSelected(true);
                if(pageIndicators[position] == mBinding.txtWeek){
                    mBinding.txtPeriodTitle.setVisibility(View.VISIBLE);
                }else {
                    mBinding.txtPeriodTitle.setVisibility(View.GONE);
                }
            }
        });

        // Page 0 is the initial page, so its indicator is selected here, because adding the
        // listener fires no page-change event for the starting page.
        mBinding.txtWeek.setSelected(true);
        mBinding.txtWeek.setOnClickListener(view -> mBinding.vpSongList.setCurrentItem(0));
        mBinding.txtAll.setOnClickListener(view -> mBinding.vpSongList.setCurrentItem(1));
        mBinding.txtNew.setOnClickListener(view -> mBinding.vpSongList.setCurrentItem(2));
        mBinding.ivMore.setOnClickListener(view -> {
            UmengUtils.onEvent("music_regulation_click");
            SongDescriptionPopup popup = new SongDescriptionPopup(this);
            popup.showPopupWindow();
        });
    }

    @Override
    public void setTopStar(List<SongRankingBean> singerList) {
        // Fills at most three avatar slots in list order; a fourth element makes the method
        // return, and a shorter list leaves the remaining slots unchanged.
        for (int i=0;i<singerList.size(); i++){
            SongRankingBean bean = singerList.get(i);
            switch (i){
                case 0:
                    mBinding.setSinger1(bean.getKoreanStar().getAvatar());
                    break;
                case 1:
                    mBinding.setSinger2(bean.getKoreanStar().getAvatar());
                    break;
                case 2:
                    mBinding.setSinger3(bean.getKoreanStar().getAvatar());
                    break;
                default:
                    return;
            }
        }
    }

    @Override
    public void setPeriods(List<PeriodBean> periods) {
        periodList = periods;
        // The title starts from the first period's id; for example, id 12 gives "第12期".
        mBinding.txtPeriodTitle.setText(String.format("第%s期",periods.get(0).getId()));
        // The listener reads periodList and selectedPosition only when clicked, so a later
        // setPeriods call or a new pick is reflected in the next popup.
        mBinding.txtPeriodTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeriodsSelectPopup popup = new PeriodsSelectPopup(SongRankingListActivity.this,periodList,selectedPosition);
                popup.setClickListener((v1, data, position) -> {
                        // The title first gets the item's toString text, and it is overwritten
                        // with the formatted id only when the visible page is the week fragment,
                        // which also reloads that week's ranking.
                        selectedPosition = position;
                        mBinding.txtPeriodTitle.setText(data.toString());
                        if(pagerAdapter.getCurrentFragment() instanceof SongListFragment){
                            if(((SongListFragment)pagerAdapter.getCurrentFragment()).getCurrentType() == SongListFragment.WEEK_LIST){
                                ((SongListFragment)pagerAdapter.getCurrentFragment()).queryPeriods(data.getPeriodStart(),data.getPeriodEnd());
                                mBinding.txtPeriodTitle.setText(String.format("第%s期",data.getId()));
                            }
                        }
                });
                popup.showPopupWindow();
            }
        });
    }
}
