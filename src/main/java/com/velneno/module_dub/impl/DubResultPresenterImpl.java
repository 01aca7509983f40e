/*
 * Loads the local dub record by uuid and tells the view whether it exists. saveToCloud uploads
 * that record, so it must follow a successful getDubBean.
 */
package com.velneno.module_dub.impl;

import com.velneno.lib_common.db.dub.DbDub;

/**
 * The saved dub (found by its local id) and its upload to the cloud.
 */
public class DubResultPresenterImpl extends DubUploadPresenterImpl<DubResultPresenter.view> implements DubResultPresenter.presenter {
    private DbDub dbLocalDub;

    @Override
    public void getDubBean(String dubUUid) {
        // The result is stored even when null, replacing any earlier record.
        dbLocalDub = localDub(dubUUid);
        if (dbLocalDub != null) {
            viewInter.queryVideoDetailSuccess();
        } else {
            viewInter.queryVideoDetailError();
        }
    }

    @Override
    public DbDub getDbLocalDub() {
        return dbLocalDub;
    }

    @Override
    public void saveToCloud() {
        upload(dbLocalDub, () -> viewInter.onUploadToCloudSuccess());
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
