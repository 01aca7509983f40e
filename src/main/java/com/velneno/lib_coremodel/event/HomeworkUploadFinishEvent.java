/*
 * Event carrying one int index, fixed in the constructor and returned unchanged.
 */
package com.velneno.lib_coremodel.event;

/**
 * 作业上传完成
 */
public class HomeworkUploadFinishEvent {

    private int index;

    public HomeworkUploadFinishEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
