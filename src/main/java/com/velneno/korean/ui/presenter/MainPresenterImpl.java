/*
 * Shows the course dialog at most once per presenter instance. The view must be attached, the
 * quality show state must be "3", and the course must still be locked.
 */
package com.velneno.korean.ui.presenter;

import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_coremodel.repository.local.QualityModel;

public class MainPresenterImpl extends BasePresenterImpl<MainPresenter.view> implements MainPresenter.presenter {
    /**
     * 精品课（入门课）编号
     */
    private static final String JPK_COURSE = "HLJC";
    /**
     * Per instance, so a newly created presenter may show the dialog again.
     */
    private boolean hasShown;

    @Override
    public void checkShowJPKDialog() {
        // 展示状态为 3（课程介绍）且入门课还未解锁时弹一次
        if (viewInter == null || hasShown
                || !StringUtils.equals(AppStateManager.getInstance().getQualityShowState(), "3")
                || QualityModel.getInstance().isUnlockQualityVideo(JPK_COURSE)) {
            return;
        }
        hasShown = true;
        // The course code is passed as both the name and the image argument.
        viewInter.showJPKDialog(JPK_COURSE, JPK_COURSE);
    }
}
