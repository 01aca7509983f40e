/*
 * Displays a full-screen popup listing a word's example sentences, with a footer whose role
 * depends on an online switch and on membership. When the sentence-limit switch is on and the user
 * is not a member, both the footer and the image open the membership purchase screen. Otherwise
 * the footer is a back button that dismisses the popup. The listener is told which mode applies
 * during construction, and setBackContent can change the back button's label later.
 */
package com.velneno.wordrecitaion.ui.recite;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_coremodel.module.buy.BuyVipActivity;
import com.velneno.wordrecitaion.R;
import com.velneno.wordrecitaion.model.Word;
import com.velneno.wordrecitaion.ui.recite.adapter.MoreExampleAdapter;
import com.hcreator.online_param.util.OnlineParamUtil;

import razerdp.basepopup.BasePopupWindow;

public class MoreExamplePop extends BasePopupWindow {
    private FrameLayout flVipExample;
    private LinearLayout llVipExample;
    private ImageView ivVipExample;
    private TextView txtVipExample;

    private String backContent;
    private VipExampleListener listener;

    Word word;
    private RelativeLayout flOuter;
    private RelativeLayout llContain;
    private ImageView ivPopClose;
    private RecyclerView rlExample;
    boolean isOptionVipLimit;

    /**
     * Word and listener are assigned before setupView because it hands the word to the adapter and
     * calls the listener before the constructor returns.
     */
    public MoreExamplePop(Context context, Word word, VipExampleListener listener) {
        super(context);
        this.word = word;
        this.listener = listener;
        setupView();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_more_example);
    }

    protected void setupView() {
        // 设置全屏
        setPopupWindowFullScreen(true);
        // With clipping off, the popup window may extend past the screen edges, so the full-screen
        // content is not confined to the usable area.
        getPopupWindow().setClippingEnabled(false);

        flOuter = findViewById(R.id.rl_outer);
        llContain = findViewById(R.id.ll_contain);
        ivPopClose = findViewById(R.id.iv_pop_close);
        rlExample = findViewById(R.id.rl_example);

        llVipExample = findViewById(R.id.ll_vip_example);
        ivVipExample = findViewById(R.id.iv_vip_example);
        flVipExample = findViewById(R.id.fl_example_back);
        txtVipExample = findViewById(R.id.txt_example_back);
        // Read once here and kept in a field so setBackContent applies the same mode decision
        // later.
        isOptionVipLimit = OnlineParamUtil.getSwitch("switch_sentence_limit_novip");

        MoreExampleAdapter moreExampleAdapter = new MoreExampleAdapter(word, isOptionVipLimit);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rlExample.setLayoutManager(layoutManager);
        rlExample.setAdapter(moreExampleAdapter);
        //开启了例句限制且不是会员
        if (isOptionVipLimit && !AppStateManager.getInstance().isPRO()) {
            // In limited mode the image and the button each log the same event with a different
            // label, then start BuyVipActivity with the same path extra.
            llVipExample.setVisibility(View.VISIBLE);
            flVipExample.setVisibility(View.VISIBLE);
            ivVipExample.setOnClickListener(view -> {
                UmengUtils.onEvent("moresentence_entervip_click", "图片");
                Intent intent = new Intent(getContext(), BuyVipActivity.class);
                intent.putExtra("path", "背词更多例句");
                getContext().startActivity(intent);
            });
            txtVipExample.setBackgroundResource(R.drawable.c_6_vy_s);
            txtVipExample.setText("升级会员");
            txtVipExample.setOnClickListener(view -> {
                UmengUtils.onEvent("moresentence_entervip_click", "按钮");
                Intent intent = new Intent(getContext(), BuyVipActivity.class);
                intent.putExtra("path", "背词更多例句");
                getContext().startActivity(intent);
            });

            // Reports true so the caller knows the upgrade footer is shown.
            if (listener != null) {
                listener.openVipExample(this, true);
            }

        } else {
            if (listener != null) {
                listener.openVipExample(this, false);
            }

            // The footer frame is shown in both modes, but the VIP example block only in limited
            // mode.
            flVipExample.setVisibility(View.VISIBLE);
            // This runs from the constructor, so backContent has not been set yet; the visible
            // label comes from a later setBackContent call.
            txtVipExample.setText(backContent);
            txtVipExample.setOnClickListener(view -> {
                dismiss();
            });
        }

        ivPopClose.setOnClickListener(view -> {
            dismiss();
        });
        flVipExample.clearAnimation();
    }

    /**
     * The stored value is only read by setupView, which has already run from the constructor, so
     * the text update below is what changes the visible label.
     */
    public void setBackContent(String backContent) {
        this.backContent = backContent;
        if (txtVipExample != null) {
            // The label is replaced wherever the plain back button is shown. Non-members under
            // the sentence limit keep the upgrade label.
            if (!isOptionVipLimit || AppStateManager.getInstance().isPRO()) {
                txtVipExample.setText(backContent);
            }
        }
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.pop_rise_up);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.pop_drop_out);
    }

    /**
     * Receives the popup and true when the upgrade footer is shown, or false when the back button
     * is shown; setupView calls it once.
     */
    public interface VipExampleListener {
        void openVipExample(MoreExamplePop pop, boolean isOpenVIP);
    }
}
