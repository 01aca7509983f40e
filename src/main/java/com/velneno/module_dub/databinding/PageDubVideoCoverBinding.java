/*
 * Leaves the cover image and a text view public for callers to fill, and switches the loading
 * spinner and the play mark through its two setters.
 */
package com.velneno.module_dub.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.korean.DataBindingBase;
import com.velneno.module_dub.R;

/**
 * Binding of page_dub_video_cover: the cover over the dub video, with loading and play marks.
 */
public class PageDubVideoCoverBinding extends DataBindingBase {
    public final ImageView ivCoverImg;
    public final TextView txtMobile;
    private final ProgressBar pbCoverLoading;
    private final ImageView ivCoverPlay;

    public PageDubVideoCoverBinding(DataBindingComponent component, View root) {
        super(component, root);
        ivCoverImg = root.findViewById(R.id.iv_cover_img);
        txtMobile = root.findViewById(R.id.txt_mobile);
        pbCoverLoading = root.findViewById(R.id.pb_cover_loading);
        ivCoverPlay = root.findViewById(R.id.iv_cover_play);
    }

    /**
     * Here the spinner and the play mark are exclusive, but setIsStart touches only the play mark,
     * so whichever setter runs last decides it. For example, setIsStart(true) followed by
     * setIsLoading(false) shows the play mark again.
     */
    public void setIsLoading(boolean isLoading) {
        pbCoverLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        ivCoverPlay.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }

    public void setIsStart(boolean isStart) {
        ivCoverPlay.setVisibility(isStart ? View.GONE : View.VISIBLE);
    }
}
