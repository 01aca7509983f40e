/*
 * Looks up the review screen's back icon, two tab labels, tab strip, pager and floating menu with
 * its two buttons once at construction, through the inherited find helper. apply is empty, so no
 * data flows in here. Callers wire up the tabs, pages and clicks through the public fields.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.pribevo.view.ScllorTabView;
import com.velneno.module_learn.R;

/**
 * fragment_review：生词本 / 已学单词两页及循环播放、词汇强化按钮。
 */
public class FragmentReviewBinding extends LearnBinding {
    public final ImageView ivBack;
    public final TextView btnWordNew;
    public final TextView btnWordOld;
    public final ScllorTabView scrollTabViewWord;
    public final ViewPager viewPagerWord;
    public final FloatingActionMenu fabWord;
    public final FloatingActionButton fabReviewRepeat;
    public final FloatingActionButton fabReviewQuiz;

    /**
     * The fields are final and set only here, so they keep pointing at the views under this root.
     */
    public FragmentReviewBinding(DataBindingComponent component, View root) {
        super(component, root);
        ivBack = find(R.id.iv_back);
        btnWordNew = find(R.id.btn_word_new);
        btnWordOld = find(R.id.btn_word_old);
        scrollTabViewWord = find(R.id.scroll_tab_view_word);
        viewPagerWord = find(R.id.view_pager_word);
        fabWord = find(R.id.fab_word);
        fabReviewRepeat = find(R.id.fab_review_repeat);
        fabReviewQuiz = find(R.id.fab_review_quiz);
    }

    /**
     * Left empty because no view here depends on bound data, so there is nothing to refresh.
     */
    @Override
    protected void apply() {
    }
}
