/*
 * Finds the preview button and forwards its clicks to the DubMainActivity set by setDubMain(). The
 * button is shown dimmed until setIsFinish(true).
 */
package com.velneno.module_dub.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.korean.DataBindingBase;
import com.velneno.module_dub.R;
import com.velneno.module_dub.view.DubMainActivity;

/**
 * Binding of adapter_dub_finish: the footer under the lines with the preview button.
 */
public class AdapterDubFinishBinding extends DataBindingBase {
    public final TextView txtPreviewDub;
    private DubMainActivity dubMain;

    public AdapterDubFinishBinding(DataBindingComponent component, View root) {
        super(component, root);
        txtPreviewDub = root.findViewById(R.id.txt_preview_dub);
        txtPreviewDub.setOnClickListener(v -> {
            // Clicks before setDubMain() are ignored; dimming does not block clicks.
            if (dubMain != null) dubMain.onPreviewDubClick(v);
        });
        // Starts dimmed at half opacity.
        setIsFinish(false);
    }

    public void setDubMain(DubMainActivity dubMain) {
        this.dubMain = dubMain;
    }

    public void setIsFinish(boolean isFinish) {
        txtPreviewDub.setAlpha(isFinish ? 1f : 0.5f);
    }
}
