package com.velneno.module_learn.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.module_learn.R;

/**
 * fragment_singer_list 的绑定：歌手人气榜列表
 */
public class FragmentSingerListBinding extends ViewDataBinding {
    public final RecyclerView rlSingerList;

    public FragmentSingerListBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        rlSingerList = root.findViewById(R.id.rl_singer_list);
        setRootTag(root);
    }

    @Override protected void executeBindings() {}
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override public boolean hasPendingBindings() { return false; }
    @Override public void invalidateAll() {}
}
