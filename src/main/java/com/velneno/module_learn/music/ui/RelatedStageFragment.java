/*
 * Shows the stages whose singer field contains the singer_id from the fragment arguments. All
 * stages are loaded from NewStageModel and filtered inside the subscription before a vertical list
 * is built. Tapping a stage sends logged-out users to the login route. Logged-in users open
 * StageItemActivity when the stage or its course is unlocked or the account is PRO; otherwise they
 * get a purchase popup whose success callback opens the same activity. The subscription is kept so
 * onDestroy can dispose it.
 */
package com.velneno.module_learn.music.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velneno.lib_common.common.BaseFindFragment;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageIntentData;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStage;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.repository.local.NewStageModel;
import com.velneno.lib_coremodel.wiget.popup.BuyVIPPopWindow;
import com.velneno.module_learn.R;
import com.velneno.module_learn.main.adapter.ExplainStageAdapter;
import com.velneno.module_learn.stage.StageItemActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RelatedStageFragment extends BaseFindFragment implements RLVItemClickListener<ItemStage> {

    private Disposable disposable;
    private BuyVIPPopWindow buyVIPPopWindow;
    private RecyclerView rlSongList;
    private ExplainStageAdapter stageAdapter;
    /**
     * Read from the arguments in handleBundle and used as a substring filter; when it is null, no
     * stage matches.
     */
    private String singerId;

    /**
     * The bundle is expected to carry singer_id, which handleBundle reads.
     */
    public static RelatedStageFragment getInstance(Bundle bundle) {
        RelatedStageFragment fragment = new RelatedStageFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before delegating, because the base onCreateView takes no layout argument and this
        // field is how the layout is chosen.
        layoutId = R.layout.fragment_singer_songs;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing keeps the filter callback from building an adapter on the views of a destroyed
        // fragment.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    protected void handleBundle(Bundle bundle) {
        super.handleBundle(bundle);

        singerId = bundle.getString("singer_id");
    }

    @Override
    protected void bindView(View baseView) {
        rlSongList = baseView.findViewById(R.id.rl_song_list);
    }

    @Override
    protected void setupView() {
        disposable = NewStageModel.getInstance().getAllStageList()
                .subscribe(
                        itemStageList -> {
                            List<ItemStage> stageList = new ArrayList<>();

                            for (ItemStage itemStage : itemStageList) {
                                // commons-lang3 contains is a null-safe substring test, so a
                                // singerId of "1" also matches a singer value of "12", and a null
                                // on either side never matches.
                                if (StringUtils.contains(itemStage.getStage()
                                        .getSinger(), singerId)) {
                                    stageList.add(itemStage);
                                }
                            }

                            setRelatedStageList(stageList);
                        }
                );
    }

    /**
     * Builds a new layout manager and adapter on each call, replacing whatever the RecyclerView
     * held.
     */
    private void setRelatedStageList(List<ItemStage> stageList) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        stageAdapter = new ExplainStageAdapter();
        stageAdapter.setStageList(stageList);

        rlSongList.setLayoutManager(layoutManager);
        rlSongList.setAdapter(stageAdapter);

        stageAdapter.setItemClickListener(this);
    }

    @Override
    public void itemClick(View view, ItemStage itemStage, int position) {
        // Logged-out taps go to the login route with CLEAR_TOP and stop here, so the course lookup
        // below runs only for logged-in users.
        if (!AppStateManager.getInstance()
                .isLoggedIn()) {
            ARouter.getInstance()
                    .build("/user/login")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(getActivity());
            return;
        }

        ItemCourse course = CourseModel.getInstance()
                .getCourseByCourseId(itemStage.getCourse_id());

        boolean isPRO = AppStateManager.getInstance()
                .isPRO();

        // Because of short-circuit order, the course's unlock state is read only when the stage
        // itself is locked, and PRO is checked last.
        if (itemStage.isStageUnlock() || course.isUnlock() || isPRO) {
            gotoStageItemActivity(itemStage);
        } else {
            showBuyStagePop(itemStage);
        }
    }

    private void gotoStageItemActivity(ItemStage itemStage) {
        // The stage's identifiers travel to StageItemActivity as one StageIntentData extra under
        // the key intentData.
        Intent intent = new Intent(getContext(), StageItemActivity.class);

        StageIntentData stageIntentData = new StageIntentData();
        stageIntentData.setCourseId(itemStage.getStage()
                .getCourse_id());
        stageIntentData.setCourseNum(itemStage.getCourseNumber());
        stageIntentData.setStageId(itemStage.getStage_id());
        stageIntentData.setStageNum(itemStage.getNumber());
        stageIntentData.setHasDialogue(itemStage.getHas_dialogue());
        stageIntentData.setStageTitle(itemStage.getStage_title());

        intent.putExtra("intentData", stageIntentData);
        startActivity(intent);
    }

    private void showBuyStagePop(ItemStage itemStage) {
        // The unlock listener reads the buyVIPPopWindow field when it fires, so it dismisses
        // whatever popup the field holds at that moment.
        buyVIPPopWindow = new BuyVIPPopWindow
                .Builder()
                .setStage(itemStage)
                .setTag("兴趣课程: " + itemStage.getStage_title())
                .setType(19)
                .setTitle(itemStage.getStage_title())
                .setUnLockListener(o -> {
                    // Only a true result counts as a purchase: it shows a toast, opens the stage,
                    // then dismisses the popup; a false result does nothing here.
                    if ((boolean) o) {
                        ToastUtils.showShortToast("购买成功");
                        gotoStageItemActivity(itemStage);
                        buyVIPPopWindow.dismiss();
                    }
                })
                .init(getContext());

        buyVIPPopWindow.showPopupWindow();
    }
}
