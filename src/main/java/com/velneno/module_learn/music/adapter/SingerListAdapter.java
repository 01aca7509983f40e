/*
 * Fills a RecyclerView with twenty identical rows from item_singer_list. The data is twenty copies
 * of 1, which only fixes the row count. onBind sets nothing, so each row shows the layout exactly
 * as inflated.
 */
package com.velneno.module_learn.music.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseRecyclerViewAdapter;
import com.velneno.module_learn.R;

import java.util.ArrayList;
import java.util.List;

public class SingerListAdapter extends BaseRecyclerViewAdapter<Integer> {

    List<Integer> integers = new ArrayList<>();

    public SingerListAdapter() {

        // Twenty entries give twenty rows; the value 1 is never read.
        for (int i = 0; i < 20; i++) {
            integers.add(1);
        }

        setData(integers);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_singer_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Nothing is bound, so recycled rows need no reset.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder holder, int realPosition, Integer integer) {

    }

    /**
     * All rows use one view type, 0.
     */
    @Override
    public int getItemType(int position) {
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
