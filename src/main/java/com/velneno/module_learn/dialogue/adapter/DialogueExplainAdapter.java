/*
 * Shows a dialogue as a list whose rows alternate between two layouts, and lets a tap select one
 * line. The tapped row is marked playing with its explanation open, the previous row is cleared,
 * and the list scrolls the row to its top. Selection is held in lastPosition and
 * openExplainPosition, which the tap handlers, showPlayAnim, onStop and updateData read and reset.
 * Row state is written onto the ItemDialogue objects the layouts bind to. Audio is only stopped
 * here, through the shared PlayManager, and starting it is left to the item click listener.
 */
package com.velneno.module_learn.dialogue.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseRecycleViewAdapter;
import com.velneno.lib_common.common.BaseRunnable;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.MyHandler;
import com.velneno.lib_coremodel.event.DialoguePlayStartEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.DbBoolean;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemDialogue;
import com.velneno.lib_coremodel.repository.bean.databindingBean.PlayBarUtil;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ItemDialogueExplainType1Binding;
import com.velneno.module_learn.databinding.ItemDialogueExplainType2Binding;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DialogueExplainAdapter extends BaseRecycleViewAdapter<ItemDialogue> {
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    /**
     * Index of the selected row. Every tap handler and showPlayAnim reads
     * getData().get(lastPosition), and updateData and onStop put it back to 0, so the list must
     * not be empty when they run.
     */
    private int lastPosition = 0;
    private Context context;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private RLVItemClickListener<ItemDialogue> itemClickListener;
    /**
     * Must be set through setCurrentPlayBar before onStop is called, because onStop uses it
     * without a null check.
     */
    private PlayBarUtil currentPlayBar;
    /**
     * Shared display flags handed to every bound row. Both start as true, and the setters replace
     * the objects rather than change them.
     */
    private DbBoolean showChinese;
    private DbBoolean showPinyin;

    RecyclerView.SmoothScroller smoothScroller;
    /**
     * Row whose explanation was last opened. After onStop or updateData it keeps its old value
     * while lastPosition drops to 0, so showPlayAnim clears both rows in that case.
     */
    private int openExplainPosition = 0;


    /**
     * The RecyclerView must already have a LinearLayoutManager, because it is read and cast only
     * here and is later used for visibility checks and scrolling.
     */
    public DialogueExplainAdapter(Context context, RecyclerView recyclerView, List<ItemDialogue> dataList) {
        this.context = context;
        this.recyclerView = recyclerView;
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        initScroller();
        setData(dataList);
        showChinese = new DbBoolean(true);
        showPinyin = new DbBoolean(true);
    }

    @Override
    public int getItemType(int position) {
        // The layout is chosen by position parity alone. Rows 0, 2 and 4 use TYPE_1 and rows 1, 3
        // and 5 use TYPE_2, whatever the line contains.
        if (position % 2 == 0) {
            return TYPE_1;
        }
        return TYPE_2;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        if (viewType == TYPE_1) {
            ItemDialogueExplainType1Binding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_dialogue_explain_type1, parent, false);
            return new DialogueType1Holder(binding);
        } else {
            ItemDialogueExplainType2Binding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_dialogue_explain_type2, parent, false);
            return new DialogueType2Holder(binding);
        }
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, ItemDialogue itemDialogue) {
        // Uses the same parity test as getItemType, so the cast matches the holder that onCreate
        // built for this position.
        if (getItemType(position) == TYPE_1) {
            ((DialogueType1Holder) holder).setData(itemDialogue, position, ((DialogueType1Holder) holder));
        } else {
            ((DialogueType2Holder) holder).setData(itemDialogue, position, ((DialogueType2Holder) holder));
        }
    }

    public int getLastPosition() {
        return lastPosition;
    }

    /**
     * Bound rows still hold the old DbBoolean object, so the whole list is rebound to hand them
     * the new one.
     */
    public void setShowChinese(DbBoolean showChinese) {
        this.showChinese = showChinese;
        notifyDataSetChanged();
    }

    public void setShowPinyin(DbBoolean showPinyin) {
        this.showPinyin = showPinyin;
        notifyDataSetChanged();
    }

    public void setCurrentPlayBar(PlayBarUtil currentPlayBar) {
        this.currentPlayBar = currentPlayBar;
    }

    public void updateData(List<ItemDialogue> data) {
        // Returns to row 0 before the new list arrives, so a later get(lastPosition) does not
        // index past a shorter list.
        lastPosition = 0;
        refreshData(data);
    }


    /*
     * 先获取播放的进度，再停止播放
     * */
    public int[] onStop() {
        // ints[0] is the player progress and ints[1] the selected row. For example, stopping on
        // row 4 returns {progress, 4} and leaves lastPosition at 0 while openExplainPosition stays
        // 4.
        int[] ints = new int[2];
        ints[0] = PlayManager.getInstance().getCurrentProgress();
        ints[1] = lastPosition;
        PlayManager.getInstance().stopPlay();
        // Clears only the stopped row's playing flag, icon and animation state; its explanation
        // flag is left as it was.
        getData().get(lastPosition).setPlaying(false);
        getData().get(lastPosition).setShowPlayIcon(false);
        getData().get(lastPosition).setPlayAnimState(2);
        lastPosition = 0;
        currentPlayBar.setStart(false);
        return ints;
    }

    public void setItemClickListener(RLVItemClickListener<ItemDialogue> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Holder for even rows. It binds the item and the shared flags, and installs the tap handler
     * that pauses the current line or moves the selection.
     */
    private class DialogueType1Holder extends RecyclerView.ViewHolder {
        ItemDialogueExplainType1Binding mBinder;

        DialogueType1Holder(ItemDialogueExplainType1Binding binding) {
            super(binding.getRoot());
            this.mBinder = binding;
        }

        @SuppressLint("ClickableViewAccessibility")
        void setData(ItemDialogue itemDialogue, int position, DialogueType1Holder holder) {
            mBinder.setDialogue(itemDialogue);
            mBinder.setShowChinese(showChinese);
            mBinder.setShowPinyin(showPinyin);
            // A recycled view may still show the explanation panel from an earlier row, so every
            // row except the selected one is forced hidden. The selected row's panel is left to
            // the binding.
            if (lastPosition != position) {
                mBinder.rlExplain.setVisibility(View.GONE);
            }

            mBinder.getRoot().setOnClickListener(v -> {
                // Audio is stopped and the old row's animation state reset on every tap, before
                // deciding whether the tap pauses or switches rows.
                PlayManager.getInstance().stopPlay();
                getData().get(lastPosition).setPlayAnimState(2);
                // A pause needs both the same row and its playing flag. Tapping the selected row
                // after it has stopped falls into the else branch and selects it again.
                if (lastPosition == position && itemDialogue.isPlaying()) {
                    //相同句子点击之后判定为暂停点击
                    getData().get(lastPosition).setPlaying(false);
                    getData().get(lastPosition).isShowExplain(false);
                    getData().get(lastPosition).setShowPlayIcon(true);
                    // Only the pause branch posts this event; the switch branch posts nothing and
                    // calls the listener instead.
                    EventBus.getDefault().post(new DialoguePlayStartEvent(false));
                } else {
                    getData().get(lastPosition).setPlaying(false);
                    getData().get(lastPosition).isShowExplain(false);
                    getData().get(lastPosition).setShowPlayIcon(false);
                    // showPlayAnim moves the selection first, so when the listener runs,
                    // lastPosition already equals position.
                    showPlayAnim(position);
                    if (itemClickListener != null) {
                        itemClickListener.itemClick(v, itemDialogue, position);
                    }
                }
            });
            // Applies the bindings now rather than on the next frame, so the recycled view shows
            // this row's data before layout.
            mBinder.executePendingBindings();
        }

        private Context getContext() {
            return mBinder.getRoot().getContext();
        }


    }

    /**
     * Holder for odd rows. Its tap handler matches DialogueType1Holder's, but binding leaves the
     * explanation panel's visibility alone.
     */
    private class DialogueType2Holder extends RecyclerView.ViewHolder {
        ItemDialogueExplainType2Binding mBinder;

        DialogueType2Holder(ItemDialogueExplainType2Binding binding) {
            super(binding.getRoot());
            this.mBinder = binding;
        }

        @SuppressLint("ClickableViewAccessibility")
        void setData(ItemDialogue itemDialogue, int position, DialogueType2Holder holder) {
            mBinder.setDialogue(itemDialogue);
            mBinder.setShowChinese(showChinese);
            mBinder.setShowPinyin(showPinyin);

            mBinder.getRoot().setOnClickListener(v -> {
                PlayManager.getInstance().stopPlay();
                getData().get(lastPosition).setPlayAnimState(2);
                if (lastPosition == position && itemDialogue.isPlaying()) {
                    //相同句子点击之后判定为暂停点击
                    getData().get(lastPosition).setPlaying(false);
                    getData().get(lastPosition).isShowExplain(false);
                    getData().get(lastPosition).setShowPlayIcon(true);
                    EventBus.getDefault().post(new DialoguePlayStartEvent(false));
                } else {
                    getData().get(lastPosition).setPlaying(false);
                    getData().get(lastPosition).isShowExplain(false);
                    getData().get(lastPosition).setShowPlayIcon(false);
                    showPlayAnim(position);
                    if (itemClickListener != null) {
                        itemClickListener.itemClick(v, itemDialogue, position);
                    }
                }
            });


            mBinder.executePendingBindings();
        }

        private Context getContext() {
            return mBinder.getRoot().getContext();
        }


    }

    /**
     * Clears the old selection, marks position as selected and scrolls to it. A position at or
     * past the list size only clears: both position fields keep their old values and nothing
     * scrolls.
     */
    public void showPlayAnim(int position) {
        getData().get(lastPosition).setPlaying(false);
        getData().get(lastPosition).isShowExplain(false);
        getData().get(lastPosition).setPlayAnimState(2);
        getData().get(lastPosition).setShowPlayIcon(false);

        // The opened row is cleared separately only when it differs from lastPosition and is still
        // inside the list, which may have shrunk after updateData.
        if (openExplainPosition != lastPosition && openExplainPosition < getData().size()) {
            getData().get(openExplainPosition).setPlaying(false);
            getData().get(openExplainPosition).isShowExplain(false);
            getData().get(openExplainPosition).setPlayAnimState(2);
            getData().get(openExplainPosition).setShowPlayIcon(false);
        }

        if (position < getData().size()) {
            lastPosition = position;
            openExplainPosition = position;

            getData().get(lastPosition).setPlaying(true);
            getData().get(lastPosition).isShowExplain(true);
            getData().get(lastPosition).setPlayAnimState(1);
            getData().get(lastPosition).setShowPlayIcon(true);

            // Visibility decides the scroll style. An off-screen row, such as row 20 while rows 3
            // to 9 show, is jumped to at once and rebound. A visible row is smoothly scrolled to
            // after a 100 ms delay.
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

            if (position < firstVisibleItemPosition || position > lastVisibleItemPosition) {
                // 如果指定项不可见，则使用scrollToPosition
                layoutManager.scrollToPosition(position);
                notifyItemChanged(position);

            } else {
                // 指定项可见时，延迟后平滑滚动到该项
                MyHandler.getMainHandler().postDelayed(new BaseRunnable<Integer>(lastPosition) {
                    @Override
                    public void run() {
                        if (smoothScroller != null && layoutManager != null) {
                            smoothScroller.setTargetPosition(getEntering());
                            layoutManager.startSmoothScroll(smoothScroller);
                        }
                    }
                }, 100);

            }
        }
    }

    /**
     * Deceleration time is multiplied by 10, so a 30 ms deceleration becomes 300 ms. SNAP_TO_START
     * then places the target row at the top of the list rather than just inside the visible area.
     */
    private void initScroller() {
        smoothScroller = new LinearSmoothScroller(context) {
            @Override
            protected int calculateTimeForDeceleration(int dx) {
                return super.calculateTimeForDeceleration(dx) * 10;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
    }
}
