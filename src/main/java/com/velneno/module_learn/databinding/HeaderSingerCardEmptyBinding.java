package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velneno.module_learn.R;

/**
 * header_singer_card_empty 的绑定：还没有加入任何歌手粉丝团时的头部
 */
public class HeaderSingerCardEmptyBinding extends ViewDataBinding {
    public final ImageView ivSingerMore;
    public final TextView txtSingerMore;

    public HeaderSingerCardEmptyBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        ivSingerMore = root.findViewById(R.id.iv_singer_more);
        txtSingerMore = root.findViewById(R.id.txt_singer_more);
        setRootTag(root);
    }

    @Override protected void executeBindings() {}
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override public boolean hasPendingBindings() { return false; }
    @Override public void invalidateAll() {}
}
