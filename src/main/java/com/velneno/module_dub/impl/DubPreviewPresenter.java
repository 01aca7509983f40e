/*
 * Declares the contract for previewing a finished dub before saving it locally or uploading it to
 * the cloud.
 */
package com.velneno.module_dub.impl;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.lib_coremodel.module.lrcView.LrcRow;
import com.velneno.module_dub.model.DubPack;

import java.util.List;

public interface DubPreviewPresenter {
    public interface presenter extends BasePresenter<view> {

        void setDubPack(DubPack dubPack);

        void inputLinesFile(String filePath);

        boolean isHasUploadCount();

        /**
         * Accepts any LrcRow subtype.
         */
        void initLrcTimeNodes(List<? extends LrcRow> lrcRows);

        void saveToLocal();

        void saveToCloud();

        /**
         * Returns lyric times as an int array.
         */
        int[] getLrcSec();

    }

    public interface view extends ViewInter {

        void setLines(List<LrcRow> lines);

        void onSaveSuccess(String videoId);

        void isShowUploadPop(boolean isShow);

        /**
         * Receives the remaining upload count.
         */
        void updateUploadPop(int uploadSurplus);
    }
}
