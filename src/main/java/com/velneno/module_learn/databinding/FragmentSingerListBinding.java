/*
 * Looks up the singer list RecyclerView once from the root and exposes it as a public final field.
 * It binds no data, so callers attach the adapter themselves.
 */
package com.velneno.module_learn.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.korean.DataBindingBase;
import com.velneno.module_learn.R;

/**
 * fragment_singer_list 的绑定：歌手人气榜列表
 */
public class FragmentSingerListBinding extends DataBindingBase {
    public final RecyclerView rlSingerList;

    public FragmentSingerListBinding(DataBindingComponent component, View root) {
        super(component, root);
        rlSingerList = root.findViewById(R.id.rl_singer_list);
    }
}
