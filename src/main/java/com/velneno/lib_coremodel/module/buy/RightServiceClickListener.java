/*
 * Handles the service icon in the native top bar. When AppStateManager reports that membership
 * needs checking, it cancels the owner's pending status retry and stores a new QueryProTask on the
 * owner, so onStop can stop it. Feedback opens from its callback whatever the result; otherwise
 * feedback opens at once.
 */
package com.velneno.lib_coremodel.module.buy;

import android.view.View;

import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.MyHandler;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.lib_coremodel.task.QueryProTask;
import com.velneno.lib_coremodel.utils.FeedBackUtils;

class RightServiceClickListener implements TopBar.OnRightClick {

    final BuyVipActivity owner;

    RightServiceClickListener(final BuyVipActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (AppStateManager.getInstance().needQueryPro()){
            MyHandler.getMainHandler().removeCallbacks(owner.runnable);
            owner.queryProBeforeFeedbackTask = new QueryProTask(owner.context);
            owner.queryProBeforeFeedbackTask.setCallback(isValid -> FeedBackUtils.startFeedBackActivity());
            owner.queryProBeforeFeedbackTask.queryProBeforeFeedback(owner.context);
        }else {
            FeedBackUtils.startFeedBackActivity();
        }
    }

}
