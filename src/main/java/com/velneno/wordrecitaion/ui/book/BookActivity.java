/*
 * Hosts a two-page ViewPager: the "my books" fragment at index 0 and the bookshelf fragment at
 * index 1, with two tab labels whose selected state follows the page. A tab click selects both the
 * label and the page, and a swipe reaches onPageSelected, which updates the labels. The screen
 * opens on the bookshelf page. The first time it is shown, it logs an analytics event once and
 * sets a flag in AppStateManager so the event is not logged again.
 */
package com.velneno.wordrecitaion.ui.book;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velneno.lib_common.common.BaseFragmentViewPagerAdapter;
import com.velneno.lib_common.common.BaseLifecycleActivity;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.wordrecitaion.R;
import com.velneno.wordrecitaion.viewmodel.BookPlanViewModel;

import java.util.ArrayList;
import java.util.List;

public class BookActivity extends BaseLifecycleActivity<BookPlanViewModel> {

    private TextView tvBookMy;
    private ImageView mIvBookBack;
    private TextView tvBookBookshelf;
    private ViewPager vpBook;
    private List<Fragment> fragmentList;
    private BaseFragmentViewPagerAdapter viewPagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutID = R.layout.activity_book;
       bindViewModel(BookPlanViewModel.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        mIvBookBack = findViewById(R.id.iv_book_back);
        tvBookMy = findViewById(R.id.tv_book_my);
        tvBookBookshelf = findViewById(R.id.tv_book_bookshelf);
        vpBook = findViewById(R.id.vp_book);
        // The "my" label starts selected even though setupView moves to page 1. After that, the
        // page change listener is what keeps the labels matched to the page.
        tvBookMy.setSelected(true);
    }

    @Override
    protected void setupView() {
        super.setupView();
        // The listener is registered before the adapter is set and before setCurrentItem(1), so
        // the page change it causes can reach selectItem.
        initListener();
        initFragment();
        initImmerseStatusBar(null);
        // Index 1 is BookshelfFragment, following the order in which initFragment adds the pages.
        vpBook.setCurrentItem(1);
        //选词第一次点击打点
        if (!AppStateManager.getInstance().getChooseBookFirstClick()) {
            UmengUtils.onEvent("word_btn_choosebook_first_click");
            AppStateManager.getInstance().setChoosebookFirstClick();
        }
    }

    private void initFragment() {
        fragmentList = new ArrayList<>(2);
        // Both fragments receive this same empty Bundle as their arguments.
        Bundle bundle = new Bundle();
        fragmentList.add(MyBookFragment.newInstance(bundle));
        fragmentList.add(BookshelfFragment.newInstance(bundle));
        viewPagerAdapter = new BaseFragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        vpBook.setAdapter(viewPagerAdapter);
    }

    private void initListener() {
        mIvBookBack.setOnClickListener(v -> finish());

        tvBookMy.setOnClickListener(v -> {
            selectItem(0);
            // The label is selected directly, and onPageSelected selects it again when the page
            // actually changes. Both calls set the same state.
            vpBook.setCurrentItem(0);
        });
        tvBookBookshelf.setOnClickListener(v -> {
            selectItem(1);
            vpBook.setCurrentItem(1);

        });
        vpBook.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Index 0 selects only the "my" label and index 1 only the bookshelf label; any other index
     * deselects both.
     */
    private void selectItem(int i) {
        tvBookMy.setSelected(i == 0);
        tvBookBookshelf.setSelected(i == 1);
    }

}
