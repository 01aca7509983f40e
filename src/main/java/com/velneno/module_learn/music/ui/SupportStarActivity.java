/*
 * Runs the idol check-in and support screen: a swappable header at the top and two ranking lists
 * below, in a pager with a tab indicator. The header container holds either the top-singer card or
 * the empty card, never both, and the contract's view callbacks decide which one.
 * setSingerCardData, setTopSingerCard and setCheckInSupportSuccess all write into
 * headerStarBinding, which only setHeader assigns, so setHeader must run before them.
 * topSingerCard is the shared state: the support button, the face tap and the share popup all read
 * it. setTopSingerCard drops the cached popup so that the next share is built for the new singer.
 */
package com.velneno.module_learn.music.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.common.BaseBindingActivity;
import com.velneno.lib_common.common.BasePagerAdapter;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.widget.MLinePagerIndicator;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.widget.SpaceDecoration;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.lib_coremodel.wiget.popup.ShareBottomPopup;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ActivitySupportStarBinding;
import com.velneno.module_learn.databinding.HeaderSingerCardBinding;
import com.velneno.module_learn.databinding.HeaderSingerCardEmptyBinding;
import com.velneno.module_learn.model.SingerCardBean;
import com.velneno.module_learn.music.adapter.SingerFaceItemAdapter;
import com.velneno.module_learn.music.presenter.SupportStarContract;
import com.velneno.module_learn.music.presenter.impl.SupportStarImpl;
import com.velneno.module_learn.view.dialog.SingerDescriptionPopup;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 偶像打卡应援界面
 */
public class SupportStarActivity extends BaseBindingActivity<SupportStarContract.Presenter> implements SupportStarContract.View {

    /**
     * Root binding of the activity layout. It is assigned in onCreate before super.onCreate, so it
     * already exists when the base class's creation code runs.
     */
    private ActivitySupportStarBinding mBinder;

    /**
     * The empty-state and top-singer header bindings are each inflated at most once and reused.
     * They take turns as the single child of vsHeader.
     */
    private HeaderSingerCardEmptyBinding headerEmptyBinding;
    private HeaderSingerCardBinding headerStarBinding;
    /**
     * Created on the first non-empty list passed to setSingerCardData. Later lists only replace
     * its data.
     */
    private SingerFaceItemAdapter headerAdapter;
    private SingerListFragment weekListFragment, allListFragment;
    /**
     * Cached share popup. It stays null until the first share tap after a check-in, and
     * setTopSingerCard resets it.
     */
    private ShareBottomPopup shareBottomPopup;
    private List<SingerCardBean> joinedClubList;
    /**
     * Current top singer, null until setTopSingerCard runs. Every handler that reads it returns
     * early while it is null.
     */
    private SingerCardBean topSingerCard;


    /**
     * The %s placeholder is filled with the top singer's id when the share popup is built.
     */
    private final String shareUrl = "http://h5.rank-share.example/h5/korean/KoreanRank/index.html?userId=%s";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The binding and the presenter are both set before super.onCreate, so the base class
        // never sees them null.
        mBinder = bindingView(R.layout.activity_support_star);
        presenter = new SupportStarImpl();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header is rebuilt each time the screen comes back to the foreground, for example
        // after returning from the full singer list.
        presenter.createHeader();
    }


    @Override
    protected void setupView() {
        super.setupView();
        // Back finishes the screen. The right icon logs an event and opens the rules description
        // popup.
        TopBar topBar = new TopBar("打卡应援", this::finish);
        topBar.setLeftImage(R.drawable.btn_back);
        topBar.setRightImage(this, R.drawable.actionbar_ic_information, view -> {
            UmengUtils.onEvent("idol_regulation_click");
            new SingerDescriptionPopup(SupportStarActivity.this).showPopupWindow();
        }, false);
        mBinder.setTopbar(topBar);

        initStatusBar();

        CommonNavigator commonNavigator = new CommonNavigator(this);
        String[] itemTitle = {"本周排名", "累计排名"};
        // The adapter has two fixed tabs. Tab index i maps to pager page i, so the order of the
        // titles must match the order of fragments added below.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return itemTitle.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setSelectedColor(context.getResources().getColor(R.color.font_color_48));
                titleView.setNormalColor(context.getResources().getColor(R.color.font_color_A4));
                titleView.setTextSize(16F);
                // Each tab has a fixed width of 130dp instead of sizing to its text.
                titleView.setWidth(DisplayUtil.dip2px(context, 130f));
                titleView.setText(itemTitle[index]);

                // Tapping a tab jumps the pager straight to that tab's page.
                titleView.setOnClickListener(view -> mBinder.vpSingerList.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                MLinePagerIndicator indicator = new MLinePagerIndicator(context);
                indicator.setLineHeight(DisplayUtil.dip2px(context, 2F));
                indicator.setLineWidth(DisplayUtil.dip2px(context, 44f));
                indicator.setColors(getResources().getColor(R.color.main_color));
                indicator.setMode(MLinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(DisplayUtil.dip2px(context, 7F));
                return indicator;
            }
        });
        mBinder.miIndicator.setNavigator(commonNavigator);
        // Binds the indicator to the pager so the underline and title colors follow swipes as well
        // as taps.
        ViewPagerHelper.bind(mBinder.miIndicator, mBinder.vpSingerList);

        List<Fragment> fragments = new ArrayList<>();
        Bundle weekListBundle = new Bundle();
        weekListBundle.putInt("current_type", SingerListFragment.WEEK_LIST);
        // Reuses a fragment the fragment manager already holds for pager position 0. A new
        // weekly-list instance is created only when none is found, so re-creating the screen does
        // not duplicate fragments.
        weekListFragment = (SingerListFragment) findFragmentFromPageAdapter(mBinder.vpSingerList.getId(), 0);
        if (weekListFragment == null) weekListFragment = SingerListFragment.getInstance(weekListBundle);
        fragments.add(weekListFragment);

        Bundle allListBundle = new Bundle();
        allListBundle.putInt("current_type", SingerListFragment.ALL_LIST);
        allListFragment = (SingerListFragment) findFragmentFromPageAdapter(mBinder.vpSingerList.getId(), 1);
        if (allListFragment == null) allListFragment = SingerListFragment.getInstance(allListBundle);
        fragments.add(allListFragment);

        // List order fixes page order: index 0 is the weekly ranking and index 1 is the cumulative
        // ranking.
        BasePagerAdapter adapter = new BasePagerAdapter(getSupportFragmentManager(), fragments);
        mBinder.vpSingerList.setAdapter(adapter);

        // RESULT_OK is set up front, so the caller receives it however the screen is later closed.
        setResult(RESULT_OK);
    }

    @Override
    public void setHeader() {
        // Inflated without attaching. The existing children are then cleared so the star card
        // replaces whichever header was showing.
        if (headerStarBinding == null)
            headerStarBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.header_singer_card, mBinder.vsHeader, false);
        if (mBinder.vsHeader.getChildCount() != 0)
            mBinder.vsHeader.removeAllViews();
        mBinder.vsHeader.addView(headerStarBinding.getRoot());

        // Exposes this activity to the layout's binding expressions.
        headerStarBinding.setActivity(this);
        headerStarBinding.txtSingerMore.setOnClickListener(view -> {
            UmengUtils.onEvent("idol_fanclub_more_click");
            startActivityForResult(new Intent(this, AllSingerListActivity.class), 1);
        });
        headerStarBinding.ivStarFace.setOnClickListener(view1 -> {
            // Taps on the face do nothing until a top singer has been delivered.
            if (topSingerCard == null) return;
            Intent intent = new Intent(this, SingerHomePageActivity.class);
            intent.putExtra("singer_id", topSingerCard.getId());
            startActivity(intent);
        });
    }

    /**
     * The first non-empty list sets up a horizontal row of faces with 16dp spacing, where tapping
     * a face opens that singer's home page. Any later list swaps the data in and refreshes the
     * whole row. An empty list hides the row.
     */
    @Override
    public void setSingerCardData(List<SingerCardBean> singerCardBean) {
        joinedClubList = singerCardBean;
        if (singerCardBean.size() > 0) {
            if (headerAdapter == null) {
                headerStarBinding.rlSingerIconList.setVisibility(View.VISIBLE);
                headerAdapter = new SingerFaceItemAdapter(singerCardBean);
                headerStarBinding.rlSingerIconList.setAdapter(headerAdapter);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                headerStarBinding.rlSingerIconList.setLayoutManager(layoutManager);
                SpaceDecoration itemDecoration = new SpaceDecoration(DisplayUtil.dip2px(BaseApplication.getIns(), 16));
                headerStarBinding.rlSingerIconList.addItemDecoration(itemDecoration);
                headerAdapter.setItemClickListener((holder, data, position) -> {
                    Intent intent = new Intent(this, SingerHomePageActivity.class);
                    intent.putExtra("singer_id", data.getId());
                    startActivity(intent);
                });
            } else {
                headerAdapter.setSingerCardBeans(singerCardBean);
                headerAdapter.notifyDataSetChanged();
            }
        } else {
            headerStarBinding.rlSingerIconList.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTopSingerCard(SingerCardBean singerCardBean) {
        // Clearing the popup forces the next share to be rebuilt with this singer's name and id.
        topSingerCard = singerCardBean;
        shareBottomPopup = null;
        headerStarBinding.setSingerCard(singerCardBean);
    }

    /**
     * 未加入打榜的支持目标列表
     */
    @Override
    public void setHasNotJoinedClub() {
        // Works like setHeader, but for the state where no club has been joined. The add icon
        // (which also logs an event) and the "more" text both open the full singer list.
        if (headerEmptyBinding == null)
            headerEmptyBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.header_singer_card_empty, mBinder.vsHeader, false);
        if (mBinder.vsHeader.getChildCount() != 0)
            mBinder.vsHeader.removeAllViews();
        mBinder.vsHeader.addView(headerEmptyBinding.getRoot());

        headerEmptyBinding.ivSingerMore.setOnClickListener(view -> {
            UmengUtils.onEvent("idol_empty_add_click");
            startActivity(new Intent(this, AllSingerListActivity.class));
        });
        headerEmptyBinding.txtSingerMore.setOnClickListener(view -> startActivity(new Intent(this, AllSingerListActivity.class)));
    }

    @Override
    public void setCheckInSupportSuccess() {
        /*动画效果*/
        if (topSingerCard == null)
            return;
        // Marking the cached card as checked in makes the next tap on the support button open the
        // share popup instead of checking in again.
        topSingerCard.setCheckedIn(true);
        headerStarBinding.txtSupportStar.setText("助力人气");
        headerStarBinding.lavSupportAnim.setAnimation("support_default_type.json");
        // A repeat count of 0 plays the animation exactly once.
        headerStarBinding.lavSupportAnim.setRepeatCount(0);
        headerStarBinding.lavSupportAnim.playAnimation();

        //刷新榜单和人气值
        weekListFragment.refreshList();
        allListFragment.refreshList();
        presenter.queryTopSingerInfo(topSingerCard.getId());
    }

    /**
     * Support-button handler: a checked-in singer gets the share popup, otherwise a check-in
     * request goes to the presenter.
     */
    public void onClickSupportStarToCheck(View view) {
        if (topSingerCard == null) return;
        if (topSingerCard.isCheckedIn()) {
            // The popup is cached until a new top singer is set, so its text and link come from the
            // current top singer.
            if (shareBottomPopup == null) {
                String shareText = String.format("呼朋唤友，助力%s", topSingerCard.getName());
                // The share URL template's %s is filled with the top singer's id. The same
                // formatted slogan serves as slogan, title and content.
                shareBottomPopup = new ShareBottomPopup.Builder()
                        .setActivity(this)
                        .setSlogan(shareText)
                        .setShareTitle(shareText)
                        .setShareContent(shareText)
                        .setShareUrl(String.format(shareUrl, topSingerCard.getId()))
                        .init(this);
            }
            shareBottomPopup.showPopupWindow();
        } else {
            UmengUtils.onEvent("idol_fanclub_check_click", topSingerCard.getId());
            // The check-in event is logged with the singer's id before the presenter is asked to
            // check in.
            presenter.checkInSupportStar(1);
        }
    }

}
