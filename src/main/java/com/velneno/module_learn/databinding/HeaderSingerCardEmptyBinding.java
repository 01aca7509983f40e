/*
 * Looks up the empty header's two "more" views once from the root and exposes them as public final
 * fields. It binds no data and sets no listeners, so callers attach any click handling themselves.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.korean.DataBindingBase;
import com.velneno.module_learn.R;

/**
 * header_singer_card_empty 的绑定：还没有加入任何歌手粉丝团时的头部
 */
public class HeaderSingerCardEmptyBinding extends DataBindingBase {
    public final ImageView ivSingerMore;
    public final TextView txtSingerMore;

    public HeaderSingerCardEmptyBinding(DataBindingComponent component, View root) {
        super(component, root);
        ivSingerMore = root.findViewById(R.id.iv_singer_more);
        txtSingerMore = root.findViewById(R.id.txt_singer_more);
    }
}
