/*
 * Shows a vertical list of recommendation sections that starts from the beans returned by
 * presenter.createCommend() and is filled in as the presenter calls back into the view methods.
 * setupView builds the adapter and scroll listener, seeds the list, and starts the song query and,
 * when the switch is on, the dub query. lazyLoad compares the stored login and PRO flags with the
 * current state. If both are unchanged it refreshes only the stage section; otherwise it rebuilds
 * everything through setupView. Item clicks either ask the parent LearnV6Fragment to switch pages
 * or open the song ranking screen.
 */
package com.velneno.module_learn.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseFindFragment;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.constant.IntentKeyConstants;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.module_learn.R;
import com.velneno.module_learn.main.adapter.CommendPageAdapter;
import com.velneno.module_learn.main.presenter.CommendPageViewContract;
import com.velneno.module_learn.main.presenter.impl.CommendPagePresenter;
import com.velneno.module_learn.model.CommendBaseBean;
import com.velneno.module_learn.model.CommendDubBean;
import com.velneno.module_learn.model.CommendMoreBean;
import com.velneno.module_learn.model.CommendSongBean;
import com.velneno.module_learn.model.CommendStageBean;
import com.velneno.module_learn.model.CommendVideoBean;
import com.velneno.module_learn.model.SupportStarBean;
import com.velneno.module_learn.music.ui.SongRankingListActivity;
import com.hcreator.online_param.util.OnlineParamUtil;

import io.reactivex.disposables.Disposable;

public class CommendPageFragment extends BaseFindFragment<CommendPageViewContract.presenter> implements CommendPageViewContract.view, RLVItemClickListener<CommendBaseBean> {
    private RecyclerView rlCommend;
    private CommendPageAdapter pageAdapter;
    private RecyclerView.OnScrollListener scrollListener;
    //是否加载完成了数据
    private boolean isHasLazyLoad;
    /**
     * Login state recorded by the last setupView or lazyLoad; lazyLoad compares it with the
     * current state to decide whether to rebuild.
     */
    protected boolean isLogin;
    /**
     * Section codes passed to the adapter's add and update calls to say which section a bean
     * belongs to.
     */
    public final static int SUPPORT_STAR = 1;
    public final static int ON_SALE_TYPE = 2;
    public final static int VIP_AD_TYPE = 3;
    public final static int STAGE_TYPE = 4;
    public final static int VIDEO_TYPE = 5;
    public final static int QUALITY_TYPE = 6;
    public final static int SONG_TYPE = 7;
    public final static int MORE_TYPE = 8;
    public final static int GONE_TYPE = 9;
    public final static int DUB_TYPE = 10;
    /**
     * PRO state recorded at the end of lazyLoad only; it starts false, so the first lazyLoad for a
     * PRO user sees a mismatch and rebuilds through setupView.
     */
    protected boolean isPro;

    public static CommendPageFragment getInstance() {
        CommendPageFragment fragment = new CommendPageFragment();
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        layoutId = R.layout.fragment_commend_page;
        presenter = new CommendPagePresenter();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void bindView(View view) {
        rlCommend = (RecyclerView) view.findViewById(R.id.rl_commend);
    }

    @Override
    protected void setupView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        pageAdapter = new CommendPageAdapter();
        pageAdapter.setItemMoreClickListener(this);
        pageAdapter.setFragment(this);
        rlCommend.setLayoutManager(manager);
        rlCommend.setAdapter(pageAdapter);
        rlCommend.setFocusable(false);
        // setupView can run again from lazyLoad, so the previous listener is removed first;
        // without this every rebuild would stack one more listener.
        if (scrollListener != null) {
            rlCommend.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Checked only once scrolling stops: a first visible position of 0 hides the
                    // back-to-top button, and any later position, for example 3, shows it.
                    int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    isShowFloatUp(position > 0 ? true : false);
                }
            }
        };
        rlCommend.addOnScrollListener(scrollListener);
        // The list is seeded again from the presenter each time setupView runs, and the queries
        // below then fill the song and dub sections.
        pageAdapter.setCommendBeanList(presenter.createCommend());
        // Only the login flag is recorded here; isPro is updated only in lazyLoad.
        isLogin = AppStateManager.getInstance().isLoggedIn();
        for (CommendBaseBean bean : pageAdapter.getCommendBeanList()) {
            // The dub section is queried only while the "switch_peiyin" online switch is on.
            if (bean instanceof CommendDubBean && OnlineParamUtil.getSwitch("switch_peiyin")) {
                presenter.queryCommendDubList((CommendDubBean) bean);
            }
            if (bean instanceof CommendSongBean) {
                presenter.querySongList((CommendSongBean) bean);
            }
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Guards the case where lazyLoad runs before the list and its layout manager exist.
        if (rlCommend != null && rlCommend.getLayoutManager() != null) {
            int position = ((LinearLayoutManager) rlCommend.getLayoutManager()).findFirstVisibleItemPosition();
            isShowFloatUp(position > 0 ? true : false);
        }
        // Both flags unchanged: only the stage data is fetched again. Either flag changed: the
        // whole list is rebuilt.
        if (isLogin == AppStateManager.getInstance().isLoggedIn() && isPro == AppStateManager.getInstance().isPRO()) {
            Disposable diposabe = presenter.getCommendStage().subscribe(stageList -> {
                for (int i = 0; i < pageAdapter.getCommendBeanList().size(); i++) {
                    CommendBaseBean bean = pageAdapter.getCommendBeanList().get(i);
                    if (bean instanceof CommendStageBean) {
                        CommendStageBean stageBean = new CommendStageBean();
                        stageBean.setStageList(stageList);
                        // The fetched list is wrapped in a fresh CommendStageBean so its code()
                        // can be compared with the bean already in the list; the adapter is
                        // updated only when the codes differ.
                        if (!(((CommendStageBean) bean).code() == stageBean.code())) {
                            setStageCourse(stageBean);
                        }
                    }
                }
            });
            // The subscription is handed to the presenter, which holds it with its other
            // disposables.
            presenter.addDisposable(diposabe);
        } else {
            setupView();
        }
        // On each lazy load the dub section is queried again while the switch is on, whichever
        // branch ran above.
        if (OnlineParamUtil.getSwitch("switch_peiyin")) {
            for (CommendBaseBean bean : pageAdapter.getCommendBeanList()) {
                if (bean instanceof CommendDubBean) {
                    presenter.queryCommendDubList((CommendDubBean) bean);
                }
            }
        }
        // The snapshots are taken after the comparison, so the next lazyLoad measures changes
        // against this visit.
        isLogin = AppStateManager.getInstance().isLoggedIn();
        isPro = AppStateManager.getInstance().isPRO();
        isHasLazyLoad = true;
    }

    @Override
    protected void onHide() {
        super.onHide();
        // Hiding this page also hides the parent's back-to-top button.
        isShowFloatUp(false);
    }

    /**
     * Video, stage and dub-list results go through addCommendBean; the star, dub and song updates
     * use updateCommendBean instead.
     */
    @Override
    public void setVideoCourse(CommendVideoBean videoBean) {
        pageAdapter.addCommendBean(videoBean, VIDEO_TYPE);
    }

    @Override
    public void setStageCourse(CommendStageBean stageBean) {
        pageAdapter.addCommendBean(stageBean, STAGE_TYPE);
    }

    @Override
    public void setSupportStar(SupportStarBean starBean) {
        pageAdapter.updateCommendBean(starBean, SUPPORT_STAR);
    }

    @Override
    public void setCommendDubList(CommendDubBean dubListBean) {
        pageAdapter.addCommendBean(dubListBean, DUB_TYPE);
    }

    @Override
    public void updateCommendDubList(CommendDubBean dubListBean) {
        pageAdapter.updateCommendBean(dubListBean, DUB_TYPE);
    }

    @Override
    public void updateCommendSongList(CommendSongBean songBean) {
        pageAdapter.updateCommendBean(songBean, SONG_TYPE);
    }

    @Override
    public void updateVipAd(int position, CommendBaseBean bean) {
        // Replaces the bean at a position chosen by the presenter, not by section type.
        pageAdapter.updateCommendBeanList(position, bean);
    }

    @Override
    public void updateCommendOnSale(int position, CommendBaseBean onSaleBean) {
        pageAdapter.updateCommendBeanList(position, onSaleBean);
    }

    @Override
    public void onFloatingUp(View floatView) {
        // Hides the button and jumps straight to the first item.
        floatView.setVisibility(View.GONE);
        rlCommend.scrollToPosition(0);
    }

    /**
     * 显示隐藏返回顶部
     *
     * @param isShow
     */
    private void isShowFloatUp(boolean isShow) {
        // Does nothing unless the parent fragment is a LearnV6Fragment.
        Fragment learnFragment = getParentFragment();
        if (learnFragment instanceof LearnV6Fragment) {
            ((LearnV6Fragment) learnFragment).isShowFloatingUp(isShow);
        }
    }

    @Override
    public void itemClick(View view, CommendBaseBean obj, int position) {
        // Each branch logs its own click event and then navigates; dub clicks log nothing and open
        // the same more page as CommendMoreBean.
        if (obj instanceof CommendStageBean) {
            UmengUtils.onEvent("course_moreclass_click", "精讲课程_更多");
            Fragment learnFragment = getParentFragment();
            if (learnFragment instanceof LearnV6Fragment) {
                ((LearnV6Fragment) learnFragment).changeFragmentPage(LearnV6Fragment.EXPLAIN_STAGE);
            }
        } else if (obj instanceof CommendVideoBean) {
            UmengUtils.onEvent("course_moreclass_click", "视频课程_更多");
            Fragment learnFragment = getParentFragment();
            if (learnFragment instanceof LearnV6Fragment) {
                ((LearnV6Fragment) learnFragment).changeFragmentPage(LearnV6Fragment.VIDEO_PAGE);
            }
        } else if (obj instanceof CommendSongBean) {
            UmengUtils.onEvent("course_moreclass_click", "正音歌曲_更多");
            Intent intent = new Intent();
            intent.setClass(getContext(), SongRankingListActivity.class);
            getContext().startActivity(intent);
        } else if (obj instanceof CommendMoreBean) {
            UmengUtils.onEvent("course_moreclass_click", "更多课程按钮");
            Fragment learnFragment = getParentFragment();
            if (learnFragment instanceof LearnV6Fragment) {
                ((LearnV6Fragment) learnFragment).changeFragmentPage(LearnV6Fragment.MORE_PAGE);
            }
        } else if (obj instanceof CommendDubBean) {
            Fragment learnFragment = getParentFragment();
            if (learnFragment instanceof LearnV6Fragment) {
                ((LearnV6Fragment) learnFragment).changeFragmentPage(LearnV6Fragment.MORE_PAGE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from a purchase screen makes the presenter refresh VIP or quality status;
        // other request codes are ignored.
        if (requestCode == IntentKeyConstants.REQUEST_BUY_VIP) {
            presenter.updateVipStatus();
        } else if (requestCode == IntentKeyConstants.REQUEST_BUY_QUALITY) {
            presenter.updateQualityStatus();
        }
    }
}
