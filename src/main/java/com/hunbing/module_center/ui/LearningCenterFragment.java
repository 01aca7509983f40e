/*
 * Hosts two child pages in a ViewPager, new words at index 0 and learned words at index 1, with
 * tab buttons, a tab indicator that follows page scrolling, and a floating menu of practice
 * buttons. The field page is the one record of the current page: tab clicks, swipes and the sticky
 * ReviewChangePageEvent all write it, and the menu visibility and the started activities' extras
 * read it. Whether the menu shows depends on the current page and on two flags set by the empty
 * events and the collect event. The fragment registers on EventBus in onViewStateRestored and
 * unregisters in onDestroyView, and the handlers that touch views check mBinder for null first.
 * onResume sends a pending vocabulary refresh to both pages and then clears the flag in
 * AppStateManager.
 */
package com.hunbing.module_center.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_coremodel.event.ReviewChangePageEvent;
import com.velneno.lib_coremodel.event.VocabularyCollectEvent;
import com.velneno.lib_coremodel.event.WordCollectionEmptyEvent;
import com.velneno.lib_coremodel.event.WordHasLearnEmptyEvent;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.FragmentReviewBinding;
import com.velneno.module_learn.review.adapter.WordPagerAdapter;
import com.velneno.module_learn.review.ui.NewWordFragment;
import com.velneno.module_learn.review.ui.ReviewActivity;
import com.velneno.module_learn.review.ui.WordHasLearnFragment;
import com.velneno.module_learn.review.ui.WordStrengthenActivity;
import com.velneno.module_learn.study.ui.WordReviewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面第三个标签"复习"：生词本（0）和已学单词（1）两页，循环播放与词汇强化按钮；
 * 收到 ReviewChangePageEvent（粘性）时翻到它指定的页。
 */
public class LearningCenterFragment extends Fragment {
    private FragmentReviewBinding mBinder;
    private NewWordFragment newWordFragment;
    private WordHasLearnFragment wordHasLearnFragment;
    /**
     * Current page index, 0 or 1. It lives on the fragment, so it outlives a destroyed view and is
     * applied again in onViewStateRestored.
     */
    private int page;
    /**
     * Menu visibility for page 0; set to true when the new-word list is not empty.
     */
    private boolean showCollectionButton;
    /**
     * Menu visibility for page 1; set to true when the learned-word list is not empty.
     */
    private boolean showHasLeanButton;
    /**
     * Set by the collect event and sent as the "needRefresh" extra to the next practice activity,
     * then cleared.
     */
    private boolean needRefreshCollection;
    /**
     * Time of the last onResume; onStop reports the seconds passed since then.
     */
    private long stayTime;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinder = DataBindingUtil.inflate(inflater, R.layout.fragment_review, container, false);
        // 作为标签页没有返回键
        mBinder.ivBack.setVisibility(View.GONE);
        // 再次显示时翻页器用的是 getChildFragmentManager() 里原有的两页：沿用它们，刷新才送得到
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof NewWordFragment) newWordFragment = (NewWordFragment) child;
            if (child instanceof WordHasLearnFragment) wordHasLearnFragment = (WordHasLearnFragment) child;
        }
        // Fresh instances are made only when the child manager holds none, as on first creation.
        if (newWordFragment == null) newWordFragment = NewWordFragment.newInstance();
        if (wordHasLearnFragment == null) wordHasLearnFragment = WordHasLearnFragment.newInstance();
        // Both lists share this listener, so scrolling either one shows or hides the floating
        // menu, with animation.
        ReviewActivity.OnShowMenuButtonListener menuListener = needShow -> {
            if (needShow) mBinder.fabWord.showMenuButton(true);
            else mBinder.fabWord.hideMenuButton(true);
        };
        newWordFragment.setOnScrollListener(menuListener);
        wordHasLearnFragment.setOnScrollListener(menuListener);
        List<Fragment> fragmentList = new ArrayList<>(2);
        fragmentList.add(newWordFragment);
        fragmentList.add(wordHasLearnFragment);
        mBinder.viewPagerWord.setAdapter(new WordPagerAdapter(getChildFragmentManager(), fragmentList));
        initListener();
        // The indicator margin needs the button's measured width, which is known only after
        // layout; the listener removes itself so it runs once. For example, a 300 px button gives
        // a 100 px margin.
        mBinder.btnWordNew.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mBinder.scrollTabViewWord.setTabNum(2);
                mBinder.scrollTabViewWord.setLeftMargin(mBinder.btnWordNew.getWidth() / 3);
                mBinder.btnWordNew.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        mBinder.fabWord.setClosedOnTouchOutside(true);
        int mainColor = ContextCompat.getColor(inflater.getContext(), R.color.main_color);
        mBinder.scrollTabViewWord.setSelectedColor(mainColor, mainColor);
        return mBinder.getRoot();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // 注册放在翻页器恢复它的页之后，粘性的 ReviewChangePageEvent 指定的页不会被恢复的页盖掉
        EventBus.getDefault().register(this);
        // If a sticky event is waiting, register delivers it at once on the main thread and it
        // sets page, so this call applies that page; otherwise it applies the last page again.
        selectPage(page);
    }

    private void initListener() {
        mBinder.btnWordNew.setOnClickListener(v -> selectPage(0));
        mBinder.btnWordOld.setOnClickListener(v -> selectPage(1));
        mBinder.viewPagerWord.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mBinder.scrollTabViewWord.setOffset(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps page in step when the user swipes, not only when a tab is clicked.
                page = position;
                setTabTextSelected(position);
            }
        });
        mBinder.fabReviewRepeat.setOnClickListener(v -> {
            UmengUtils.onEvent(page == 0 ? "review_newwordbtn_click" : "review_learnedwordbtn_click", "循环播放");
            Intent intent = new Intent(getContext(), WordReviewActivity.class);
            // A refresh is requested if this fragment's collection flag or ReviewActivity's static
            // flag is set.
            intent.putExtra("needRefresh", needRefreshCollection || ReviewActivity.needRefreshHasLearn);
            intent.putExtra("page", page);
            startActivity(intent);
            needRefreshCollection = false;
        });
        mBinder.fabReviewQuiz.setOnClickListener(v -> {
            UmengUtils.onEvent("review_newwordbtn_click", "词汇强化");
            Intent intent = new Intent(getContext(), WordStrengthenActivity.class);
            // This button is visible only on page 0, so only the collection flag is passed.
            intent.putExtra("needRefresh", needRefreshCollection);
            intent.putExtra("page", page);
            startActivity(intent);
            needRefreshCollection = false;
        });
    }

    private void selectPage(int position) {
        // Stored before the null check, so a choice made while no view exists is kept and applied
        // later by onViewStateRestored.
        page = position;
        if (mBinder == null) return;
        mBinder.viewPagerWord.setCurrentItem(position);
        setTabTextSelected(position);
    }

    private void setTabTextSelected(int position) {
        mBinder.btnWordNew.setSelected(position == 0);
        mBinder.btnWordOld.setSelected(position == 1);
        // 词汇强化只在生词本页
        mBinder.fabReviewQuiz.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        showButton();
    }

    private void showButton() {
        // Picks the flag of the current page; for example, on page 1 with showHasLeanButton false,
        // the menu is hidden.
        boolean show = page == 0 ? showCollectionButton : showHasLeanButton;
        mBinder.fabWord.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) mBinder.fabWord.showMenuButton(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        stayTime = System.currentTimeMillis();
        if (AppStateManager.getInstance().needRefreshVocabulary()) {
            newWordFragment.refreshVocabulary();
            wordHasLearnFragment.refreshCollection();
            AppStateManager.getInstance().setNeedRefreshVocabulary(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Integer seconds since onResume; for example, 65400 ms is reported as "复习 65".
        UmengUtils.onEvent("bottombar_icon_time", "复习 " + ((int) ((System.currentTimeMillis() - stayTime) / 1000)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters before clearing mBinder, so no handler runs against the released binding.
        EventBus.getDefault().unregister(this);
        mBinder = null;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void changePage(ReviewChangePageEvent event) {
        // Removing the sticky event makes it apply once; otherwise it would be delivered again on
        // the next registration when the view is recreated.
        EventBus.getDefault().removeStickyEvent(event);
        selectPage(event.getPage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCollectionButton(WordCollectionEmptyEvent event) {
        showCollectionButton = !event.isEmpty();
        if (mBinder != null) showButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showHasLeanButton(WordHasLearnEmptyEvent event) {
        showHasLeanButton = !event.isEmpty();
        if (mBinder != null) showButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVocabularyCollectEvent(VocabularyCollectEvent event) {
        // 当前页自己已经改了列表，只需让另一页跟着更新
        if (page == 0) {
            // On page 0, the flag is the negation of newWordFragment.showHeadView().
            showCollectionButton = !newWordFragment.showHeadView();
            wordHasLearnFragment.refreshCollectedWord(event);
        } else {
            newWordFragment.refreshCollectedWord(event);
            // On page 1, the flag comes from the new-word count after that page is updated.
            showCollectionButton = newWordFragment.getWordListSize() > 0;
        }
        // Both the new-word page and this fragment are marked so the next practice screen reloads
        // the collection.
        newWordFragment.setNeedRefreshCollection(true);
        needRefreshCollection = true;
        if (mBinder != null) showButton();
    }
}
