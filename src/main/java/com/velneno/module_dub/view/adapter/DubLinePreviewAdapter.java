/*
 * Adapts lyric rows for a ListView preview and highlights the row that is playing.
 * isPlayingPosition is shared by two paths: getView styles rows as they are built, and
 * changeBackgroundColor restyles a row that is already visible without a full refresh.
 * setIsPlayingPosition stores the index and redraws every row, while
 * setPlayingPositionNullNotNotify only stores it for the next getView. isPlayingBGColor starts
 * equal to notPlayingBGColor, so as shown the highlight differs only in the content text colour.
 */
package com.velneno.module_dub.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_coremodel.module.lrcView.BaseLrcAdapter;
import com.velneno.lib_coremodel.module.lrcView.LrcRow;
import com.velneno.module_dub.R;

import java.util.List;

public class DubLinePreviewAdapter extends BaseLrcAdapter {

    private Context context;
    private LayoutInflater inflater;
    private int isPlayingPosition = 0;
    private String isPlayingBGColor = "#00000000";
    private final String notPlayingBGColor = "#00000000";
    private String isPlayingTxtColor = "#484848";
    private String notPlayingTxtColor = "#A3A3A3";
    private List<LrcRow> rows;
    private boolean isShowTranslation = true;

    public DubLinePreviewAdapter(Context context, List<LrcRow> rows) {
        this.context = context;
        this.rows = rows;
        // Falls back to the application instance when no context is given, so the inflater is
        // always set.
        if (null != context) {
            inflater = LayoutInflater.from(context);
        } else {
            inflater = LayoutInflater.from(BaseApplication.getIns());
        }
    }

    @Override
    public int getCount() {
        // A null row list counts as empty here.
        return null != rows ? rows.size() : 0;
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
        ViewHolder holder;
        // A row is inflated once and its views are cached in the tag. A recycled convertView
        // reuses that tag instead of looking the views up again.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.adapter_line_preview, null);
            holder = new ViewHolder();
            holder.lrc_roma = (TextView) convertView.findViewById(R.id.txt_roma);
            holder.lrc_content = (TextView) convertView.findViewById(R.id.txt_content);
            holder.lrc_translation = (TextView) convertView.findViewById(R.id.txt_translation);
            holder.itemView = convertView.findViewById(R.id.lrc_view_itemView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LrcRow row = rows.get(position);

        holder.lrc_content.setText(row.getLrc_chinese());
        holder.lrc_translation.setText(row.getLrc_phoneticize());
        // Every bind reapplies the shared flag, so a change made through isShowTranslation reaches
        // all rows through notifyDataSetChanged.
        holder.lrc_translation.setVisibility(isShowTranslation ? View.VISIBLE : View.GONE);
        // The roma line is hidden when the row has no roma-tone text, so row heights can differ.
        if (!StringUtils.isEmpty(row.getLrc_roma_tone())) {
            holder.lrc_roma.setText(row.getLrc_roma_tone());
            holder.lrc_roma.setVisibility(View.VISIBLE);
        } else {
            holder.lrc_roma.setVisibility(View.GONE);
        }
        // Recycled views keep their old colours, so both branches set the background and the text
        // colour every time.
        if (position == isPlayingPosition) {//正在播的
            holder.itemView.setBackgroundColor(Color.parseColor(isPlayingBGColor));
            holder.lrc_content.setTextColor(Color.parseColor(isPlayingTxtColor));
        } else {//不播的
            holder.itemView.setBackgroundColor(Color.parseColor(notPlayingBGColor));
            holder.lrc_content.setTextColor(Color.parseColor(notPlayingTxtColor));
        }

        return convertView;
    }

    @Override
    public void changeBackgroundColor(ListView view, int posi, boolean isplaying) {
        // Only attached children can be restyled in place. The child index is posi minus the first
        // visible position; for example, a first visible row of 4 and posi 6 give child 2.
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int lastVisiblePosition = view.getLastVisiblePosition();
        if (posi >= firstVisiblePosition && posi <= lastVisiblePosition) {
            View item = view.getChildAt(posi - firstVisiblePosition);
            ViewHolder holder = (ViewHolder) item.getTag();
            // Only a playing call moves isPlayingPosition. A not-playing call greys the view and
            // leaves the stored index unchanged.
            if (isplaying) {//正在播的
                isPlayingPosition = posi;
                holder.itemView.setBackgroundColor(Color.parseColor(isPlayingBGColor));
                holder.lrc_content.setTextColor(Color.parseColor(isPlayingTxtColor));
            } else {//不播的
                holder.itemView.setBackgroundColor(Color.parseColor(notPlayingBGColor));
                holder.lrc_content.setTextColor(Color.parseColor(notPlayingTxtColor));
            }
        } else if (posi == 0) {
            if (isplaying) {
                View item = view.getChildAt(0);
                if (null != item) {
                    ViewHolder holder = (ViewHolder) item.getTag();
                    isPlayingPosition = posi;
                    holder.itemView.setBackgroundColor(Color.parseColor(isPlayingBGColor));
                    holder.lrc_content.setTextColor(Color.parseColor(isPlayingTxtColor));
                }
            }
        }
    }

    @Override
    public void setShowTip(boolean is) {

    }

    @Override
    public int getIsPlayingPosition() {
        return isPlayingPosition;
    }

    @Override
    public void setIsPlayingPosition(int isPlayingPosition) {
        // A full refresh lets getView reset the previously highlighted row and highlight the new
        // one.
        this.isPlayingPosition = isPlayingPosition;
        notifyDataSetChanged();
    }
    @Override
    public void setPlayingPositionNullNotNotify(int playingPosition) {
        // Stores the index without a refresh. Visible rows keep their colours until they are bound
        // again or changeBackgroundColor restyles them.
        this.isPlayingPosition = playingPosition;
    }


    @Override
    public List<LrcRow> getRows() {
        return rows;
    }

    class ViewHolder {
        TextView lrc_roma;
        TextView lrc_content;
        TextView lrc_translation;
        View itemView;
    }

    public void isShowTranslation(boolean isShowTranslation) {
        // Refreshes only when the value actually changes, so repeated calls with the same value do
        // not rebind every row.
        if (isShowTranslation != this.isShowTranslation) {
            this.isShowTranslation = isShowTranslation;
            notifyDataSetChanged();
        }
    }
}
