/*
 * Drives a dialogue listening test in a RecyclerView, where each row plays its sentence's audio
 * and a row that has a question shows a panel of four options. Row layouts alternate by position
 * parity, while the question data comes from setDialogueQuestion. A tap on a row stops the current
 * audio, plays the tapped row, collapses the previously expanded row and expands the tapped one.
 * The rows share lastPosition (the current row), the saved holders, openPosition and isStop. When
 * a row's audio finishes, play() can scroll onward and simulate a click on the next row, sometimes
 * through a delayed Handler message, so playback chains through the list.
 */
package com.velneno.module_learn.dialogue.adapter;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.anim.RecycleViewItemAnim.ExpandableViewHoldersUtil;
import com.velneno.lib_common.common.BaseRecycleViewAdapter;
import com.velneno.lib_common.db.dbModel.uColeegeBean.DialogueTest;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_coremodel.event.DialogueDownloadEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemDialogue;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ItemDialogueTestType1Binding;
import com.velneno.module_learn.databinding.ItemDialogueTestType2Binding;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Both inner holder classes reach into the outer fields, so the expand and collapse state lives in
 * the adapter rather than in the holders.
 */
@SuppressWarnings({"unused", "CanBeFinal"})
public class DialogueTestAdapter extends BaseRecycleViewAdapter<ItemDialogue> {

    private Activity activity;
    // Index of the current row, starting at 0 so that row 0 counts as current. Click handlers and
    // onStop index getData() with it, so it must stay inside the list. updateData and onStop reset
    // it to 0.
    private int lastPosition = 0;
    // When true, play() returns before starting and the completion callback skips any
    // auto-advance. onStop sets it; updateData, setStop and a download request clear it.
    private boolean isStop;
    // Lets onBind force row 0's options open once, until updateData sets it back to true.
    private boolean isFirst = true;
    // Set by expandHolder and cleared to -1 by closeHolder, and onBind also overwrites it with any
    // bound position that has options.
    private int openPosition = -1;//记录3D展开和闭合位置
    // Given to every binding, so the layouts can call into it from their bound views.
    private ItemDialogueHandler dialogueHandler;
    // Kept so closeHolder can collapse a type-1 row after the user has moved to another row.
    private DialogueTestType1Holder lastHolder1;//记录最后展开类型1的holder
    private DialogueTestType2Holder lastHolder2;//记录最后展开类型2的holder
    // Counts the rows that setDialogueQuestion turned into questions.
    private int questionCount;//出题数量
    // One scroller shared by all auto-scrolls; each use sets a new target before starting it.
    private RecyclerView.SmoothScroller smoothScroller;
    private LinearLayoutManager layoutManager;
    private boolean showTestAnswer = false;//展示答案标识
    // Row whose focus flag play() last set; -1 means none. A tap clears that flag before focusing
    // the tapped item.
    private int hasFocusedPosition = -1;//记录用户操作过的当前位置
    private RecyclerView recyclerView;
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;

    // While true, expandHolder returns at once, so no row opens its options.
    public void setShowTestAnswer(boolean showTestAnswer) {
        this.showTestAnswer = showTestAnswer;
    }

    // Only message what 0 is used: scrollToUnNext posts it with arg1 set to the target row, and it
    // is handled by simulating a tap there. Any real tap removes a pending one first.
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                clickPosition(msg.arg1);
            }
        }
    };

    // The cast needs the RecyclerView to already have a LinearLayoutManager. Play flags are
    // cleared so that no row starts out marked as playing, since play() skips rows that are
    // already playing.
    public DialogueTestAdapter(Activity activity,
                               RecyclerView rvDialogueNew,
                               List<ItemDialogue> dialogueList) {
        this.activity = activity;
        this.recyclerView = rvDialogueNew;
        for (ItemDialogue datum : dialogueList) {
            if (datum.isPlaying()) {
                datum.setPlaying(false);
            }
        }
        setData(dialogueList);
        dialogueHandler = new ItemDialogueHandler();
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        initScroller();
    }

    /**
     * 初始化播放滑动
     */
    private void initScroller() {
        // Snaps the target row to the top. Short scrolls are slowed the most: under 400 px the
        // base time is multiplied by 10, under 800 px by 6, and otherwise by 2, so a 300 px scroll
        // takes ten times the default.
        smoothScroller = new LinearSmoothScroller(activity) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }

            @Override
            protected int calculateTimeForDeceleration(int dx) {
                if (dx < 400) {
                    return super.calculateTimeForDeceleration(dx) * 10;
                }
                if (dx < 800) {
                    return super.calculateTimeForDeceleration(dx) * 6;
                }
                return super.calculateTimeForDeceleration(dx) * 2;
            }
        };
    }

    // Depends only on parity: positions 0, 2 and 4 use TYPE_1 and 1, 3 and 5 use TYPE_2, whatever
    // the data. closeHolder relies on this to know which saved holder belongs to lastPosition.
    @Override
    public int getItemType(int position) {
        if (position % 2 == 0) {
            return TYPE_1;
        } else {
            return TYPE_2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        if (viewType == TYPE_1) {
            ItemDialogueTestType1Binding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                    R.layout.item_dialogue_test_type1,
                    parent,
                    false);
            return new DialogueTestType1Holder(binding);
        } else {
            ItemDialogueTestType2Binding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                    R.layout.item_dialogue_test_type2,
                    parent,
                    false);
            return new DialogueTestType2Holder(binding);
        }
    }

    // Sets the options panel's visibility before binding, so a recycled view does not keep the
    // state of the row it last showed.
    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, ItemDialogue data) {
        if (getItemType(position) == TYPE_1) {
            DialogueTestType1Holder holder1 = (DialogueTestType1Holder) holder;

            //第一次打开选项
            if (isFirst && position == 0 && !data.isShowAnswer()) {
                lastHolder1 = holder1;
                isFirst = false;
                holder1.mBinder.layoutOptions.setVisibility(View.VISIBLE);
            }

            // Runs after the first-open step and overrides it. Row 0 with options and lastPosition
            // 0 stays visible, but if it has no options it is hidden again. A selected row always
            // hides its options.
            if (data.isSelected()) {
                //选中状态了，不显示选项
                holder1.mBinder.layoutOptions.setVisibility(View.GONE);
            } else {
                if (lastPosition == position && data.getOptions() != null) {
                    //没被选中且显示时判断有无选项，有选项就显示
                    holder1.mBinder.layoutOptions.setVisibility(View.VISIBLE);
                } else {
                    //没被选中且显示时判断有无选项，无选项就不显示
                    holder1.mBinder.layoutOptions.setVisibility(View.GONE);
                }
            }
            //添加数据
            holder1.setData(data, position, holder1);
        } else {
            DialogueTestType2Holder holder2 = (DialogueTestType2Holder) holder;
            // Type-2 rows show options only when the answer is not revealed and the row is
            // current; unlike type 1, there is no check for options here.
            if (!data.isShowAnswer() && lastPosition == position) {
                holder2.mBinder.layoutOptions.setVisibility(View.VISIBLE);
            } else {
                holder2.mBinder.layoutOptions.setVisibility(View.GONE);
            }
            holder2.setData(data, position, holder2);
        }
        // Records the most recently bound row with options, whether or not it is expanded.
        if (data.getOptions() != null) {
            openPosition = position;
        }
    }

    // Holder for even positions. It owns the click flow and the expand and collapse calls for its
    // row.
    private class DialogueTestType1Holder extends RecyclerView.ViewHolder {
        ItemDialogueTestType1Binding mBinder;

        DialogueTestType1Holder(ItemDialogueTestType1Binding mBinder) {
            super(mBinder.getRoot());
            this.mBinder = mBinder;
        }

        /**
         * Fills the four option views only when options exist, and then needs at least four
         * entries. The click listener captures this item and position at bind time.
         */
        void setData(final ItemDialogue itemDialogue, final int position,
                     final DialogueTestType1Holder holder) {
            mBinder.setDialogue(itemDialogue);
            mBinder.setPosition(position);
            mBinder.setHandler(dialogueHandler);
            if (itemDialogue.getOptions() != null) {
                List<String> options = itemDialogue.getOptions();
                holder.mBinder.tvDialogue1.setOptionContent(options.get(0));
                holder.mBinder.tvDialogue2.setOptionContent(options.get(1));
                holder.mBinder.tvDialogue3.setOptionContent(options.get(2));
                holder.mBinder.tvDialogue4.setOptionContent(options.get(3));
            }

            // Order matters: clear the old focus, cancel a pending auto-tap, stop the audio and
            // reset the old row, then either toggle off (a repeat tap on the row that is playing
            // just restores its play icon) or play the tapped row. For a different row it then
            // collapses the old one and expands the new one.
            mBinder.getRoot().setOnClickListener(v -> {
                if (hasFocusedPosition != -1 && hasFocusedPosition < dataList.size()) {
                    dataList.get(hasFocusedPosition).setIsHasFocused(false);
                }
                itemDialogue.setIsHasFocused(true);
                //取消待执行的自动点击
                if (handler.hasMessages(0)) {
                    handler.removeMessages(0);
                }
                // Reads the previous current row, so lastPosition must still be a valid index
                // here.
                getData().get(lastPosition).setShowPlayIcon(false);
                //停止当前播放
                PlayManager.getInstance().stopPlay();
                //播放动画停止
                getData().get(lastPosition).setPlayAnimState(2);
                //重复点击已播放的条目了，应该清除其播放标识
                if (lastPosition == position && itemDialogue.isPlaying()) {
                    getData().get(lastPosition).setPlaying(false);
                    getData().get(lastPosition).setShowPlayIcon(true);
                } else {
                    getData().get(lastPosition).setPlaying(false);
                    getData().get(lastPosition).setShowPlayIcon(false);
                    //播放
                    play(position, true);
                }
                //点击不同Item
                if (lastPosition != position) {
                    //打开状态的Item是不是得到关闭，如当前lastH!=-1了就是要执行关闭
                    if (lastPosition != -1) {
                        //执行关闭
                        if (getData().get(lastPosition).getOptions() != null) {
                            // closeHolder works on lastPosition, so it must run before
                            // lastPosition moves to the tapped row below.
                            closeHolder();
                        }
                    }
                    if (getData().get(position).getOptions() != null) {
                        expandHolder(position, holder);
                    }
                    // expandHolder also sets it, but this line covers tapped rows without options.
                    lastPosition = position;
                }
            });
            // Applies the new bindings at once, so the views show this item before the bind pass
            // returns.
            mBinder.executePendingBindings();
        }

        /**
         * Records the row as open and current before the null check, so the state changes even
         * when nothing animates. On API 14 and above it animates open and saves the holder for a
         * later close; below that it rebinds the row.
         */
        private void expandHolder(final int position, DialogueTestType1Holder holder) {
            if (showTestAnswer) {
                return;
            }
            openPosition = position;
            lastPosition = position;
            if (holder == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                //执行展开3D动画
                ExpandableViewHoldersUtil.openH(holder, holder.mBinder.layoutOptions, true);
                lastHolder1 = holder;
            } else {
                //刷新当前的Item数据
                notifyItemChanged(position);
            }
        }

        /**
         * Picks the saved holder by the layout type of lastPosition, because rows alternate by
         * parity. If nothing was saved, it returns with openPosition already reset and no
         * animation.
         */
        private void closeHolder() {
            openPosition = -1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                //执行闭合3D动画
                if (getItemType(lastPosition) == TYPE_1) {
                    if (lastHolder1 == null) {
                        return;
                    }
                    ExpandableViewHoldersUtil.closeH(lastHolder1, lastHolder1.mBinder.layoutOptions, true);
                } else {
                    if (lastHolder2 == null) {
                        return;
                    }
                    ExpandableViewHoldersUtil.closeH(lastHolder2, lastHolder2.mBinder.layoutOptions, true);
                }
            } else {
                notifyItemChanged(lastPosition);
            }
        }
    }

    // Holder for odd positions. It repeats the type-1 flow but saves itself in lastHolder2, so
    // changes to the click flow must be made in both holders.
    private class DialogueTestType2Holder extends RecyclerView.ViewHolder {
        ItemDialogueTestType2Binding mBinder;

        DialogueTestType2Holder(ItemDialogueTestType2Binding mBinder) {
            super(mBinder.getRoot());
            this.mBinder = mBinder;
        }

        void setData(final ItemDialogue itemDialogue, final int position,
                     final DialogueTestType2Holder holder) {
            mBinder.setDialogue(itemDialogue);
            mBinder.setHandler(dialogueHandler);
            mBinder.setPosition(position);
            if (itemDialogue.getOptions() != null) {
                List<String> options = itemDialogue.getOptions();
                holder.mBinder.tvDialogue1.setOptionContent(options.get(0));
                holder.mBinder.tvDialogue2.setOptionContent(options.get(1));
                holder.mBinder.tvDialogue3.setOptionContent(options.get(2));
                holder.mBinder.tvDialogue4.setOptionContent(options.get(3));
            }

            // Same sequence as the type-1 listener: reset the old row, play or toggle off, then
            // collapse the old row and expand the new one.
            mBinder.getRoot().setOnClickListener(v -> {
                if (hasFocusedPosition != -1 && hasFocusedPosition < dataList.size()) {
                    dataList.get(hasFocusedPosition).setIsHasFocused(false);
                }
                itemDialogue.setIsHasFocused(true);
                //取消待执行的自动点击
                if (handler.hasMessages(0)) {
                    handler.removeMessages(0);
                }
                getData().get(lastPosition).setShowPlayIcon(false);
                //停止当前播放
                PlayManager.getInstance().stopPlay();
                //播放动画停止
                getData().get(lastPosition).setPlayAnimState(2);
                //重复点击已播放的条目了，应该清除其播放标识
                if (lastPosition == position && itemDialogue.isPlaying()) {
                    getData().get(lastPosition).setPlaying(false);
                    getData().get(lastPosition).setShowPlayIcon(true);
                } else {
                    getData().get(lastPosition).setPlaying(false);
                    getData().get(lastPosition).setShowPlayIcon(false);
                    //播放
                    play(position, true);
                }
                //点击不同Item
                if (lastPosition != position) {
                    //打开状态的Item是不是得到关闭，如当前lastH!=-1了就是要执行关闭
                    if (lastPosition != -1) {
                        //执行关闭
                        if (getData().get(lastPosition).getOptions() != null) {
                            closeHolder();
                        }
                    }
                    if (getData().get(position).getOptions() != null) {
                        expandHolder(position, holder);
                    }
                    lastPosition = position;
                }
            });
            mBinder.executePendingBindings();
        }

        //展开3D动画
        private void expandHolder(final int position, DialogueTestType2Holder holder) {
            if (showTestAnswer) {
                return;
            }
            openPosition = position;
            lastPosition = position;
            if (holder == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                //执行展开3D动画
                ExpandableViewHoldersUtil.openH(holder, holder.mBinder.layoutOptions, true);
                // Saved in lastHolder2 so that either holder's closeHolder can later collapse this
                // row.
                lastHolder2 = holder;
            } else {
                //刷新当前的Item数据
                notifyItemChanged(position);
            }
        }

        //闭合3D动画
        private void closeHolder() {
            // Both holder types route through the same saved-holder fields, so collapsing works
            // whichever type was tapped.
            openPosition = -1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                //执行闭合3D动画
                if (getItemType(lastPosition) == TYPE_1) {
                    if (lastHolder1 == null) {
                        return;
                    }
                    ExpandableViewHoldersUtil.closeH(lastHolder1, lastHolder1.mBinder.layoutOptions, true);
                } else {
                    if (lastHolder2 == null) {
                        return;
                    }
                    ExpandableViewHoldersUtil.closeH(lastHolder2, lastHolder2.mBinder.layoutOptions, true);
                }
            } else {
                notifyItemChanged(lastPosition);
            }

        }
    }

    public void setDialogueQuestion(List<DialogueTest> dialogueQuestion) {
        questionCount = 0;
        if (dialogueQuestion == null || dialogueQuestion.size() == 0) {
            return;
        }
        for (int i = 0; i < getData().size(); i++) {
            for (int j = 0; j < dialogueQuestion.size(); j++) {
                if (getData().get(i).getNumber().equals(dialogueQuestion.get(j).getSentenceNum())) {
                    if (dialogueQuestion.get(j).getQuestion().contains("#")) {
                        getData().get(i).setQuestionStem(dialogueQuestion.get(j).getQuestion());
                        getData().get(i).setAnswer(dialogueQuestion.get(j).getAnswer());
                        getData().get(i).setStudyNum(dialogueQuestion.get(j).getStudyNum());
                        getData().get(i).setTranslation(getData().get(i).getTranslation().replace(dialogueQuestion.get(j).getAnswer(), " " + dialogueQuestion.get(j).getAnswer() + " "));
                        getData().get(i).setAnswerPosition(dialogueQuestion.get(j).getCorrectPosition());
                        for (int k = 0; k < 4; k++) {
                            getData().get(i).addOptions(dialogueQuestion.get(j).getOptionList().get(k));
                        }
                        getData().get(i).setType(1);
                        questionCount++;
                    }
                    break;
                }
            }
        }
    }

    // Resets playback and expansion state for a new list, but hasFocusedPosition and openPosition
    // keep their values.
    public void updateData(List<ItemDialogue> itemDialogueList) {
        lastPosition = 0;
        isStop = false;
        isFirst = true;
        lastHolder1 = null;
        lastHolder2 = null;
        for (ItemDialogue datum : itemDialogueList) {
            if (datum.isPlaying()) {
                datum.setPlaying(false);
            }
        }
        refreshData(itemDialogueList);
    }

    /**
     * 设置音频并且播放
     *
     * @param position 位置
     * @param filepath 路径
     */
    public void setFilePathAndPlay(int position, String filepath) {
        // The path is always stored, but audio starts only if this row is still current. Passing
        // false means a still-missing path will not trigger another download request.
        getData().get(position).setFilepath(filepath);
        if (position == lastPosition) {
            play(position, false);
        }
    }

    // Sets isStop first, so the completion callback of the stopped audio does nothing. The current
    // row's play state is then cleared and lastPosition returns to 0.
    public void onStop() {
        isStop = true;
        PlayManager.getInstance().stopPlay();
        getData().get(lastPosition).setPlaying(false);
        getData().get(lastPosition).setShowPlayIcon(false);
        getData().get(lastPosition).setPlayAnimState(2);
        lastPosition = 0;
    }

    // Flags only question rows (type 1) whose selected position differs from the answer position;
    // correctly answered rows keep their state.
    public void showAnswer() {
        for (int i = 0; i < getData().size(); i++) {
            ItemDialogue itemDialogue = getData().get(i);
            if (itemDialogue.getType() == 1) {
                if (itemDialogue.getAnswerPosition() != itemDialogue.getSelectedPosition()) {
                    itemDialogue.setShowAnswer(true);
                }
            }
        }
    }

    public void setStop(boolean b) {
        isStop = b;
    }

    // Marks the row focused even when nothing plays. A missing path posts a download request when
    // asked and clears isStop; the row can then be played once the path arrives through
    // setFilePathAndPlay.
    public void play(final int position, boolean needReDownload) {
        String filepath = getData().get(position).getFilepath();
        hasFocusedPosition = position;
        dataList.get(position).setIsHasFocused(true);
        if (filepath == null) {
            if (needReDownload) {
                EventBus.getDefault().post(new DialogueDownloadEvent());
                isStop = false;
            }
            return;
        }
        // Prevents restarting a row that is already playing and blocks any playback after onStop.
        if (getData().get(position).isPlaying() || isStop) {
            return;
        }
        // Converts the adapter position to a child index. For example, position 7 with first
        // visible 5 gives child 2; a negative value means the row is above the screen.
        int realPos = position - layoutManager.findFirstVisibleItemPosition();
        if (realPos < 0) {//realPos<0即根据position定位到的视图不在屏幕区域之内是不正确的
            return;
        }
        final View view = recyclerView.getChildAt(realPos);
        // A row that is not laid out cannot play, so the playing flag is set only after this
        // check.
        if (view == null || recyclerView.getChildViewHolder(view) == null) {
            return;
        }
        getData().get(position).setPlaying(true);
        // The animation state and the player start on the UI thread; the lambda runs when the
        // audio ends.
        activity.runOnUiThread(() -> {
            getData().get(position).setPlayAnimState(1);
            PlayManager.getInstance().prePlay(filepath);
            PlayManager.getInstance().play(() -> {
                if (isStop) {
                    return;
                }
                getData().get(position).setPlaying(false);
                getData().get(position).setPlayAnimState(2);
                // Compares the data type (1 marks a question) with TYPE_1, not the layout type. A
                // question row continues only when the current row is the last one, jumping to the
                // first unanswered question.
                if (getData().get(position).getType() == TYPE_1) {
                    if (lastPosition == getItemCount() - 1) {
                        //播放完了
                        final int unSelectPosition = getUnSelectPosition();
                        if (unSelectPosition != -1) {
                            scrollToUnNext(unSelectPosition);
                        }
                    }
                } else {
                    // For other rows, the next row's child index is lastPosition + 1 minus the
                    // first visible position. The next row is tapped, which plays it, so playback
                    // chains down the list.
                    if (lastPosition != getItemCount() - 1) {
                        //去掉之前位置的播放图标
                        getData().get(lastPosition).setShowPlayIcon(false);
                        //播放下一句
                        int firstPos = layoutManager.findFirstVisibleItemPosition();
                        int nextRealPos = lastPosition + 1 - firstPos;
                        final View nextView = recyclerView.getChildAt(nextRealPos);
                        if (nextView == null) {
                            return;
                        }
                        smoothScroller.setTargetPosition(position + 1);
                        layoutManager.startSmoothScroll(smoothScroller);
                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(nextView);
                        if (holder instanceof DialogueTestType1Holder) {
                            ((DialogueTestType1Holder) holder).mBinder.getRoot().performClick();
                        } else {
                            ((DialogueTestType2Holder) holder).mBinder.getRoot().performClick();
                        }
                    } else {
                        // On the last row, playback moves to the first unanswered question, if one
                        // remains.
                        final int unSelectPosition = getUnSelectPosition();
                        if (unSelectPosition != -1) {
                            scrollToUnNext(unSelectPosition);
                        }
                    }
                }
            });
        });
    }

    // Returns the index of the first question row whose state is 0, or -1 when every question has
    // a different state.
    public int getUnSelectPosition() {
        int unSelectPosition = -1;
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getType() == TYPE_1 && getData().get(i).getState() == 0) {
                unSelectPosition = i;
                break;
            }
        }
        return unSelectPosition;
    }

    // Does nothing when the target is -1 or already current. From a non-last row it scrolls to the
    // next row; from the last row it scrolls to the unanswered one. The simulated tap waits 400 ms
    // so the scroll can lay the row out; if the row is not on screen by then, clickPosition drops
    // the tap.
    public void scrollToUnNext(int unSelectPosition) {
        if (lastPosition != unSelectPosition && unSelectPosition != -1) {
            if (lastPosition != getData().size() - 1) {
                smoothScroller.setTargetPosition(lastPosition + 1);
                layoutManager.startSmoothScroll(smoothScroller);
                Message message = Message.obtain();
                message.arg1 = lastPosition + 1;
                message.what = 0;
                handler.sendMessageDelayed(message, 400);
            } else {
                smoothScroller.setTargetPosition(unSelectPosition);
                layoutManager.startSmoothScroll(smoothScroller);
                Message message = Message.obtain();
                message.arg1 = unSelectPosition;
                message.what = 0;
                handler.sendMessageDelayed(message, 400);
            }
        }
    }

    /**
     * 关闭指定Pos
     *
     * @param pos 索引
     */
    public void closePosition(int pos) {
        // -1 is the closed value of openPosition, so there is nothing to collapse.
        if (pos == -1) {
            return;
        }

        // Finds the view by its offset from the first visible row, so only on-screen rows can be
        // closed.
        int realPos = pos - layoutManager.findFirstVisibleItemPosition();
        final View view = recyclerView.getChildAt(realPos);

        if (view == null) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        // Any holder that is not type 1 is cast to type 2, matching the two layouts created by
        // onCreate.
        if (holder instanceof DialogueTestType1Holder) {
            ((DialogueTestType1Holder) holder).closeHolder();
        } else {
            ((DialogueTestType2Holder) holder).closeHolder();
        }
    }

    /**
     * 模拟点击指定Pos的Item
     *
     * @param pos 索引
     */
    private void clickPosition(int pos) {
        // Maps the position to an on-screen child in the same way as closePosition. The tap then
        // runs that row's full click flow.
        int realPos = pos - layoutManager.findFirstVisibleItemPosition();
        final View view = recyclerView.getChildAt(realPos);

        if (view == null) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        if (holder instanceof DialogueTestType1Holder) {
            ((DialogueTestType1Holder) holder).mBinder.getRoot().performClick();
        } else {
            ((DialogueTestType2Holder) holder).mBinder.getRoot().performClick();
        }
    }

    // May hold a position recorded by onBind rather than the row that is actually expanded.
    public int getOpenPosition() {
        return openPosition;
    }

    // Valid after setDialogueQuestion; it is reset to 0 on every call, including calls with empty
    // input.
    public int getQuestionCount() {
        return questionCount;
    }
}
