/*
 * Bottom popup built from dialog_pingce_prompt; it slides in and out from the bottom and closes
 * when its txt_back text is tapped.
 */
package com.velneno.module_learn.dialogue.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velneno.module_learn.R;

import razerdp.basepopup.BasePopupWindow;

public class PingcePromptDialog extends BasePopupWindow {

    private ConstraintLayout clContain;
    private TextView txtBack;

    public PingcePromptDialog(Context context) {
        super(context);
        // setupView looks up ids inside the popup content, so that layout must contain cl_contain
        // and txt_back.
        setupView();
    }

    private void setupView() {
        clContain = findViewById(R.id.cl_contain);
        txtBack = findViewById(R.id.txt_back);
        txtBack.setOnClickListener(v -> dismiss());
    }

    @Override
    public View onCreateContentView() {
        return  createPopupById(R.layout.dialog_pingce_prompt);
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
