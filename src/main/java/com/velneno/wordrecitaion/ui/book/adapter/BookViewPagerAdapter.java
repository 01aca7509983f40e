/*
 * Hands a list of any Fragment subtype to BasePagerAdapter, casting it unchecked to List<Fragment>
 * because the base constructor takes exactly that type.
 */
package com.velneno.wordrecitaion.ui.book.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velneno.lib_common.common.BasePagerAdapter;

import java.util.List;

/**
 * 词书/单词列表页的 Fragment 分页
 */
public class BookViewPagerAdapter extends BasePagerAdapter {

    @SuppressWarnings("unchecked")
    public BookViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, (List<Fragment>) fragments);
    }
}
