/*
 * Plays a dialogue's audio row by row in a RecyclerView whose rows alternate between two layouts,
 * using the shared PlayManager singleton. When a clip completes, playback moves to the next row
 * and the list smooth-scrolls to it. The shared state is lastPosition (the current row),
 * isPlayNext (whether a completion advances) and playSpeed, plus each item's playing,
 * animation-state and play-icon flags, which the row bindings display. EventBus events report a
 * needed download, play start and stop, and reaching the end. onStop returns the position and
 * progress so a caller can resume through the seeking play overload.
 */
package com.velneno.module_learn.dialogue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseRecycleViewAdapter;
import com.velneno.lib_common.common.BaseRunnable;
import com.velneno.lib_common.dialog.PlaySpeedDialog;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.MyHandler;
import com.velneno.lib_common.util.RxSchedulers;
import com.velneno.lib_coremodel.event.DialogueDownloadEvent;
import com.velneno.lib_coremodel.event.DialoguePlayFinishEvent;
import com.velneno.lib_coremodel.event.DialoguePlayStartEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.DbBoolean;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemDialogue;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ItemDialogueType1Binding;
import com.velneno.module_learn.databinding.ItemDialogueType2Binding;
import com.velneno.module_learn.dialogue.listener.DialogueProgressListener;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class DialogueOriginalAdapter extends BaseRecycleViewAdapter<ItemDialogue>
    implements PlayManager.OnProgressListener {
  private Context context;
  private DbBoolean showChinese;
  private DbBoolean showPinyin;
  private LinearLayoutManager layoutManager;
  private Disposable disposable;
  private RecyclerView recyclerView;
  private static final int TYPE_1 = 1;
  private static final int TYPE_2 = 2;
  /**
   * Index of the row now or most recently played; the completion callbacks read it instead of the
   * position they were started with.
   */
  private int lastPosition = 0;
  private float playSpeed = PlaySpeedDialog.NORMAL_SPEED;
  /**
   * When false, the next completion stops after the current clip instead of advancing. Row taps
   * clear it, and the completion callback or restart sets it back to true.
   */
  private boolean isPlayNext = true;
  private DialogueProgressListener progressListener;
  /**
   * One scroller instance, reused for every auto-advance scroll.
   */
  RecyclerView.SmoothScroller smoothScroller;

  public DialogueOriginalAdapter(
      Context context, RecyclerView recyclerView, List<ItemDialogue> dialogues) {
    this.context = context;
    this.recyclerView = recyclerView;
    // The cast assumes a LinearLayoutManager is already set on the RecyclerView; any other manager
    // type throws ClassCastException here.
    layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    initScroller();
    setData(dialogues);
    showChinese = new DbBoolean(true);
    showPinyin = new DbBoolean(true);
  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    // Cancels a pending restart timer so it cannot call play after the adapter is detached.
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
  }

  @Override
  public int getItemType(int position) {
    // Rows alternate by parity, e.g. position 0 gets TYPE_1 and position 3 gets TYPE_2.
    if (position % 2 == 0) {
      return TYPE_1;
    } else {
      return TYPE_2;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
    // i is the view type from getItemType; any value other than TYPE_1 falls through to the type 2
    // layout.
    if (i == TYPE_1) {
      ItemDialogueType1Binding binding =
          DataBindingUtil.inflate(
              LayoutInflater.from(context), R.layout.item_dialogue_type1, viewGroup, false);
      return new DialogueType1Holder(binding);
    } else {
      ItemDialogueType2Binding binding =
          DataBindingUtil.inflate(
              LayoutInflater.from(context), R.layout.item_dialogue_type2, viewGroup, false);
      return new DialogueType2Holder(binding);
    }
  }

  @Override
  public void onBind(RecyclerView.ViewHolder viewHolder, int position, ItemDialogue dialogue) {
    // Recomputing the type from the position matches the holder class onCreate made for it, so the
    // casts below hold.
    int itemType = getItemType(position);
    if (itemType == TYPE_1) {
      DialogueType1Holder holder1 = (DialogueType1Holder) viewHolder;
      holder1.setData(dialogue, position, holder1);
    } else {
      DialogueType2Holder holder2 = (DialogueType2Holder) viewHolder;
      holder2.setData(dialogue, position, holder2);
    }
  }

  public int getLastPosition() {
    return lastPosition;
  }

  public void setShowChinese(DbBoolean showChinese) {
    // A new DbBoolean instance must be pushed into every binding, which still holds the old
    // object, hence the full rebind.
    this.showChinese = showChinese;
    notifyDataSetChanged();
  }

  public void setShowPinyin(DbBoolean showPinyin) {
    this.showPinyin = showPinyin;
    notifyDataSetChanged();
  }

  public void updateData(List<ItemDialogue> dialogues) {
    // Resetting first keeps lastPosition a valid index into the new list.
    lastPosition = 0;
    refreshData(dialogues);
  }

  public int[] onStop() {
    // Index 0 holds the playback progress and index 1 the row index. This order is the reverse of
    // the argument order of play(position, startTime, ...).
    int[] positionAndProgress = new int[2];
    //获取当前进度
    int currentProgress = PlayManager.getInstance().getCurrentProgress();
    positionAndProgress[0] = currentProgress;
    positionAndProgress[1] = lastPosition;
    PlayManager.getInstance().stopPlay();
    // Assumes a non-empty list, since the current row is read by index.
    getData().get(lastPosition).setPlaying(false);
    getData().get(lastPosition).setShowPlayIcon(false);
    getData().get(lastPosition).setPlayAnimState(2);
    lastPosition = 0;
    return positionAndProgress;
  }

  public void setPlaySpeed(float playSpeed) {
    // Takes effect on the next play call, which is the only place setSpeed is applied.
    this.playSpeed = playSpeed;
  }

  @Override
  public void progress(long progress) {
    if (progressListener != null) {
      // The long progress is narrowed to int and tagged with the current row.
      progressListener.progress(lastPosition, (int) progress);
    }
  }

  public void setFilePathAndPlay(int position, String filepath, boolean isPlay) {
    getData().get(position).setFilepath(filepath);
    // A path that arrives for a row the user has already left is only stored, so it does not
    // interrupt the current row.
    if (isPlay && position == lastPosition) {
      play(position, false);
    }
  }

  public void play(int position, boolean needCheckFileIsExisted) {
    // The current row changes even when nothing can play yet, so a later setFilePathAndPlay for
    // this row will start it.
    getData().get(lastPosition).setShowPlayIcon(false);
    lastPosition = position;
    String filepath = getData().get(position).getFilepath();
    if (filepath == null) {
      //文件地址为空,按需通知重新下载
      if (needCheckFileIsExisted) {
        EventBus.getDefault().post(new DialogueDownloadEvent());
      }
      return;
    }
    // Stops a second call on a playing row from restarting its clip.
    if (getData().get(position).isPlaying()) {
      return;
    }
    getData().get(position).setPlaying(true);
    getData().get(position).setPlayAnimState(1);
    EventBus.getDefault().post(new DialoguePlayStartEvent(true));
    PlayManager.getInstance().prePlay(filepath);
    // The listener is registered on each play, so progress always reaches whichever adapter last
    // played.
    PlayManager.getInstance().setProgressListener(this);
    PlayManager.getInstance()
        .play(
            () -> {
              // Completion clears the flags on lastPosition, which by then may differ from the
              // position this call started.
              getData().get(lastPosition).setPlaying(false);
              getData().get(lastPosition).setPlayAnimState(2);
              if (!isPlayNext) {
                isPlayNext = true;
                EventBus.getDefault().post(new DialoguePlayStartEvent(false));
                return;
              }
              // With 5 rows and lastPosition 3: 4 <= 4, so row 4 plays; at lastPosition 4: 5 <= 4
              // is false, so the finish event is posted.
              if (lastPosition + 1 <= getItemCount() - 1) {
                lastPosition++;
                play(lastPosition, true);
                MyHandler.getMainHandler()
                    .postDelayed(
                        new BaseRunnable<Integer>(lastPosition) {
                          @Override
                          public void run() {
                            if (smoothScroller != null && layoutManager != null) {
                              smoothScroller.setTargetPosition(getEntering());
                              layoutManager.startSmoothScroll(smoothScroller);
                            }
                          }
                        },
                        100L);
              } else {
                // Here lastPosition stays on the last row, while the seeking overload resets it to
                // 0.
                EventBus.getDefault().post(new DialoguePlayFinishEvent(false));
              }
            });
    PlayManager.getInstance().setSpeed(playSpeed);
  }

  /**
   * Resumes a row from startTime, e.g. the values returned by onStop. Unlike the other overload it
   * fully clears the old row's flags and posts no start event.
   */
  public void play(int position, int startTime, boolean needCheckFileIsExisted) {
    getData().get(lastPosition).setPlaying(false);
    getData().get(lastPosition).setPlayAnimState(2);
    getData().get(lastPosition).setShowPlayIcon(false);
    int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
    int lastItemPosition = layoutManager.findLastVisibleItemPosition();
    // Jumps without animation, and only when the target is outside the visible range.
    if (position < firstItemPosition || position > lastItemPosition) {
      layoutManager.scrollToPosition(position);
    }
    lastPosition = position;
    String filepath = getData().get(position).getFilepath();
    if (filepath == null) {
      //文件地址为空,按需通知重新下载
      if (needCheckFileIsExisted) {
        EventBus.getDefault().post(new DialogueDownloadEvent());
      }
      return;
    }
    if (getData().get(position).isPlaying()) {
      return;
    }
    getData().get(position).setPlaying(true);
    getData().get(position).setPlayAnimState(1);
    getData().get(lastPosition).setShowPlayIcon(false);
    PlayManager.getInstance().prePlay(filepath);
    PlayManager.getInstance().setProgressListener(this);
    PlayManager.getInstance()
        .play(
            () -> {
              getData().get(lastPosition).setPlaying(false);
              getData().get(lastPosition).setPlayAnimState(2);
              if (!isPlayNext) {
                isPlayNext = true;
                EventBus.getDefault().post(new DialoguePlayStartEvent(false));
                return;
              }
              if (lastPosition + 1 <= getItemCount() - 1) {
                lastPosition++;
                play(lastPosition, true);
                MyHandler.getMainHandler()
                    .postDelayed(
                        new BaseRunnable<Integer>(lastPosition) {
                          @Override
                          public void run() {
                            if (smoothScroller != null && layoutManager != null) {
                              smoothScroller.setTargetPosition(getEntering());
                              layoutManager.startSmoothScroll(smoothScroller);
                            }
                          }
                        },
                        100L);
              } else {
                lastPosition = 0;
                EventBus.getDefault().post(new DialoguePlayFinishEvent(false));
              }
            });
    PlayManager.getInstance().setSpeed(playSpeed);
    // The seek comes after play and setSpeed, so it applies to the clip just prepared.
    PlayManager.getInstance().seekTo(startTime);
  }

  public void onResume() {
    // Replays the current row without a download check; a row still marked playing is left as it
    // is.
    play(lastPosition, false);
  }

  private void initScroller() {
    smoothScroller =
        new LinearSmoothScroller(context) {

          @Override
          protected int calculateTimeForDeceleration(int dx) {
            // Multiplying the deceleration time by 10 makes the end of each auto-scroll ten times
            // slower.
            return super.calculateTimeForDeceleration(dx) * 10;
          }

          @Override
          protected int getVerticalSnapPreference() {
            // Aligns the target row's top with the top of the list.
            return SNAP_TO_START;
          }
        };
  }

  public void restart() {
    onStop();
    recyclerView.scrollToPosition(0);
    // The 500 ms delay runs after the jump to the top, and the handle is kept so detaching can
    // cancel it.
    disposable =
        Observable.timer(500, TimeUnit.MILLISECONDS)
            .compose(RxSchedulers.compose())
            .subscribe(
                new Consumer<Long>() {
                  @Override
                  public void accept(Long aLong) throws Exception {
                    // The whole dialogue plays through from row 0, even if a row tap had cleared
                    // the flag.
                    isPlayNext = true;
                    play(0, false);
                  }
                });
  }

  public void setProgressListener(DialogueProgressListener progressListener) {
    this.progressListener = progressListener;
  }

  /**
   * Row holder for even positions; binds the item and the shared display flags and handles taps.
   */
  private class DialogueType1Holder extends RecyclerView.ViewHolder {
    ItemDialogueType1Binding mBinder;

    DialogueType1Holder(ItemDialogueType1Binding binding) {
      super(binding.getRoot());
      mBinder = binding;
    }

    void setData(ItemDialogue itemDialogue, int position, DialogueType1Holder holder) {
      mBinder.setDialogue(itemDialogue);
      mBinder.setShowChinese(showChinese);
      mBinder.setShowPinyin(showPinyin);
      mBinder
          .getRoot()
          .setOnClickListener(
              v -> {
                // Stops audio before any state change, so the tap either pauses or switches rows.
                PlayManager.getInstance().stopPlay();
                getData().get(lastPosition).setPlayAnimState(2);
                // Tapping the row that is playing acts as a pause: it clears playing and shows the
                // play icon.
                if (lastPosition == position && itemDialogue.isPlaying()) {
                  getData().get(lastPosition).setPlaying(false);
                  getData().get(lastPosition).setShowPlayIcon(true);
                  EventBus.getDefault().post(new DialoguePlayStartEvent(false));
                } else {
                  getData().get(lastPosition).setPlaying(false);
                  getData().get(lastPosition).setShowPlayIcon(false);
                  // A tapped row plays alone, with no advance to the next row.
                  isPlayNext = false;
                  play(position, true);
                }
              });
      // Binds at once, so a recycled view does not show the previous item for a frame.
      mBinder.executePendingBindings();
    }
  }

  /**
   * Holder for odd positions, with the same tap behavior as the type 1 holder.
   */
  private class DialogueType2Holder extends RecyclerView.ViewHolder {
    ItemDialogueType2Binding mBinder;

    DialogueType2Holder(ItemDialogueType2Binding binding) {
      super(binding.getRoot());
      mBinder = binding;
    }

    void setData(ItemDialogue itemDialogue, int position, DialogueType2Holder holder) {
      mBinder.setDialogue(itemDialogue);
      mBinder.setShowChinese(showChinese);
      mBinder.setShowPinyin(showPinyin);
      mBinder
          .getRoot()
          .setOnClickListener(
              v -> {
                PlayManager.getInstance().stopPlay();
                getData().get(lastPosition).setPlayAnimState(2);
                // Pause when the tapped row is the playing one; otherwise play the tapped row
                // alone.
                if (lastPosition == position && itemDialogue.isPlaying()) {
                  getData().get(lastPosition).setPlaying(false);
                  getData().get(lastPosition).setShowPlayIcon(true);
                  EventBus.getDefault().post(new DialoguePlayStartEvent(false));
                } else {
                  getData().get(lastPosition).setPlaying(false);
                  getData().get(lastPosition).setShowPlayIcon(false);
                  isPlayNext = false;
                  play(position, true);
                }
              });
      mBinder.executePendingBindings();
    }
  }
}
