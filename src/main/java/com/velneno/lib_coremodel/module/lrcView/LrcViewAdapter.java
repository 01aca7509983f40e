/*
 * Binds lyric rows to list items for LrcView: the content text always, the translation only when
 * enabled and non-empty, and the romanisation only when non-empty. playingPosition decides which
 * row is drawn in the playing colour. changeBackgroundColor recolours a visible row in place,
 * while setIsPlayingPosition rebinds every row. LrcView reads the scrollable flag to block
 * dragging.
 */
package com.velneno.lib_coremodel.module.lrcView;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velneno.lib_coremodel.R;

import java.util.List;

/**
 * 歌曲页的歌词：正在唱的一行用深色，其余灰色；可隐藏翻译
 */
public class LrcViewAdapter extends BaseLrcAdapter {

    private static final int PLAYING_COLOR = Color.parseColor("#484848");
    private static final int NORMAL_COLOR = Color.parseColor("#A3A3A3");

    private final LayoutInflater inflater;
    private final List<LrcRow> rows;
    private int playingPosition;
    private boolean showTranslation = true;
    private boolean scrollable = true;

    public LrcViewAdapter(Context context, List<LrcRow> rows) {
        this.inflater = LayoutInflater.from(context);
        this.rows = rows;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return rows == null ? 0 : rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each bind sets text, colour and visibility afresh, so a recycled view keeps nothing of
        // its old row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lrc_view, parent, false);
        }
        LrcRow row = rows.get(position);
        TextView content = convertView.findViewById(R.id.txt_content);
        TextView translation = convertView.findViewById(R.id.txt_translation);
        TextView roma = convertView.findViewById(R.id.txt_roma);
        content.setText(row.getLrc_chinese());
        content.setTextColor(position == playingPosition ? PLAYING_COLOR : NORMAL_COLOR);
        translation.setText(row.getLrc_phoneticize());
        translation.setVisibility(showTranslation && !TextUtils.isEmpty(row.getLrc_phoneticize()) ? View.VISIBLE : View.GONE);
        roma.setText(row.getLrc_roma_tone());
        roma.setVisibility(TextUtils.isEmpty(row.getLrc_roma_tone()) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public void changeBackgroundColor(ListView view, int position, boolean isPlaying) {
        if (isPlaying) {
            // Only the playing row is stored, so rebinding it after a scroll keeps its colour;
            // un-marking a row leaves playingPosition as it was.
            playingPosition = position;
        }
        // Child indexes count from the first visible row, so position 12 with first visible 10 is
        // child 2. Off-screen rows give null and get their colour later in getView.
        View item = view.getChildAt(position - view.getFirstVisiblePosition());
        if (item != null && item.findViewById(R.id.txt_content) != null) {
            ((TextView) item.findViewById(R.id.txt_content)).setTextColor(isPlaying ? PLAYING_COLOR : NORMAL_COLOR);
        }
    }

    @Override
    public void setShowTip(boolean show) {
    }

    @Override
    public int getIsPlayingPosition() {
        return playingPosition;
    }

    @Override
    public void setIsPlayingPosition(int position) {
        playingPosition = position;
        // setPlayingPositionNullNotNotify changes the same value without this rebind.
        notifyDataSetChanged();
    }

    @Override
    public void setPlayingPositionNullNotNotify(int position) {
        playingPosition = position;
    }

    @Override
    public List<LrcRow> getRows() {
        return rows;
    }

    public void isShowTranslation(boolean showTranslation) {
        if (this.showTranslation != showTranslation) {
            this.showTranslation = showTranslation;
            notifyDataSetChanged();
        }
    }

    /**
     * false 时用户不能拖动歌词
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * Package-private; read by LrcView.onTouchEvent.
     */
    boolean isScrollable() {
        return scrollable;
    }
}
