/*
 * Recommended-singer picker: loads suggestions from the presenter into a three-column grid, shows
 * the bottom bar only while at least one singer is selected, and sends the selected singers to the
 * presenter to join their fan clubs. A successful join closes this screen and opens
 * SupportStarActivity, and skipping opens it without joining.
 */
package com.velneno.module_learn.music.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseFindActivity;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_coremodel.wiget.popup.PopupWindowLoading;
import com.velneno.module_learn.R;
import com.velneno.module_learn.model.CommendSingerBean;
import com.velneno.module_learn.music.adapter.CommendSingerAdapter;
import com.velneno.module_learn.music.presenter.CommendSingerContract;
import com.velneno.module_learn.music.presenter.impl.CommendSingerImpl;

import java.util.List;

public class CommendSingerActivity extends BaseFindActivity<CommendSingerContract.Presenter>
        implements CommendSingerContract.View {
    private ImageView ivBack;
    private TextView txtSkip;
    private FrameLayout flTopbar;
    private TextView txtTitle;
    private TextView txtSubtitle;
    private RecyclerView rlSingerList;
    private Button btnJoinFans;
    private CommendSingerAdapter adapter;
    private FrameLayout flBottom;
    private PopupWindowLoading loadingPopup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutID = R.layout.activity_commend_singer;
        presenter = new CommendSingerImpl();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void bindView() {
        super.bindView();
        ivBack = findViewById(R.id.iv_back);
        txtSkip = findViewById(R.id.txt_skip);
        flTopbar = findViewById(R.id.fl_topbar);
        txtTitle = findViewById(R.id.txt_title);
        txtSubtitle = findViewById(R.id.txt_subtitle);
        rlSingerList = findViewById(R.id.rl_singer_list);
        btnJoinFans = findViewById(R.id.btn_join_fan);
        flBottom = findViewById(R.id.fl_bottom);
    }

    @Override
    protected void setupView() {
        super.setupView();
        initStatusBar();
        // Marked as shown as soon as the screen is set up, whether the user later joins or skips.
        AppStateManager.getInstance().setShowedCommendSinger();
        presenter.queryCommendSingerList();
        ivBack.setOnClickListener(v -> {
            finish();
        });

        txtSkip.setOnClickListener(v -> {
            UmengUtils.onEvent("idol_recommend_close_click");
            startActivity(new Intent(this, SupportStarActivity.class));
        });
        btnJoinFans.setOnClickListener(v -> {
            UmengUtils.onEvent("idol_recommend_start_click");
            // adapter is created in setCommendSingerList; the join request goes out only with a
            // non-empty selection, and the loading popup is created once and reused on later taps.
            if(adapter.getSelectedSingerBean().size() > 0){
                presenter.joinFans(adapter.getSelectedSingerBean());
            }
            if(loadingPopup == null){
                loadingPopup = new PopupWindowLoading(this);
            }
            loadingPopup.showPopupWindow();
        });
    }


    @Override
    public void setCommendSingerList(List<CommendSingerBean> list) {
        // Each call builds a new adapter and grid manager, replacing any earlier ones.
        adapter = new CommendSingerAdapter(list);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rlSingerList.setLayoutManager(layoutManager);
        rlSingerList.setAdapter(adapter);
        adapter.setItemClickListener(new RLVItemClickListener<CommendSingerBean>() {
            @Override
            public void itemClick(View view, CommendSingerBean obj, int position) {
                // The adapter keeps track of the selection; this listener only shows or hides the
                // bottom bar from the adapter's current selection count.
                if(adapter.getSelectedSingerBean().size() > 0){
                    flBottom.setVisibility(View.VISIBLE);
                }else {
                    flBottom.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void setJoinClubsSuccess() {
        // The popup may never have been created, so it is checked for null before this activity
        // finishes and the support screen starts.
        if(loadingPopup != null && loadingPopup.isShowing()){
            loadingPopup.dismiss();
        }
        finish();
        startActivity(new Intent(this, SupportStarActivity.class));
    }
}
