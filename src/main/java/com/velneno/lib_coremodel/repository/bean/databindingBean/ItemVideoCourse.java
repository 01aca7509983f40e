/*
 * One row of the two-level video course list shown by ExpandRecycleViewAdapter. Level, title, ids,
 * video URL and positions are fixed at construction, while the child count and the expand and play
 * flags change later. The adapter uses itemLevel as the view type and reads expanded to decide
 * whether the videos after a chapter row are shown. Only setExpanded, resetExpanded and setCanPlay
 * notify observers.
 */
package com.velneno.lib_coremodel.repository.bean.databindingBean;

import androidx.databinding.BaseObservable;

/**
 * 视频课列表的一行：第 1 层为章，第 2 层为章里的视频。
 * 章的 position 为第几章；视频的 position 为全课第几个视频，positionInParent 为所属的章
 */
public class ItemVideoCourse extends BaseObservable {

    /**
     * 1 marks a chapter; the adapter treats any other value as a video belonging to the nearest
     * chapter above it.
     */
    private final int itemLevel;
    private final String title;
    private final int chapterId;
    private final int contentId;
    private final String mp4Url;
    private final int position;
    private final int positionInParent;
    /**
     * Stored as set; nothing here keeps it equal to the number of video rows that follow the
     * chapter.
     */
    private int childCount;
    private boolean canExpand;
    private boolean expanded;
    private boolean showExpandItem;
    private boolean canPlay;

    public ItemVideoCourse(int itemLevel, String title, int chapterId, int contentId, String mp4Url,
                           int position, int positionInParent) {
        this.itemLevel = itemLevel;
        this.title = title;
        this.chapterId = chapterId;
        this.contentId = contentId;
        this.mp4Url = mp4Url;
        this.position = position;
        this.positionInParent = positionInParent;
    }

    public int getItemLevel() {
        return itemLevel;
    }

    public String getTitle() {
        return title;
    }

    public int getChapterId() {
        return chapterId;
    }

    public int getContentId() {
        return contentId;
    }

    public String getMp4Url() {
        return mp4Url;
    }

    public int getPosition() {
        return position;
    }

    public int getPositionInParent() {
        return positionInParent;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public boolean canExpand() {
        return canExpand;
    }

    public void setCanExpand(boolean canExpand) {
        this.canExpand = canExpand;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Notifies observers of this row only; the adapter rebuilds its visible rows after a click
        // or through expandItem.
        notifyChange();
    }

    /** 展开的章收起，收起的章展开 */
    public void resetExpanded() {
        // Goes through setExpanded, so observers are notified just as they are for a direct set.
        setExpanded(!expanded);
    }

    public boolean isShowExpandItem() {
        return showExpandItem;
    }

    public void setShowExpandItem(boolean showExpandItem) {
        this.showExpandItem = showExpandItem;
    }

    public boolean isCanPlay() {
        return canPlay;
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
        notifyChange();
    }
}
