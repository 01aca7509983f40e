/*
 * Binds a paged list of ItemStudy entries to data-binding layouts: type 0 is a study card, type 1
 * is one test layout, and any other type is the second test layout. One StudyItemHandler and one
 * StudyTestItemHandler are shared by all holders. lastPosition records the page last passed to
 * onSelected; addTestView inserts right after that page, and removeTestedGroup drops pages before
 * the next group start and resets it to 0. Each item carries its own position counter, numbered on
 * construction and shifted on insertion. Test holders bind whatever showChinese holds at bind
 * time, which is null until setShowChinese is called.
 */
package com.velneno.module_learn.study.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseRecycleViewAdapter;
import com.velneno.lib_coremodel.event.WordReviewOnNextEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.DbBoolean;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStudy;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ItemStudy2Binding;
import com.velneno.module_learn.databinding.ItemStudyTest2Binding;
import com.velneno.module_learn.databinding.ItemStudyTest3Binding;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StudyAdapterV4 extends BaseRecycleViewAdapter<ItemStudy> {

    /**
     * Starts at 0 and is returned to 0 by removeTestedGroup; addTestView and onSelected index the
     * list with it.
     */
    private int lastPosition;
    Activity activity;
    private DbBoolean showChinese;
    StudyItemHandler studyHandler;
    StudyTestItemHandler testHandler;

    public StudyAdapterV4(Activity activity, List<ItemStudy> itemStudies) {
        this.activity = activity;
        studyHandler = new StudyItemHandler(activity);
        testHandler = new StudyTestItemHandler(activity, itemStudies);
        // Numbers the caller's items 0 to n-1, so each counter matches its list index until later
        // inserts or removals.
        for (int i = 0; i < itemStudies.size(); i++) {
            itemStudies.get(i).setPosition(i);
        }
        setData(itemStudies);
    }

    /**
     * Returns the same type as getItemType, so the type onCreate receives and the one onBind looks
     * up by realPosition come from the item itself.
     */
    @Override
    public int getItemViewType(int position) {
        return getData().get(position).getType();
    }

    @Override
    public int getItemType(int position) {
        return getData().get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == 0) {
            ItemStudy2Binding studyBinding = DataBindingUtil.inflate(inflater, R.layout.item_study2, parent, false);
            return new StudyHolder(studyBinding);
        } else if (viewType == 1) {
            ItemStudyTest2Binding testBinding = DataBindingUtil.inflate(inflater, R.layout.item_study_test2, parent, false);
            return new Test1Holder(testBinding);
        } else {
            ItemStudyTest3Binding testBinding = DataBindingUtil.inflate(inflater, R.layout.item_study_test3, parent, false);
            return new Test2Holder(testBinding);
        }
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, ItemStudy itemStudy) {
        int viewType = getItemViewType(realPosition);
        // Stores both the list index and the item's own counter. These drift apart once
        // removeTestedGroup drops leading pages, because the counters are not renumbered.
        viewHolder.itemView.setTag(R.id.study_page, realPosition);
        viewHolder.itemView.setTag(R.id.study_item_position, itemStudy.getPosition());
        if (viewType == 0) {
            StudyHolder studyHolder = (StudyHolder) viewHolder;
            studyHolder.setData(realPosition, itemStudy);
        } else if (viewType == 1) {
            Test1Holder testHolder = (Test1Holder) viewHolder;
            testHolder.setData(realPosition, itemStudy);
        } else {
            Test2Holder testHolder = (Test2Holder) viewHolder;
            testHolder.setData(realPosition, itemStudy);
        }
   }

    public void setShowChinese(DbBoolean showChinese) {
        this.showChinese = showChinese;
    }

    /**
     * Example: lastPosition 2 and five items with counters 0 to 4, plus a new item whose counter
     * is 2. The new item becomes 3 and goes in at index 3, and the items now at indices 4 and 5 go
     * from 3 and 4 to 4 and 5. The insert index is at most size, because lastPosition is a valid
     * index.
     */
    public void addTestView(ItemStudy itemStudy) {
        itemStudy.setPosition(itemStudy.getPosition() + 1);
        getData().add(lastPosition + 1, itemStudy);
        for (int i = lastPosition + 2; i < getData().size(); i++) {
            ItemStudy itemStudy2 = getData().get(i);
            itemStudy2.setPosition(itemStudy2.getPosition() + 1);
        }
        notifyDataSetChanged();
    }

    public boolean isExtraTest(int page) {
        // Items with no test object count as not extra.
        if (getData().get(page).getTest() != null) {
            return getData().get(page).getTest().isExtra();
        }
        return false;
    }

    public boolean isFirstInGroup(int page) {
        // The type is checked first, so test items never reach getStudy().
        return getData().get(page).getType() == 0 && getData().get(page).getStudy().isFirstInGroup();
    }

    /**
     * Example: pages S(group start), T, T, S(group start), ... give removeCount 3, so the first
     * three pages are removed. If no group start appears after index 0, removeCount stays 0 and
     * nothing is removed.
     */
    public void removeTestedGroup() {
        int removeCount = 0;
        for (int i = 1; i < getData().size(); i++) {
            if (getData().get(i).getType() == 0 && getData().get(i).getStudy().isFirstInGroup()) {
                removeCount = i;
                break;
            }
        }
        for (int i = 0; i < removeCount; i++) {
            // Removing index 0 repeatedly shifts the rest down each time, so removeCount calls
            // drop exactly the leading pages.
            getData().remove(0);
        }
        lastPosition = 0;
        notifyItemRangeRemoved(0, removeCount);
        notifyDataSetChanged();
    }

    public boolean isTest(int page) {
        return getData().get(page).getType() != 0;
    }

    /**
     * The previous page's playing flag is cleared only when the page changes, so reselecting the
     * same page keeps it playing.
     */
    public void onSelected(int page) {
        if (page != lastPosition) {
            getData().get(lastPosition).setPlaying(false);
        }
        getData().get(page).setPlaying(true);
        lastPosition = page;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    class Test1Holder extends RecyclerView.ViewHolder {
        ItemStudyTest2Binding mBinder;

        public Test1Holder(ItemStudyTest2Binding itemTestBinding) {
            super(itemTestBinding.getRoot());
            this.mBinder = itemTestBinding;
        }
        void setData(int position, ItemStudy itemStudy) {
            mBinder.setStudyTestItem(itemStudy);
            mBinder.setShowChinese(showChinese);
            mBinder.setTestHandler(testHandler);
            mBinder.executePendingBindings();
        }
    }

    class Test2Holder extends RecyclerView.ViewHolder {
        ItemStudyTest3Binding mBinder;

        public Test2Holder(ItemStudyTest3Binding itemTest2Binding) {
            super(itemTest2Binding.getRoot());
            this.mBinder = itemTest2Binding;
        }

        void setData(int position, ItemStudy itemStudy) {
            mBinder.setStudyTestItem(itemStudy);
            mBinder.setTestHandler(testHandler);
            mBinder.setShowChinese(showChinese);
            mBinder.executePendingBindings();
        }
    }

    class StudyHolder extends RecyclerView.ViewHolder {

        ItemStudy2Binding mBinder;
        /**
         * These are read in pixels at construction, before any override, so a recycled holder can
         * restore the layout's own sizes.
         */
        private final float defaultTranslationSize;
        private final float defaultChineseSize;
        public StudyHolder(ItemStudy2Binding studyBinding) {
            super(studyBinding.getRoot());
            this.mBinder = studyBinding;
            defaultTranslationSize = studyBinding.tvStudyTranslation.getTextSize();
            defaultChineseSize = studyBinding.tvStudyChinese.getTextSize();
        }

        void setData(int position, ItemStudy itemStudy) {
            mBinder.setStudyItem(itemStudy);
            mBinder.setActivity(activity);
            mBinder.setStudyItemHandler(studyHandler);
            // Long text shrinks: a translation over 20 characters is set to 16 sp and Chinese text
            // over 30 characters to 14 sp. Otherwise the pixel defaults are restored, which a
            // recycled holder needs.
            if (itemStudy.getTranslation().length() > 20) {
                mBinder.tvStudyTranslation.setTextSize(16);
            } else {
                mBinder.tvStudyTranslation.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTranslationSize);
            }
            if (itemStudy.getChinese().length() > 30) {
                mBinder.tvStudyChinese.setTextSize(14);
            } else {
                mBinder.tvStudyChinese.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultChineseSize);
            }
            // Posts WordReviewOnNextEvent(0) on the default EventBus for whichever subscriber
            // moves to the next page.
            mBinder.ivStudyNext.setOnClickListener(v -> EventBus.getDefault().post(new WordReviewOnNextEvent(0)));

            // Applies the bindings immediately, so the recycled view shows the new item in this
            // bind pass.
            mBinder.executePendingBindings();
        }
    }
}
