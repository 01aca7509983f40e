/*
 * Shows a dialog with two actions. The feedback button opens the feedback screen through
 * FeedBackUtils and leaves the dialog open, while the back button only dismisses it.
 */
package com.velneno.wordrecitaion.ui.recite.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velneno.lib_coremodel.utils.FeedBackUtils;
import com.velneno.wordrecitaion.R;

public class RecitationQuestionDialog extends Dialog{
    public RecitationQuestionDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog);
        View rootViews = LayoutInflater.from(context).inflate(R.layout.dialog_recitation_question, null);
        setContentView(rootViews);
        // toneConfirm holds the feedback action and toneCancel holds the back action.
        TextView toneConfirm = rootViews.findViewById(R.id.txt_question_feedback);
        TextView toneCancel =rootViews.findViewById(R.id.txt_back);
        toneConfirm.setOnClickListener(v->{
            FeedBackUtils.startFeedBackActivity();
        });
        toneCancel.setOnClickListener(v->{
            dismiss();
        });
    }
}
