package com.velneno.lib_coremodel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.velneno.korean.DataBindingBase;
import com.velneno.lib_coremodel.R;

/**
 * Binding of the include_play_bar views under a row's play bar slot; an empty slot gets
 * include_play_bar inflated into it. The bar's own logic is in PlayBar / KouyuPlayBar.
 */
public class IncludePlayBarBinding extends DataBindingBase {

    public final LinearLayout lyRecord;

    public IncludePlayBarBinding(DataBindingComponent component, View root) {
        super(component, root);
        if (root.findViewById(R.id.play_bar_play) == null && root instanceof ViewGroup) {
            LayoutInflater.from(root.getContext()).inflate(R.layout.include_play_bar, (ViewGroup) root, true);
        }
        lyRecord = root.findViewById(R.id.ly_record);
    }

    public static IncludePlayBarBinding bind(View view) {
        return new IncludePlayBarBinding(null, view);
    }
}
