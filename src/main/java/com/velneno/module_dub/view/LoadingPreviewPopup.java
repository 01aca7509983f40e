/*
 * Shows a popup with a progress bar and a prompt while a preview loads. The content comes from
 * popup_loading_preview, and the constructor then looks up the two views. Callers push progress
 * numbers into the bar and set the prompt text.
 */
package com.velneno.module_dub.view;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velneno.module_dub.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * loading试看
 */
public class LoadingPreviewPopup extends BasePopupWindow {

    private ProgressBar progressBar;
    private TextView txtPrompt;
    private String content;

    public LoadingPreviewPopup(Context context){
        super(context);
        setupView();
    }

    private void setupView(){
        progressBar = findViewById(R.id.loading_progress);
        txtPrompt = findViewById(R.id.txt_prompt);
    }

    public void updateLoadingProgress(int number) {
        // Progress updates are skipped if the bar was not found in the layout.
        if (progressBar != null) {
            progressBar.setProgress(number);
        }
    }

    public void setContent(String content) {
        this.content = content;
        txtPrompt.setText(content);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_loading_preview);
    }
}
