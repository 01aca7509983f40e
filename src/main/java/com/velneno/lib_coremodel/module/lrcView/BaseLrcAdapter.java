/*
 * Base adapter for a lyric ListView that adds the hooks a lyric view needs: restyling one row, a
 * tip toggle, reading and setting the sung line, and the parsed rows.
 */
package com.velneno.lib_coremodel.module.lrcView;

import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 歌词列表的适配器：LrcView 按时间标出正在唱的一行
 */
public abstract class BaseLrcAdapter extends BaseAdapter {

    /** 就地改变一行的样式，不刷新整个列表 */
    public abstract void changeBackgroundColor(ListView view, int position, boolean isPlaying);

    public abstract void setShowTip(boolean show);

    /**
     * Lets callers read back the sung line index kept by the subclass.
     */
    public abstract int getIsPlayingPosition();

    /** 记下正在唱的行并刷新列表 */
    public abstract void setIsPlayingPosition(int position);

    /** 只记下正在唱的行，下次绘制时生效 */
    public abstract void setPlayingPositionNullNotNotify(int position);

    /**
     * The lyric rows backing the list.
     */
    public abstract List<LrcRow> getRows();
}
