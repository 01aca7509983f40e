/*
 * Wraps the wait page and looks up only its icon from the root. The music fragment bindings in
 * this package hide this binding's root once the song is ready.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.velneno.korean.DataBindingBase;
import com.velneno.module_learn.R;

/**
 * include_music_wait 的绑定：歌曲下载时的等待页
 */
public class IncludeMusicWaitBinding extends DataBindingBase {
    public final ImageView ivDialogWaitIcon;

    public IncludeMusicWaitBinding(DataBindingComponent component, View root) {
        super(component, root);
        ivDialogWaitIcon = root.findViewById(R.id.iv_dialog_wait_icon);
    }
}
