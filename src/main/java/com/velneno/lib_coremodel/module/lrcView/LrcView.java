/*
 * Marks and scrolls to the lyric row being sung, reading the playback position from its own clock:
 * baseProgress plus the uptime since baseClock, times speed. While running, a main-thread Runnable
 * re-posts itself every TICK ms and passes the clock reading to update. update picks the row and
 * lets highlight recolour it through the adapter and scroll to it. Every start, pause, seek or
 * select rebases baseProgress and baseClock. After the last row's start plus LAST_ROW_TIME, the
 * stop listener is asked once whether to go on.
 */
package com.velneno.lib_coremodel.module.lrcView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 随播放进度滚动的歌词列表：按时钟（起点进度 + 经过时间 × 速度）标出正在唱的一行并滚到它
 */
public class LrcView extends ListView {

    /**
     * 歌词唱完后调用；返回 false 时停止滚动
     */
    public interface LrcStopListener {
        boolean timeOut();
    }

    private static final long TICK = 100;
    /** 最后一行开始后多久算唱完 */
    private static final long LAST_ROW_TIME = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseLrcAdapter lrcAdapter;
    private LrcStopListener stopListener;
    private float speed = 1f;
    private long baseProgress;
    private long baseClock;
    private boolean running;
    private boolean timeOutCalled;
    /**
     * Highlighted row, or -1 for none, so highlight knows which row to reset.
     */
    private int currentPosition = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            update(progress());
            handler.postDelayed(this, TICK);
        }
    };

    public LrcView(Context context) {
        super(context);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter leaves lrcAdapter null, which makes update and highlight do nothing.
        lrcAdapter = adapter instanceof BaseLrcAdapter ? (BaseLrcAdapter) adapter : null;
        currentPosition = -1;
        timeOutCalled = false;
    }

    public void setLrcStopListener(LrcStopListener stopListener) {
        this.stopListener = stopListener;
    }

    public void showTip(boolean show) {
        if (lrcAdapter != null) {
            lrcAdapter.setShowTip(show);
        }
    }

    /**
     * 从当前进度开始按 speed 倍速滚动
     */
    public void startScroll(float speed) {
        // When running, this freezes the current reading before the speed changes. So 10000 ms at
        // speed 1 stays 10000, and only later time runs at the new rate.
        baseProgress = running ? progress() : baseProgress;
        this.speed = speed;
        baseClock = SystemClock.uptimeMillis();
        running = true;
        // Removing first keeps a single tick loop however often this is called.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    /**
     * 从暂停处继续
     */
    public void play() {
        startScroll(speed);
    }

    /**
     * 停在播放进度 progress（毫秒）
     */
    public void pause(int progress) {
        stop();
        // Set after stop(), which would otherwise overwrite it with the clock reading.
        baseProgress = progress;
    }

    public void stop() {
        if (running) {
            // Read before running is cleared, since progress() then just returns baseProgress.
            baseProgress = progress();
        }
        running = false;
        handler.removeCallbacks(tick);
    }

    /**
     * 回到开头
     */
    public void reset() {
        stop();
        baseProgress = 0;
        currentPosition = -1;
        timeOutCalled = false;
        if (lrcAdapter != null) {
            lrcAdapter.setIsPlayingPosition(0);
        }
        setSelection(0);
    }

    /**
     * 拖动进度后：标出 position 行，时钟从 progress 继续
     */
    public void fixPosition(Integer position, int rowStart, int progress) {
        baseProgress = progress;
        timeOutCalled = false;
        // Resetting baseClock together with baseProgress makes the clock read exactly progress
        // now, not progress plus the time elapsed before the seek.
        baseClock = SystemClock.uptimeMillis();
        if (position != null) {
            highlight(position);
        }
    }

    /**
     * 快进、快退到 progress（毫秒）
     */
    public void setFastForward(int progress) {
        baseProgress = progress;
        timeOutCalled = false;
        baseClock = SystemClock.uptimeMillis();
        update(progress);
    }

    /**
     * 点选一行：标出它，时钟从该行开始；duration 为该行的长度
     */
    public void selectItem(int position, int duration) {
        List<LrcRow> rows = rows();
        if (rows == null || position < 0 || position >= rows.size()) {
            return;
        }
        baseProgress = rows.get(position).getTime();
        timeOutCalled = false;
        baseClock = SystemClock.uptimeMillis();
        highlight(position);
    }

    private long progress() {
        // Example: baseProgress 3000, 500 ms elapsed and speed 1.5 give 3000 + 750 = 3750.
        return running ? baseProgress + (long) ((SystemClock.uptimeMillis() - baseClock) * speed) : baseProgress;
    }

    private List<LrcRow> rows() {
        return lrcAdapter == null ? null : lrcAdapter.getRows();
    }

    private void update(long progress) {
        List<LrcRow> rows = rows();
        if (rows == null || rows.isEmpty()) {
            return;
        }
        // Rows must be sorted by time: the scan keeps the last row starting at or before progress.
        // For example, times 0, 2000, 5000 and progress 3750 pick row 1; before the first time it
        // stays 0.
        int position = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getTime() <= progress) {
                position = i;
            } else {
                break;
            }
        }
        if (position != currentPosition) {
            highlight(position);
        }
        // Fires once per pass; seek, select, reset and a new adapter re-arm it.
        if (stopListener != null && !timeOutCalled
                && progress > rows.get(rows.size() - 1).getTime() + LAST_ROW_TIME) {
            timeOutCalled = true;
            if (!stopListener.timeOut()) {
                stop();
            }
        }
    }

    private void highlight(int position) {
        if (lrcAdapter == null) {
            return;
        }
        if (currentPosition >= 0 && currentPosition != position) {
            lrcAdapter.changeBackgroundColor(this, currentPosition, false);
        }
        lrcAdapter.changeBackgroundColor(this, position, true);
        currentPosition = position;
        // Places the row a third of the view's height below the top.
        smoothScrollToPositionFromTop(position, getHeight() / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consumes only move events, so a non-scrollable adapter stops dragging while taps still
        // reach ListView.
        if (lrcAdapter instanceof LrcViewAdapter && !((LrcViewAdapter) lrcAdapter).isScrollable()
                && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }
}
