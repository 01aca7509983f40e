/*
 * Pager adapter with one page per entry in the tone data list. Each page is a new vertical
 * RecyclerView listing that group's tones. The page view itself is the pager's key object, so
 * adding, removing and matching pages all go through that same view.
 */
package com.velneno.module_tone.old;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.velneno.lib_common.db.dbModel.uColeegeBean.ToneData;

import java.util.List;

/**
 * One page per tone group (vowels, consonants, final consonants): the group's tones in an OldToneAdapter list.
 */
public class OldTonePageAdapter extends PagerAdapter {

    private final Activity activity;
    private final List<ToneData> toneDataList;

    public OldTonePageAdapter(Activity activity, List<ToneData> toneDataList) {
        this.activity = activity;
        this.toneDataList = toneDataList;
    }

    @Override
    public int getCount() {
        // One page per tone group; an empty list gives a pager with no pages.
        return toneDataList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new list is built each time a page is instantiated; nothing is reused after
        // destroyItem.
        RecyclerView recyclerView = new RecyclerView(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        ToneData toneData = toneDataList.get(position);
        // The adapter gets the group's tones and name, the layout manager and the page position.
        recyclerView.setAdapter(new OldToneAdapter(activity, layoutManager, toneData.getToneList(), toneData.getToneName(), position));
        // Must be added to the container, and the same view returned, because isViewFromObject
        // compares the two by identity.
        container.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the RecyclerView returned by instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
