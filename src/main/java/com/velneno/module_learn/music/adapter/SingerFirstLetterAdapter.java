/*
 * Provides one title row in a vlayout DelegateAdapter, such as a letter heading over a group of
 * singers. Each instance holds its own LayoutHelper and title, so one can be added per section of
 * a combined list. onCreateLayoutHelper hands back the helper given to the constructor.
 */
package com.velneno.module_learn.music.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.velneno.module_learn.R;

public class SingerFirstLetterAdapter extends DelegateAdapter.Adapter<SingerFirstLetterAdapter.TitleHolder> {


    private LayoutHelper mLayoutHelper;
    private String title;


    public SingerFirstLetterAdapter(LayoutHelper mLayoutHelper, String title) {
        this.mLayoutHelper = mLayoutHelper;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }


    @NonNull
    @Override
    public SingerFirstLetterAdapter.TitleHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_singer_first_letter, viewGroup, false);

        return new TitleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SingerFirstLetterAdapter.TitleHolder viewHolder, int i) {
        viewHolder.setData(title);
    }

    /**
     * Each instance always shows exactly one row, the title.
     */
    @Override
    public int getItemCount() {
        return 1;
    }


    /**
     * Every title row reports the same fixed view type 3, so recycled title views can be reused
     * for any heading.
     */
    @Override
    public int getItemViewType(int position) {
        return 3;
    }

    static class TitleHolder extends RecyclerView.ViewHolder {

        private TextView txtFirstLetter;

        TitleHolder(@NonNull View itemView) {
            super(itemView);
            txtFirstLetter = itemView.findViewById(R.id.txt_first_letter);
        }

        void setData(String title) {
            txtFirstLetter.setText(title);
        }
    }
}
