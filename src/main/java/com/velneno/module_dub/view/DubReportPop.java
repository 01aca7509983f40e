/*
 * Popup with a report action and a cancel action. A tap on report is forwarded to the listener
 * given through setClickListener; cancel just dismisses. setReported switches the report view
 * between a reported look without a click handler and the default look with one. The listener
 * field is read only when a click happens, so it can be set before or after setReported.
 */
package com.velneno.module_dub.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneno.lib_common.listener.SimpleClickListener;
import com.velneno.module_dub.R;

import razerdp.basepopup.BasePopupWindow;

public class DubReportPop extends BasePopupWindow {

    private TextView txtReport;
    private LinearLayout llContain;
    private FrameLayout flContain;
    private TextView txtCancel;
    private boolean isReported;
    private SimpleClickListener clickListener;

    public DubReportPop(Context context) {
        super(context);
        // The views are looked up here, so the content from onCreateContentView has to exist once
        // the superclass constructor returns.
        setupView();
    }

    private void setupView(){
        txtReport = findViewById(R.id.txt_report);
        llContain = findViewById(R.id.ll_contain);
        flContain = findViewById(R.id.fl_contain);
        txtCancel = findViewById(R.id.txt_cancel);

        txtReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap on report does nothing and the popup stays open.
                if(clickListener != null) {
                    clickListener.itemClick(view);
                }
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    public void setReported(boolean reported) {
        this.isReported = reported;
        // Once reported, the report view loses its click listener. The false branch restores the
        // icon and text and brings the listener back.
        if (isReported) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_report_p);
            // setCompoundDrawables draws only drawables that already have bounds, so each icon is
            // sized to its minimum dimensions before it is set.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            txtReport.setCompoundDrawables(null,drawable,null,null);
            txtReport.setText("已举报");
            txtReport.setOnClickListener(null);
        }else {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_report_n);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            txtReport.setCompoundDrawables(null,drawable,null,null);
            txtReport.setText("举报");
            // Puts back the same forwarding handler as setupView, so a popup that is marked
            // reported and then unmarked reports again.
            txtReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickListener != null) {
                        clickListener.itemClick(view);
                    }
                }
            });
        }
    }

    public void setClickListener(SimpleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View onCreateContentView() {
        // Content is built from the popup layout that holds the report and cancel views looked up
        // in setupView.
        return createPopupById(R.layout.pop_dub_report);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Show and dismiss use the rise-up and drop-out animations, so the popup slides in and out
        // from below.
        return AnimationUtils.loadAnimation(getContext(), R.anim.pop_rise_up);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.pop_drop_out);
    }
}
