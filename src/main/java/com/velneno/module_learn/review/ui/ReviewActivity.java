/*
 * Hosts a two-page review screen: page 0 holds NewWordFragment and page 1 WordHasLearnFragment,
 * switched by two tab buttons or by swiping. A floating menu offers a repeat-play screen and, on
 * page 0 only, a strengthen quiz; whether the menu shows depends on the current page and on two
 * flags fed by the empty events the fragments post. The activity is registered on EventBus from
 * onCreate to onDestroy; a sticky ReviewChangePageEvent sets the page, and onResume reapplies it
 * and refreshes both fragments when AppStateManager reports a pending vocabulary change. Collect
 * events are applied to the fragment on the other page and mark the next launched screen to
 * reload.
 */
package com.velneno.module_learn.review.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velneno.lib_common.common.BaseActivity;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_coremodel.event.ReviewChangePageEvent;
import com.velneno.lib_coremodel.event.VocabularyCollectEvent;
import com.velneno.lib_coremodel.event.WordCollectionEmptyEvent;
import com.velneno.lib_coremodel.event.WordHasLearnEmptyEvent;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.FragmentReviewBinding;
import com.velneno.module_learn.review.adapter.WordPagerAdapter;
import com.velneno.module_learn.study.ui.WordReviewActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReviewActivity extends BaseActivity {

    private FragmentReviewBinding mBinder;

    /**
     * List order is the page index: 0 is the new-word fragment, 1 the learned-word fragment.
     */
    private List<Fragment> fragmentList = new ArrayList<>(2);
    private NewWordFragment newWordFragment;
    private WordHasLearnFragment wordHasLearnFragment;
    private WordPagerAdapter wordPagerAdapter;
    /**
     * Current page, 0 or 1; written by onPageSelected and by the sticky page event, and read by
     * showButton and both menu actions.
     */
    private int page;
    private boolean showCollectionButton = false;
    private boolean showHasLeanButton = false;
    /**
     * Set by any collect event and cleared after either menu screen is started.
     */
    private boolean needRefreshCollection;
    private long stayTime;

    /**
     * Static, so it can be set from outside; this class only reads it, when starting the repeat
     * screen, and never clears it.
     */
    public static boolean needRefreshHasLearn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before initView lets a pending sticky page event be delivered first, so
        // initView opens on that page.
        EventBus.getDefault().register(this);
        mBinder = DataBindingUtil.setContentView(this, R.layout.fragment_review);
        initView();
        initListener();
    }

    private void initListener() {
        mBinder.ivBack.setOnClickListener(view -> finish());
        mBinder.btnWordNew.setOnClickListener(view -> {
            mBinder.viewPagerWord.setCurrentItem(0);
            setTabTextSelected(0);
        });
        mBinder.btnWordOld.setOnClickListener(view -> {
            mBinder.viewPagerWord.setCurrentItem(1);
            setTabTextSelected(1);
        });
        mBinder.viewPagerWord.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mBinder.scrollTabViewWord.setOffset(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                page = position;
                setTabTextSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mBinder.fabReviewRepeat.setOnClickListener(view -> {
            if (page == 0) {
                UmengUtils.onEvent("review_newwordbtn_click", "循环播放");
            } else {
                UmengUtils.onEvent("review_learnedwordbtn_click", "循环播放");
            }
            Intent intent = new Intent(this, WordReviewActivity.class);
            // The repeat screen reloads if either flag is set, while the quiz below checks only
            // needRefreshCollection.
            intent.putExtra("needRefresh", needRefreshCollection || needRefreshHasLearn);
            intent.putExtra("page", page);
            startActivity(intent);
            needRefreshCollection = false;
        });
        mBinder.fabReviewQuiz.setOnClickListener(view -> {
            UmengUtils.onEvent("review_newwordbtn_click", "词汇强化");
            Intent intent = new Intent(this, WordStrengthenActivity.class);
            intent.putExtra("needRefresh", needRefreshCollection);
            intent.putExtra("page", page);
            startActivity(intent);
            needRefreshCollection = false;
        });
    }

    private void initView() {
        newWordFragment = NewWordFragment.newInstance();
        wordHasLearnFragment = WordHasLearnFragment.newInstance();

        ShowMenuButtonListener onMenuScrollListener = new ShowMenuButtonListener();
        newWordFragment.setOnScrollListener(onMenuScrollListener);
        wordHasLearnFragment.setOnScrollListener(onMenuScrollListener);

        fragmentList.add(newWordFragment);
        fragmentList.add(wordHasLearnFragment);
        wordPagerAdapter = new WordPagerAdapter(getSupportFragmentManager(), fragmentList);
        mBinder.viewPagerWord.setAdapter(wordPagerAdapter);
        // Width is known only after layout. getWidth() / 3 is integer division: a 100 px button
        // gives 33, stored as 33.0. The listener removes itself so this runs once.
        mBinder.btnWordNew.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mBinder.scrollTabViewWord.setTabNum(2);
                float margin = mBinder.btnWordNew.getWidth() / 3;
                mBinder.scrollTabViewWord.setLeftMargin(margin);
                mBinder.btnWordNew.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        //点击空白区域收起
        mBinder.fabWord.setClosedOnTouchOutside(true);
        mBinder.scrollTabViewWord.setSelectedColor(ContextCompat.getColor(this, R.color.main_color), ContextCompat.getColor(this, R.color.main_color));
        // Applies the page that a sticky event may have set before this point.
        setTabTextSelected(page);
        mBinder.viewPagerWord.setCurrentItem(page);
    }

    /**
     * Only 0 and 1 change selection. showButton runs for any position, but it reads the page field
     * rather than this argument.
     */
    private void setTabTextSelected(int position) {
        if (position == 0) {
            mBinder.btnWordNew.setSelected(true);
            mBinder.btnWordOld.setSelected(false);
            mBinder.fabReviewQuiz.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            mBinder.btnWordNew.setSelected(false);
            mBinder.btnWordOld.setSelected(true);
            mBinder.fabReviewQuiz.setVisibility(View.GONE);
        }
        showButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        stayTime = System.currentTimeMillis();
        // Reapplies a page changed by a sticky event while this activity was not showing.
        if (mBinder.viewPagerWord.getCurrentItem() != page) {
            mBinder.viewPagerWord.setCurrentItem(page);
            setTabTextSelected(page);
        }
        if (AppStateManager.getInstance().needRefreshVocabulary()) {
            newWordFragment.refreshVocabulary();
            wordHasLearnFragment.refreshCollection();
            // Cleared after both fragments refresh, so the next resume skips the reload unless the
            // flag is set again.
            AppStateManager.getInstance().setNeedRefreshVocabulary(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Time since the last onResume in whole seconds, truncated: 65400 ms reports 65.
        UmengUtils.onEvent("bottombar_icon_time", "复习 " + ((int) ((System.currentTimeMillis() - stayTime) / 1000)));
    }

    /**
     * Page 0 follows showCollectionButton and any other page follows showHasLeanButton; when
     * shown, the menu button is also animated in.
     */
    private void showButton() {
        if (page == 0) {
            if (showCollectionButton) {
                mBinder.fabWord.setVisibility(View.VISIBLE);
                mBinder.fabWord.showMenuButton(true);
            } else {
                mBinder.fabWord.setVisibility(View.GONE);
            }
        } else {
            if (showHasLeanButton) {
                mBinder.fabWord.setVisibility(View.VISIBLE);
                mBinder.fabWord.showMenuButton(true);
            } else {
                mBinder.fabWord.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void changePage(ReviewChangePageEvent event) {
        page = event.getPage();
        // Removing the sticky event keeps it from being delivered again to a later registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCollectionButton(WordCollectionEmptyEvent event) {
        if (event.isEmpty()) {
            showCollectionButton = false;
        } else {
            showCollectionButton = true;
        }
        showButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showHasLeanButton(WordHasLearnEmptyEvent event) {
        if (event.isEmpty()) {
            showHasLeanButton = false;
        } else {
            showHasLeanButton = true;
        }
        showButton();
    }

    /**
     * On page 0 the learned-word fragment applies the change and the new-word fragment only checks
     * whether it became empty, showing the button only when rows remain. On page 1 the new-word
     * fragment applies the change and its flag is recomputed from its size; showButton is not
     * called there because page 1 uses showHasLeanButton.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVocabularyCollectEvent(VocabularyCollectEvent event) {
        if (page == 0) {
            showCollectionButton = !newWordFragment.showHeadView();
            wordHasLearnFragment.refreshCollectedWord(event);
            showButton();
        } else {
            newWordFragment.refreshCollectedWord(event);
            showCollectionButton = newWordFragment.getWordListSize() > 0;
        }
        if (newWordFragment != null) {
            newWordFragment.setNeedRefreshCollection(true);
        }
        needRefreshCollection = true;

    }

    /**
     * One instance is shared by both fragments; it animates the menu button in or out on their
     * flings.
     */
    class ShowMenuButtonListener implements OnShowMenuButtonListener {

        @Override
        public void showMenuButton(boolean needShow) {
            if (needShow) {
                mBinder.fabWord.showMenuButton(true);
            } else {
                mBinder.fabWord.hideMenuButton(true);
            }
        }
    }

    /**
     * Callback the fragments invoke on a fling, with true meaning show the menu button.
     */
    public interface OnShowMenuButtonListener {
        void showMenuButton(boolean needShow);
    }
}
