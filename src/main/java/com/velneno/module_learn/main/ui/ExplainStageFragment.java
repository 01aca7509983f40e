/*
 * Shows a vertical list of interest-course stages, loaded by the presenter for a chosen theme,
 * level and sort order. The filter and sort dialogs report back through filter() and order(),
 * which store the choice and ask the presenter again; results come back in setFilteredStageList.
 * Tapping a stage opens StageItemActivity if it is unlocked, bought or the user is pro; otherwise
 * a purchase popup opens it after a successful unlock. Scroll position is reported to a parent
 * LearnV6Fragment to show or hide its shared floating up button, and that button's click returns
 * here through onFloatingUp.
 */
package com.velneno.module_learn.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velneno.lib_common.common.BaseFindFragment;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.db.dbModel.DbTheme;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageIntentData;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStage;
import com.velneno.lib_coremodel.repository.local.NewStageModel;
import com.velneno.lib_coremodel.utils.LoginCheckUtils;
import com.velneno.lib_coremodel.wiget.popup.BuyVIPPopWindow;
import com.velneno.module_learn.R;
import com.velneno.module_learn.main.adapter.ExplainStageAdapter;
import com.velneno.module_learn.main.dialog.StageFilterDialog;
import com.velneno.module_learn.main.dialog.StageOrderDialog;
import com.velneno.module_learn.main.presenter.ExplainStageContract;
import com.velneno.module_learn.main.presenter.impl.ExplainStagePresenter;
import com.velneno.module_learn.stage.StageItemActivity;

import java.util.List;

/**
 * 兴趣课程
 */
public class ExplainStageFragment extends BaseFindFragment<ExplainStageContract.presenter>
        implements ExplainStageContract.view, StageFilterDialog.StageFilterListener,
        StageOrderDialog.StageOrderListener, RLVItemClickListener<ItemStage> {

    /**
     * Sort codes passed to the presenter and to StageOrderDialog; orderType starts at LATEST_SORT.
     */
    public static final int NOT_FINISH_SORT = 4;
    public static final int FINISH_SORT = 3;
    /**
     * Request code for StageItemActivity, matched in onActivityResult to refresh the list on
     * return.
     */
    private final int GOTO_STAGE_ACTIVITY = 2;
    public static final int LATEST_SORT = 1;
    private RecyclerView rlStage;
    private FrameLayout flStageTheme;
    private TextView txtStageTheme, txtStageOrder;
    private ExplainStageAdapter stageAdapter;
    /**
     * A null theme means all themes, shown as "全部主题" in the theme label.
     */
    private DbTheme selectedTheme;
    private String level;
    private int orderType = LATEST_SORT;
    private View footView;
    /**
     * Becomes true after the user filters or sorts, and stays true; from then on lazyLoad no
     * longer reloads, so the user's selection is not replaced by a reload each time the page
     * becomes visible.
     */
    private boolean isSelectedByUser = false;
    /**
     * Kept in a field so the unlock callback can dismiss the same popup it belongs to.
     */
    private BuyVIPPopWindow buyVIPPopWindow;


    public ExplainStageFragment() {
    }

    public static ExplainStageFragment getInstance() {
        return new ExplainStageFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutId = R.layout.fragment_explain_stage;
        presenter = new ExplainStagePresenter();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void bindView(View rootView) {
        rlStage = rootView.findViewById(R.id.rl_stage);
        flStageTheme = rootView.findViewById(R.id.fl_stage_theme);
        txtStageTheme = rootView.findViewById(R.id.txt_stage_theme);
        txtStageOrder = rootView.findViewById(R.id.txt_stage_order);
    }

    @Override
    protected void setupView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        stageAdapter = new ExplainStageAdapter();
        rlStage.setLayoutManager(linearLayoutManager);
        rlStage.setAdapter(stageAdapter);

        // createFootView inflates the footer only once and reuses it on later calls.
        stageAdapter.setFooterView(createFootView());
        stageAdapter.setItemClickListener(this);

        txtStageTheme.setText("全部主题");
        flStageTheme.setOnClickListener(v -> {
            UmengUtils.onEvent("interestclass_btn_theme_click");
            // Dialogs open only for logged-in users; otherwise checkLoginIn has already routed to
            // the login page.
            if (checkLoginIn()) {
                // The dialog gets the current theme and level; the user's choice arrives in
                // filter().
                StageFilterDialog dialog = new StageFilterDialog(getContext(), selectedTheme, level);
                dialog.setFilterListener(this);
                dialog.show();
            }
        });

        txtStageOrder.setOnClickListener(v -> {
            UmengUtils.onEvent("interestclass_btn_rank_click");
            if (checkLoginIn()) {
                // The current order is passed in, and the chosen one arrives in order().
                StageOrderDialog dialog = new StageOrderDialog(getContext(), orderType);
                dialog.setOrderListener(this);
                dialog.show();
            }
        });

        rlStage.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when scrolling stops: a first visible position above 0 means the
                // top row is off screen. For example, position 3 shows the parent's up button and
                // position 0 hides it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int i = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    isShowFloatUp(i > 0);
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The parent's up button is shared by all pages, so its visibility is recomputed for this
        // list whenever the page loads; the null checks cover a call before setupView has run.
        if (rlStage != null && rlStage.getLayoutManager() != null) {
            int i = ((LinearLayoutManager) rlStage.getLayoutManager()).findFirstVisibleItemPosition();
            isShowFloatUp(i > 0);
        }
        // 如果用户自己主动选择过数据则不再加载
        if (!isSelectedByUser)
            presenter.getStageList(selectedTheme, level, orderType);
    }

    private View createFootView() {
        if (footView == null) {
            // Inflated against rlStage for parent layout params but not attached, since the
            // adapter places it as a footer; the params are then replaced with full width and
            // wrapped height.
            footView = LayoutInflater.from(getContext()).inflate(R.layout.foot_explain_stage, rlStage, false);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            footView.setLayoutParams(layoutParams);
        }
        return footView;
    }

    @Override
    public void setFilteredStageList(List<ItemStage> itemStageList) {
        // A null result is ignored and the current list stays on screen.
        if (itemStageList != null)
            stageAdapter.setStageList(itemStageList);
    }

    /**
     * 过滤
     *
     * @param level 等级
     * @param dbTheme 主题
     */
    @Override
    public void filter(DbTheme dbTheme, String level) {
        // Does nothing until the views are bound; otherwise it updates the label, keeps orderType
        // unchanged and reloads with the new theme and level.
        if (txtStageTheme != null) {
            txtStageTheme.setText(dbTheme == null ? "全部主题" : dbTheme.getTheme());
            this.selectedTheme = dbTheme;
            this.level = level;

            isSelectedByUser = true;
            presenter.getStageList(selectedTheme, level, orderType);
        }
    }

    /**
     * 排序
     *
     * @param order 排序类型
     * @param orderStr 排序文字
     */
    @Override
    public void order(int order, String orderStr) {
        // Only the order changes here; the selected theme and level are reused in the reload.
        txtStageOrder.setText(CheckUtil.notNull(orderStr));
        orderType = order;
        isSelectedByUser = true;
        presenter.getStageList(selectedTheme, level, orderType);
    }


    @Override
    public void itemClick(View view, ItemStage obj, int position) {
        // The click is logged before the login check, so it is recorded even when nothing opens.
        UmengUtils.onEvent("interestclass_list_allclass_click", obj.getNumber());
        if (LoginCheckUtils.canUseFunction(getContext())) {
            // Any one of these is enough: the stage is unlocked, its course was bought, or the
            // user is pro.
            if (obj.isStageUnlock() || NewStageModel.checkCourseIsBuy(obj.getCourse_id()) || AppStateManager.getInstance().isPRO()) {
                gotoStageItemActivity(obj);
            } else {
                showBuyStagePop(obj);
            }
        }
    }

    /**
     * 解锁课程
     *
     * @param stage 实体
     */
    private void showBuyStagePop(ItemStage stage) {
        // The unlock listener acts only on success, opening the stage and closing the popup; on
        // failure the popup stays open.
        buyVIPPopWindow = new BuyVIPPopWindow.Builder()
                .setStage(stage)
                .setTag("兴趣课程: " + stage.getStage_title())
                .setType(19)
                .setTitle(stage.getStage_title())
                .setUnLockListener(isSuccess -> {
                    if (isSuccess) {
                        ToastUtils.showShortToast("购买成功");
                        gotoStageItemActivity(stage);
                        buyVIPPopWindow.dismiss();
                    }
                }).init(getContext());
        buyVIPPopWindow.showPopupWindow();
    }


    private void gotoStageItemActivity(ItemStage itemStage) {
        Intent intent = new Intent(getContext(), StageItemActivity.class);
        StageIntentData data = new StageIntentData();
        // The course id comes from the nested stage object, while the other fields are read from
        // the item itself.
        data.setCourseId(itemStage.getStage().getCourse_id());
        data.setCourseNum(itemStage.getCourseNumber());
        data.setStageId(itemStage.getStage_id());
        data.setStageNum(itemStage.getNumber());
        data.setHasDialogue(itemStage.getHas_dialogue());
        data.setStageTitle(itemStage.getStage_title());
        intent.putExtra("intentData", data);
        // Started for a result so onActivityResult can refresh the list when the user comes back.
        startActivityForResult(intent, GOTO_STAGE_ACTIVITY);
    }

    private boolean checkLoginIn() {
        if (!AppStateManager.getInstance().isLoggedIn()) {
            // Returns false after starting login, so the calling click handler skips opening its
            // dialog.
            ARouter.getInstance().build("/user/login")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(getActivityContext());
            return false;
        }
        return true;
    }

    @Override
    public void onFloatingUp(View floatingUp) {
        // Hides the shared button right away and jumps the list to its first row.
        floatingUp.setVisibility(View.GONE);
        rlStage.scrollToPosition(0);
    }


    private void isShowFloatUp(boolean isShow) {
        Fragment parentFragment = this.getParentFragment();
        // Only a LearnV6Fragment parent is told; under any other parent the call does nothing.
        if (parentFragment instanceof LearnV6Fragment) {
            ((LearnV6Fragment) parentFragment).isShowFloatingUp(isShow);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOTO_STAGE_ACTIVITY) {
            // Rebinds every row after returning from a stage, without asking the presenter again.
            stageAdapter.notifyDataSetChanged();
        }
    }
}
