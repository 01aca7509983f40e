/*
 * Full-screen popup that pages horizontally through a list of scored words, one card each, with
 * previous and next buttons and an "n/total" indicator. A snap helper lines each swipe up on one
 * card, and its page-change listener writes currentPosition and updates the buttons and indicator.
 * The buttons scroll from currentPosition, and end pages disable them. Dismissing the popup
 * cancels the adapter.
 */
package com.velneno.module_learn.dialogue.ui;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.util.pingce.KouyuResult;
import com.velneno.module_learn.R;
import com.velneno.module_learn.dialogue.adapter.PingceResultAdapter;
import com.velneno.module_learn.utils.MyPagerSnapHelper;
import com.velneno.module_learn.utils.RecyclerViewPageChangeListenerHelper;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class PingceResultDialog extends BasePopupWindow {
    private ConstraintLayout clContain;
    private FrameLayout flContain;
    private TextView txtPrevious, txtIndicator, txtNext;
    private RecyclerView rvPingceCard;
    private List<KouyuResult.WordsBean> wrongWordList;
    private PingceResultAdapter resultAdapter;
    /**
     * Index of the visible card; the buttons pre-adjust it and onPageSelected resets it to the
     * snapped page.
     */
    private int currentPosition;
    private Activity activity;

    public PingceResultDialog(Activity context, List<KouyuResult.WordsBean> wrongWordList) {
        super(context);
        this.activity = context;
        this.wrongWordList = wrongWordList;
        setupView();
    }

    private void setupView() {
        setPopupWindowFullScreen(true);
        txtPrevious = findViewById(R.id.txt_previous);
        txtIndicator = findViewById(R.id.txt_indicator);
        txtNext = findViewById(R.id.txt_next);
        rvPingceCard = findViewById(R.id.rl_result_card);
        clContain = findViewById(R.id.cl_contain);
        flContain = findViewById(R.id.fl_contain);
        // Opens on the first card; with five words the indicator reads "1/5".
        txtIndicator.setText(String.format("1/%s", wrongWordList.size()));
        // Previous starts disabled because the first card is showing.
        txtPrevious.setEnabled(false);
        txtPrevious.setTextColor(getContext().getResources().getColor(R.color.font_color_af));
        // With zero or one word there is nowhere to go, so next is disabled as well.
        if (wrongWordList.size() <= 1) {
            txtNext.setEnabled(false);
            txtNext.setTextColor(getContext().getResources().getColor(R.color.font_color_af));
        }
        txtPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pre-decrement updates the field before scrolling; the disabled state at position
                // 0 keeps it from going below zero.
                rvPingceCard.smoothScrollToPosition(--currentPosition);
            }
        });
        txtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rvPingceCard.smoothScrollToPosition(++currentPosition);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        resultAdapter = new PingceResultAdapter(activity, wrongWordList);
        MyPagerSnapHelper myPagerSnapHelper = new MyPagerSnapHelper();
        rvPingceCard.setLayoutManager(linearLayoutManager);
        rvPingceCard.setAdapter(resultAdapter);
        // The snap helper is attached after the layout manager and adapter are set.
        myPagerSnapHelper.attachToRecyclerView(rvPingceCard);
        rvPingceCard.addOnScrollListener(new RecyclerViewPageChangeListenerHelper(myPagerSnapHelper, new RecyclerViewPageChangeListenerHelper.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // With four words, position 3 disables next and the indicator shows "4/4";
                // position 0 disables previous.
                if (currentPosition == wrongWordList.size() - 1) {
                    txtNext.setEnabled(false);
                    txtNext.setTextColor(getContext().getResources().getColor(R.color.font_color_af));
                } else {
                    txtNext.setEnabled(true);
                    txtNext.setTextColor(getContext().getResources().getColor(R.color.font_color_48));
                }
                if (currentPosition == 0) {
                    txtPrevious.setEnabled(false);
                    txtPrevious.setTextColor(getContext().getResources().getColor(R.color.font_color_af));
                } else {
                    txtPrevious.setEnabled(true);
                    txtPrevious.setTextColor(getContext().getResources().getColor(R.color.font_color_48));
                }
                txtIndicator.setText(String.format("%s/%s", position + 1, wrongWordList.size()));
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        }));
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_pingce_result);
    }

    @Override
    public void onDismiss() {
        //取消监听
        resultAdapter.onCancel();
        // The adapter is cancelled before the base dismiss logic runs.
        super.onDismiss();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.dialog_bottom_in);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.dialog_bottom_out);
    }
}
