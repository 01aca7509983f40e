/*
 * Handles the service button in the web layout's top bar. When AppStateManager asks for a
 * membership check, it cancels the owner's pending retry and runs a QueryProTask stored on the
 * owner, then opens feedback from its callback. Otherwise it opens feedback directly.
 */
package com.velneno.lib_coremodel.module.buy;

import android.view.View;

import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.MyHandler;
import com.velneno.lib_coremodel.task.QueryProTask;
import com.velneno.lib_coremodel.utils.FeedBackUtils;

class ServiceClickListener implements View.OnClickListener {

    final BuyVipActivity owner;

    ServiceClickListener(final BuyVipActivity owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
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
