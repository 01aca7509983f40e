/*
 * Plays a dialogue line by line in a list whose rows alternate between two layouts. play() starts
 * a row only when its file path is set and the row is on screen. When a clip ends in continuous
 * mode, play() moves lastPosition to the next row and plays it at once, or after the smooth scroll
 * stops if that row is below view. Taps play a single row, onResume plays on continuously from
 * lastPosition, and onPause and onStop halt. isStop, isContinue and playAfterScroll are shared by
 * these paths and the end-of-clip callback, and playData mirrors whether playback runs.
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
import com.velneno.lib_common.dialog.PlaySpeedDialog;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_coremodel.event.DialogueDownloadEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.DbBoolean;
import com.velneno.lib_coremodel.repository.bean.databindingBean.DialoguePlayViewData;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemDialogue;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ItemDialogueType1Binding;
import com.velneno.module_learn.databinding.ItemDialogueType2Binding;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DialogueNewAdapter extends BaseRecycleViewAdapter<ItemDialogue> {
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    /**
     * Row being played or last selected. Taps and the end-of-clip callback move it; updateData and
     * onStop reset it to 0.
     */
    private int lastPosition = 0;
    private Context context;
    private DbBoolean showChinese;
    /**
     * Must be set through setPlayData before any tap, onPause, onStop or onResume, all of which
     * use it without a null check.
     */
    private DialoguePlayViewData playData;
    RecyclerView.SmoothScroller smoothScroller;


    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;

    /**
     * onPause, onStop and an odd-row tap raise this flag. While it is set, play() returns at once
     * and a finishing clip's callback does nothing.
     */
    private boolean isStop;       //播放过程中是否停止 用于播放下一首
    private boolean isSlow;           //是否播放慢速

    /**
     * When true, each finished clip moves on to the next row. onResume sets it and every row
     * switch by tap clears it, so a tapped line plays alone.
     */
    private boolean isContinue;

    /**
     * Set in the end-of-clip callback and consumed by the scroller's onStop, which then plays
     * lastPosition.
     */
    private boolean playAfterScroll;  //下一句在可见区域下方时，滚动到位后再播放

    /**
     * The RecyclerView must already have a LinearLayoutManager, because it is read and cast only
     * here and is later used for visibility checks and scrolling.
     */
    public DialogueNewAdapter(Context context, RecyclerView recyclerView, List<ItemDialogue> dataList) {
        this.context = context;
        this.recyclerView = recyclerView;
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        initScroller();
        setData(dataList);
    }


    @Override
    public int getItemType(int position) {
        // Rows 0, 2 and 4 use TYPE_1 and rows 1, 3 and 5 use TYPE_2, by position parity alone.
        if (position % 2 == 0) {
            return TYPE_1;
        }
        return TYPE_2;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        if (viewType == TYPE_1) {
            ItemDialogueType1Binding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_dialogue_type1, parent, false);
            return new DialogueType1Holder(binding);
        } else {
            ItemDialogueType2Binding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_dialogue_type2, parent, false);
            return new DialogueType2Holder(binding);
        }

    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, ItemDialogue itemDialogue) {
        if (getItemType(position) == TYPE_1) {
            ((DialogueType1Holder) holder).setData(itemDialogue, position);
        } else {
            ((DialogueType2Holder) holder).setData(itemDialogue, position);
        }

    }

    public int getLastPosition() {
        return lastPosition;
    }

    /**
     * Only rows bound afterwards see the new value, because no notify call is made here.
     */
    public void setShowChinese(DbBoolean showChinese) {
        this.showChinese = showChinese;
    }

    public void setPlayData(DialoguePlayViewData playData) {
        this.playData = playData;
    }

    /**
     * Clears isStop and returns to row 0, so the next play() can start the new list at its first
     * line.
     */
    public void updateData(List<ItemDialogue> data) {
        isStop = false;
        lastPosition = 0;
        refreshData(data);
    }

    /**
     * Same as onPause, but also returns the selection to row 0, so a later onResume starts at the
     * first line.
     */
    public void onStop() {
        isStop = true;
        PlayManager.getInstance().stopPlay();
        getData().get(lastPosition).setPlaying(false);
        getData().get(lastPosition).setShowPlayIcon(false);
        getData().get(lastPosition).setPlayAnimState(2);
        playData.setPlay(false);
        lastPosition = 0;
    }

    public void onPause() {
        isStop = true;
        PlayManager.getInstance().stopPlay();
        getData().get(lastPosition).setPlaying(false);
        getData().get(lastPosition).setShowPlayIcon(false);
        getData().get(lastPosition).setPlayAnimState(2);
        playData.setPlay(false);
    }


    public void setStop(boolean stop) {
        isStop = stop;
    }

    public boolean isStop() {
        return isStop;
    }

    /**
     * Restarts the current row at the new speed: onPause halts it, and onResume plays it again
     * through prePlay with continuous mode switched on.
     */
    public void setSlow(boolean slow) {
        isSlow = slow;
        onPause();
        onResume();
    }

    /**
     * Stores the path, then plays only if position is still lastPosition. isClickEvent is false
     * here, so this call never posts a download event.
     */
    public void setFilePathAndPlay(int position, String path) {
        getData().get(position).setFilepath(path);
        if (position == lastPosition) {
            play(position, false);
        }
    }

    public void play(final int position, boolean isClickEvent) {
        String filepath = getData().get(position).getFilepath();
        if (filepath == null) {//确保要播放的文件已下载才能进行下步操作
            // Only a tap or an auto-advance passes true and asks for a download. onResume and
            // setFilePathAndPlay pass false and simply return.
            if (isClickEvent) {
                EventBus.getDefault().post(new DialogueDownloadEvent());
                isStop = false;
            }
            return;

        }

        // Skips a row that is already playing, any call while isStop is set, and a row above the
        // first visible one, such as position 2 while the list shows from row 5.
        if ((getData().get(position).isPlaying() || isStop) || (position - layoutManager.findFirstVisibleItemPosition()< 0) ) {
            return;
        }


        // 播放动画设置
        View child = recyclerView.getChildAt(position - layoutManager.findFirstVisibleItemPosition());
        // A row below the visible area maps to an index past the child count, so getChildAt
        // returns null and nothing plays. For example, with rows 5 to 9 on screen, position 12
        // gives index 7. This is why auto-advance scrolls first when the next row is off screen.
        if (child == null) return; //返回 item 的展示的view

        RecyclerView.ViewHolder childVh = recyclerView.getChildViewHolder(child);
        if (childVh == null) return;

        // The row is marked playing only once it is known to be on screen.
        getData().get(position).setPlaying(true);
        getData().get(position).setPlayAnimState(1);
        getData().get(position).setIsHasFocused(true);
        getData().get(position).setSelectedPosition(position);
        getData().get(lastPosition).setShowPlayIcon(false);


        // Slow speed is applied after prePlay; the normal branch sets no speed.
        if (isSlow) {  //是否慢速播放调用
            PlayManager.getInstance().prePlay(filepath);
            PlayManager.getInstance().setSpeed(PlaySpeedDialog.SLOW_SPEED);
        } else {
            PlayManager.getInstance().prePlay(filepath);
        }
        // The callback handles the end of the clip. If anything raised isStop in the meantime,
        // such as onPause, it does nothing.
        PlayManager.getInstance().play(() -> {

            if (isStop) {
                return;
            }
            getData().get(position).setPlaying(false);
            getData().get(position).setPlayAnimState(2);

            // Advances only when a next row exists and continuous mode is on. With 10 rows and
            // lastPosition 9, 9 + 1 <= 9 fails and playData is set to not playing.
            if (lastPosition + 1 <= getItemCount() - 1 && isContinue) { //连续播放下一句
                getData().get(lastPosition).setIsHasFocused(false);
                ++lastPosition;
                // If the next row is below the last visible one, such as row 8 while rows 3 to 7
                // show, playback waits for the scroller's onStop. Otherwise it starts now and the
                // scroll runs alongside.
                playAfterScroll = lastPosition > layoutManager.findLastVisibleItemPosition();
                if (!playAfterScroll) {
                    play(lastPosition, true);
                }
                smoothScroller.setTargetPosition(lastPosition);
                layoutManager.startSmoothScroll(smoothScroller);
            } else {
                playData.setPlay(false);
            }

        });
    }

    /**
     * Continuous mode: clears isStop and plays from lastPosition. Because isClickEvent is false,
     * an undownloaded row just returns without asking for a download.
     */
    public void onResume() {
        isStop = false;
        playData.setPlay(true);
        isContinue = true;
        play(lastPosition, false);

    }


    /**
     * Deceleration time is multiplied by 10 and the target snaps to the top. onStop runs when the
     * smooth scroll ends and plays the row deferred by the end-of-clip callback, clearing
     * playAfterScroll first so the play happens once.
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

            @Override
            protected void onStop() {
                super.onStop();
                if (playAfterScroll) {
                    playAfterScroll = false;
                    play(lastPosition, true);
                }
            }
        };
    }


    /**
     * Holder for even rows. It binds the item and the Chinese flag, and its tap either pauses the
     * current row or switches to the tapped row in single-line mode.
     */
    private class DialogueType1Holder extends RecyclerView.ViewHolder {
        ItemDialogueType1Binding mBinder;

        DialogueType1Holder(ItemDialogueType1Binding binding) {
            super(binding.getRoot());
            this.mBinder = binding;
        }

        @SuppressLint("ClickableViewAccessibility")
        void setData(ItemDialogue itemDialogue, int position) {
            mBinder.setDialogue(itemDialogue);
            mBinder.setShowChinese(showChinese);

            mBinder.getRoot().setOnClickListener(v -> {
                PlayManager.getInstance().stopPlay();
                // The old row's animation state is reset before branching, because in both cases
                // its clip has just been stopped.
                getData().get(lastPosition).setPlayAnimState(2);
                // Pausing needs the same row and its playing flag. It leaves lastPosition and
                // isContinue untouched, so onResume carries on from this row.
                if (lastPosition == position && itemDialogue.isPlaying()) {
                    //相同句子点击之后判定为暂停点击
                    getData().get(lastPosition).setPlaying(false);
                    getData().get(lastPosition).setShowPlayIcon(true);
                    playData.setPlay(false);
                } else {
                    getData().get(lastPosition).setPlaying(false);
                    getData().get(lastPosition).setShowPlayIcon(false);
                    getData().get(lastPosition).setIsHasFocused(false);
                    // The tapped row becomes current before play, and isContinue is cleared so
                    // that only this line plays.
                    lastPosition = position;
                    isStop = false;
                    isContinue = false;
                    play(position, true); //文件未下载时触发下载
                    playData.setPlay(true);
                }
            });
            mBinder.executePendingBindings();
        }

    }

    /**
     * Holder for odd rows, with the same tap handling as DialogueType1Holder except that isStop is
     * raised before branching. A pause leaves it set, and a switch lowers it again before play.
     */
    private class DialogueType2Holder extends RecyclerView.ViewHolder {
        ItemDialogueType2Binding mBinder;

        DialogueType2Holder(ItemDialogueType2Binding binding) {
            super(binding.getRoot());
            this.mBinder = binding;
        }

        @SuppressLint("ClickableViewAccessibility")
        void setData(ItemDialogue itemDialogue, int position) {
            mBinder.setDialogue(itemDialogue);
            mBinder.setShowChinese(showChinese);
            mBinder.getRoot().setOnClickListener(v -> {
                PlayManager.getInstance().stopPlay();
                getData().get(lastPosition).setPlayAnimState(2);
                isStop = true;
                if (lastPosition == position && itemDialogue.isPlaying()) {
                    //相同句子点击之后判定为暂停点击
                    getData().get(lastPosition).setPlaying(false);
                    getData().get(lastPosition).setShowPlayIcon(true);
                    playData.setPlay(false);

                } else {
                    getData().get(lastPosition).setPlaying(false);
                    getData().get(lastPosition).setShowPlayIcon(false);
                    getData().get(lastPosition).setIsHasFocused(false);
                    lastPosition = position;
                    isStop = false;
                    isContinue = false;
                    play(position, true);
                    playData.setPlay(true);
                }
            });
            mBinder.executePendingBindings();
        }
    }


}
