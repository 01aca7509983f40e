/*
 * Receives the finished dub's pack through setDubPack, which both save methods need to have been
 * called first. Parses a subtitle file into lines for the view and keeps each line's start time.
 * Saving always writes a new local record first; the cloud save then uploads that record.
 */
package com.velneno.module_dub.impl;

import com.velneno.lib_common.db.dub.DbDub;
import com.velneno.lib_coremodel.module.lrcView.LrcBuilder;
import com.velneno.lib_coremodel.module.lrcView.LrcRow;
import com.velneno.module_dub.model.DubPack;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * The preview of a finished dub: its lines, and saving it locally or to the cloud.
 */
public class DubPreviewPresenterImpl extends DubUploadPresenterImpl<DubPreviewPresenter.view> implements DubPreviewPresenter.presenter {
    private DubPack dubPack;
    private int[] lrcSec;

    @Override
    public void setDubPack(DubPack dubPack) {
        this.dubPack = dubPack;
    }

    @Override
    public void inputLinesFile(String filePath) {
        LrcBuilder builder = new LrcBuilder();
        viewInter.setLines(builder.getLrcRows(builder.getFromFile(new File(filePath)), false));
    }

    @Override
    public void initLrcTimeNodes(List<? extends LrcRow> lrcRows) {
        // One int per line, in the same order as the lines, taken from getTime and cast to int;
        // lines at 0 and 2500 give [0, 2500].
        lrcSec = new int[lrcRows.size()];
        for (int i = 0; i < lrcRows.size(); i++) {
            lrcSec[i] = (int) lrcRows.get(i).getTime();
        }
    }

    @Override
    public int[] getLrcSec() {
        return lrcSec;
    }

    private DbDub saveDub() {
        // A random UUID makes each save a new record, even for the same pack.
        DbDub dub = new DbDub(null, 0, UUID.randomUUID().toString(), dubPack.getVideoName(), dubPack.getCoverUrl(),
                dubPack.getDubVideoPath(), 1, dubPack.getVideoId(), dubPack.getRoleName());
        dubDao().insert(dub);
        return dub;
    }

    @Override
    public void saveToLocal() {
        viewInter.onSaveSuccess(saveDub().getDubUUid());
    }

    @Override
    public void saveToCloud() {
        DbDub dub = saveDub();
        // The view hears of success only once the upload finishes; if the upload fails, the local
        // record still stays.
        upload(dub, () -> viewInter.onSaveSuccess(dub.getDubUUid()));
    }

    @Override
    protected void showUploadPop(boolean isShow) {
        viewInter.isShowUploadPop(isShow);
    }

    @Override
    protected void updateUploadPop(int progress) {
        viewInter.updateUploadPop(progress);
    }
}
