/*
 * Turns one video homework record into timed practice rows, each showing original text over its
 * translation. The row at lastPosition gets a tinted background. setSelected moves that highlight
 * as playback time advances. Rows come from the record's content string, or from its words string
 * when the content is empty.
 */
package com.velneno.module_learn.newquality.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseRecycleViewAdapter;
import com.velneno.lib_common.db.dbModel.uColeegeBean.HomeworkPractice;
import com.velneno.lib_common.db.dbModel.uColeegeBean.VideoHomework;
import com.velneno.lib_common.util.DateUtils;
import com.velneno.module_learn.R;

import java.util.ArrayList;
import java.util.List;

public class HomeworkContentAdapter extends BaseRecycleViewAdapter<HomeworkPractice> {

    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted before any
     * playback.
     */
    private int lastPosition = 0;
    private String mp3Path;

    public HomeworkContentAdapter(VideoHomework dbModel) {
        List<HomeworkPractice> list = new ArrayList<>();
        HomeworkPractice practice;
        String[] contents;
        // Content takes priority over words. When both are empty the list stays empty. Entries are
        // split on "@", and each entry on "#": part 1 holds a "start-end" time range and part 2
        // the text. Part 0 is never read. An entry with fewer than three "#" parts, or a range
        // with no "-", throws on the array indexing.
        if (!TextUtils.isEmpty(dbModel.getContent())) {
            contents = dbModel.getContent().split("@"); //录音
            mp3Path=dbModel.getMp3Path();
            for (int i = 0; i < contents.length; i++) {
                String[] s = contents[i].split("#");
                String[] split = s[1].split("-");
                practice = new HomeworkPractice();
                practice.parseContent(s[2]);
                practice.setPosition(i);
                practice.setMp3Path(this.mp3Path);
                int startTime = DateUtils.minTinesStringToMSec(split[0]);
                int endTime = DateUtils.minTinesStringToMSec(split[1]);
                practice.setStartTime(startTime);
                practice.setEndTime(endTime);
                // Duration is end minus start. For example, a start of 1000 and an end of 4500
                // give 3500.
                practice.setDuration(endTime - startTime);
                list.add(practice);
            }
        } else if (!TextUtils.isEmpty(dbModel.getWords())) { //词汇
            // Same entry layout as the content branch, but the text part is handed to parseWords.
            contents = dbModel.getWords().split("@");
            mp3Path=dbModel.getMp3Path();
            for (int i = 0; i < contents.length; i++) {
                String[] s = contents[i].split("#");
                String[] split = s[1].split("-");
                practice = new HomeworkPractice();
                practice.parseWords(s[2]);
                practice.setPosition(i);
                practice.setMp3Path(this.mp3Path);
                int startTime = DateUtils.minTinesStringToMSec(split[0]);
                int endTime = DateUtils.minTinesStringToMSec(split[1]);
                practice.setStartTime(startTime);
                practice.setEndTime(endTime);
                practice.setDuration(endTime - startTime);
                list.add(practice);
            }
        }
        setData(list);
    }

    @Override
    public int getItemType(int position) {
        // Every row uses the same single view type.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homework_content, parent, false);
        return new HomeworkContentHolder(itemView);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, HomeworkPractice data) {
        ((HomeworkContentHolder) holder).setData(position, data);
    }

    private class HomeworkContentHolder extends RecyclerView.ViewHolder {

        TextView tv_item_homework_content_original, tv_item_homework_content_chinese;

        HomeworkContentHolder(View itemView) {
            super(itemView);
            tv_item_homework_content_original = itemView.findViewById(R.id.tv_item_homework_content_original);
            tv_item_homework_content_chinese = itemView.findViewById(R.id.tv_item_homework_content_chinese);
        }

        void setData(int position, HomeworkPractice data) {
            if (TextUtils.isEmpty(data.getName()))
                tv_item_homework_content_original.setText(data.getOriginal());
            else
                tv_item_homework_content_original.setText(data.getName() + ":" + data.getOriginal());
            tv_item_homework_content_chinese.setText(data.getChinese());

            // Only the row matching lastPosition gets the tinted background. Every other row is
            // reset to transparent, because recycled views may still carry an old tint.
            if (lastPosition == position)
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.main_color10));
            else
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.transparent));
        }
    }

    /**
     * Only updates the field. Rows built in the constructor keep the path they were given then.
     */
    public void setMp3Path(String mp3Path) {
        this.mp3Path = mp3Path;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    /**
     * Selects the first row whose end time is after currentTime, which assumes the rows are in
     * time order. For example, with end times 3000 and 6000 and a currentTime of 4000, row 1 is
     * chosen. Only the old and new rows are redrawn. Past the last end time the highlight stays
     * where it is.
     */
    public void setSelected(int currentTime) {
        for (int i = 0; i < getData().size(); i++) {
            if (currentTime < getData().get(i).getEndTime()) {
                if (lastPosition != i) {
                    int temp = lastPosition;
                    lastPosition = i;
                    notifyItemChanged(temp);
                    notifyItemChanged(lastPosition);
                }
                return;
            }
        }
    }

}
