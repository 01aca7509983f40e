/*
 * Declares the contract for the result screen: loading a local dub record by file path and
 * uploading it when upload count allows.
 */
package com.velneno.module_dub.impl;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.lib_common.db.dub.DbDub;

public interface DubResultPresenter {
    public interface presenter extends BasePresenter<view> {

        public void getDubBean(String filePath);

        public DbDub getDbLocalDub();

        public boolean isHasUploadCount();

        public void saveToCloud();
    }

    public interface view extends ViewInter {

        public void queryVideoDetailSuccess();

        public void queryVideoDetailError();

        public void onUploadToCloudSuccess();

        void isShowUploadPop(boolean isShow);

        void updateUploadPop(int uploadSurplus);
    }

}
