/*
 * Shows a full-screen share sheet after a recitation session that lets the user check in for the
 * day, or share progress to WeChat, WeChat Moments, QQ or Qzone for a diamond reward. Options set
 * through the setters or the Builder must be in place before setupView runs. That method binds the
 * views, reads the reward size, loads the punch count and today's word count from the learning
 * records, and builds the share message once. A share or check-in click first marks today's record
 * as punched, and a successful rewarded share adds points, logs an analytics event and closes the
 * sheet. On dismissal the listener learns whether a share succeeded, but only after a check-in
 * click or a rewarded share.
 */
package com.velneno.wordrecitaion.ui.result;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneno.DB.db.DbLearningRecordDao;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.book.DbLearningRecord;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.utils.shareUtil.ShareChannel;
import com.velneno.lib_coremodel.utils.shareUtil.ShareListener;
import com.velneno.lib_coremodel.utils.shareUtil.ShareMessage;
import com.velneno.lib_coremodel.utils.shareUtil.ShareUtil;
import com.velneno.wordrecitaion.R;
import com.velneno.wordrecitaion.repository.repositoryImpl.ConstantRepository;
import com.hcreator.online_param.util.OnlineParamUtil;

import org.apache.commons.lang3.StringUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 分享pop
 */

public class RecitationSharePop extends BasePopupWindow {

    /**
     * Share link template: the first %s gets the punched-day count and the second gets today's
     * studied word count, both filled in by initShare.
     */
    private final String shareUrl = "http://h5.share.example/h5/korean/share/index.html?signCount=%s&wordCount=%s";

    private Activity activity;
    private TextView txtSlogan;
    private LinearLayout llShareWeixin;
    private TextView txtWechatReward;
    private LinearLayout llShareWeixinCicle;
    private TextView txtCircleReward;
    private LinearLayout llShareQQCircle;
    private TextView txtQzoneReward;
    private LinearLayout llShareQQ;
    private LinearLayout llPunch;

    /**
     * Told on dismiss whether a share succeeded; it may stay null, in which case dismissal reports
     * nothing.
     */
    private OnPopDismissListener popDismissListener;

    private String slogan;
    /**
     * 是否显示分享到qq
     */
    private boolean isShareToQQ = false;
    /**
     * 是否记录打卡
     * 默认为true
     */
    private boolean isRecordPunch = true;
    /**
     * 是否赠送U币
     * 默认为true
     */
    private boolean isGiftUCoin = true;
    /**
     * 分享是否+1天
     * 默认false
     */
    private boolean isAddOneDay = false;

    /**
     * 是否分享成功
     */
    private boolean isShare;
    /**
     * 是否要分享
     */
    private boolean isToShare;
    /**
     * 分享赠送的U币
     */
    private int giftUCoinCount;
    /**
     * 已经打卡的总天数
     */
    private Long punchCount;
    /**
     * 分享的学习词语量
     */
    private int learningCount;
    /**
     * 分享消息封装
     */
    private ShareMessage shareMessage;

    /**
     * 是否初始化分享
     */
    private boolean initShare;

    /**
     * Leaves every view field unbound; setupView must run afterwards, as Builder.init does, once
     * the options are set.
     */
    public RecitationSharePop(Context context) {
        super(context);
    }

    /**
     * Runs setupView at once with the field defaults (QQ hidden, check-in and rewards shown), so
     * setters called afterwards change neither the views nor the already built share message.
     */
    public RecitationSharePop(Context context, Activity activity) {
        super(context);
        this.activity = activity;
        setupView();
    }

    /**
     * Visibility, reward labels and slogan are read from the flags only here, so the flags must be
     * set beforehand; the method ends by loading the record data, which also builds the share
     * message.
     */
    protected void setupView() {
        setPopupWindowFullScreen(true);
        txtSlogan = findViewById(R.id.txt_pop_slogan);
        llShareWeixin = findViewById(R.id.layout_share_weixin);
        txtWechatReward = findViewById(R.id.txt_wechat_reward);
        llShareWeixinCicle = findViewById(R.id.layout_share_weixin_cicle);
        txtCircleReward = findViewById(R.id.txt_circle_reward);
        llShareQQCircle = findViewById(R.id.layout_share_qq_circle);
        txtQzoneReward = findViewById(R.id.txt_qzone_reward);
        llPunch = findViewById(R.id.layout_punch);
        llShareQQ = findViewById(R.id.layout_share_qq);

        llShareQQ.setVisibility(isShareToQQ ? View.VISIBLE : View.GONE);
        llPunch.setVisibility(isRecordPunch ? View.VISIBLE : View.GONE);
        txtWechatReward.setVisibility(isGiftUCoin ? View.VISIBLE : View.GONE);
        txtCircleReward.setVisibility(isGiftUCoin ? View.VISIBLE : View.GONE);
        txtQzoneReward.setVisibility(isGiftUCoin ? View.VISIBLE : View.GONE);

        String recitewordsAwardnumber = "recitewords_awardnumber";
        int defvalue = 10;
        // The reward size comes from an online parameter and falls back to 10 diamonds when none
        // is available.
        giftUCoinCount = OnlineParamUtil.getInt(recitewordsAwardnumber, defvalue);

        txtWechatReward.setText(String.format("奖励%sU钻", giftUCoinCount));
        txtCircleReward.setText(String.format("奖励%sU钻", giftUCoinCount));
        txtQzoneReward.setText(String.format("奖励%sU钻", giftUCoinCount));
        // A null or empty slogan keeps whatever text the layout defines.
        if (StringUtils.isNotEmpty(slogan)) {
            txtSlogan.setText(slogan);
        }

        // Check-in without sharing sets isToShare so the dismiss listener fires, but isShare stays
        // false unless an earlier share succeeded, so the listener normally receives false.
        llPunch.setOnClickListener(v -> {
            isToShare = true;
            //保存打卡
            punchDailyRecord();
            dismiss();
            /*
             * Umeng:
             * event_id: 'word_btn_clockin_click'
             * label: “偷偷打卡”
             * **/
            UmengUtils.onEvent("word_btn_clockin_click", "偷偷打卡");
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // A dismissal that did not go through the check-in button or a rewarded share
                // leaves isToShare false, and the listener is not called.
                if (popDismissListener != null && isToShare)
                    popDismissListener.onIsShare(isShare);
            }
        });
        llShareWeixinCicle.setOnClickListener(v -> {
            shareTo(ShareChannel.WEIXIN_CIRCLE);

        });
        llShareWeixin.setOnClickListener(v -> {
            shareTo(ShareChannel.WEIXIN);

        });
        llShareQQ.setOnClickListener(v -> {
            shareTo(ShareChannel.QQ);

        });
        llShareQQCircle.setOnClickListener(v -> {
            shareTo(ShareChannel.QZONE);

        });

        getLearnRecordData();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_share);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.pop_rise_up);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.pop_drop_out);
    }


    public interface OnPopDismissListener {
        void onIsShare(boolean isShare);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPopDismissListener(OnPopDismissListener popDismissListener) {
        this.popDismissListener = popDismissListener;
    }

    public void setGiftUCoin(boolean giftUCoin) {
        isGiftUCoin = giftUCoin;
    }

    public void setShareToQQ(boolean shareToQQ) {
        isShareToQQ = shareToQQ;
    }

    public void setRecordPunch(boolean recordPunch) {
        isRecordPunch = recordPunch;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setAddOneDay(boolean addOneDay) {
        isAddOneDay = addOneDay;
    }

    /**
     * Builds the share message only on the first call, and that guard also keeps the optional
     * extra day from being added twice. punchCount must already be loaded. For example, five
     * punched records with isAddOneDay set give a title for six days and signCount=6 in the link.
     */
    private void initShare() {
        if (!initShare) {
            if (isAddOneDay) {
                punchCount++;
            }

            shareMessage = new ShareMessage.Builder()
                    .activity(activity)
                    .title(String.format("我坚持背词%s天", punchCount))
                    .content("快去下载韩语U学院，我们一起学习吧！")
                    .iconId(R.drawable.icon_share)
                    .shareUrl(String.format(shareUrl, punchCount, learningCount))
                    .build();
            initShare = true;
        }
    }

    /**
     * Today's record is marked punched before the share starts, so the check-in is kept even when
     * sharing fails or is cancelled.
     */
    private void shareTo(ShareChannel media) {
        punchDailyRecord();
        // Only onResult changes state; onError and onCancel just show a toast through the
        // activity's application context, so activity must be set.
        ShareUtil.getInstance().share(shareMessage, media, new ShareListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult() {
                isShare = true;
                // Without rewards, a successful share leaves the sheet open and isToShare
                // unchanged, so only the statistics are logged.
                if (isGiftUCoin) {
                    // The reward comes with a share that went out, not with one that failed or was
                    // cancelled.
                    giftUCoin();
                    Toast.makeText(getContext(), String.format("新增%s钻！", giftUCoinCount), Toast.LENGTH_SHORT).show();
                    isToShare = true;
                    dismiss();
                }
                shareStatistical(media);
            }

            @Override
            public void onError() {
                Toast.makeText(activity.getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(activity.getApplicationContext(), "分享取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 统计分享
     */
    private void shareStatistical(ShareChannel channel) {
        /*
         * Umeng:
         * page_name: 分享到各平台。
         * event_id: word_btn_clockin_click
         * label: QQ|微信好友|朋友圈
         * **/
        if (isRecordPunch) {
            // With check-in enabled, shares count under the check-in event; Qzone has no case here
            // and logs nothing.
            switch (channel) {
                case QQ:
                    UmengUtils.onEvent("word_btn_clockin_click", "QQ");
                    break;
                case WEIXIN:
                    UmengUtils.onEvent("word_btn_clockin_click", "微信好友");
                    break;
                case WEIXIN_CIRCLE:
                    UmengUtils.onEvent("word_btn_clockin_click", "朋友圈");
                    break;
                default:
                    break;
            }
        } else {
            /**
             * umeng统计：
             * 分享到各平台
             * EVENT_ID:word_checkin_shareform_click
             * LABEL:QQ好友 微信好友 朋友圈 QQ空间
             * */
            switch (channel) {
                // Without check-in, all four channels log under the share-form event, each with
                // its own label.
                case QQ:
                    UmengUtils.onEvent("word_checkin_shareform_click", "QQ好友");
                    break;
                case WEIXIN:
                    UmengUtils.onEvent("word_checkin_shareform_click", "微信好友");
                    break;
                case WEIXIN_CIRCLE:
                    UmengUtils.onEvent("word_checkin_shareform_click", "朋友圈");
                    break;
                case QZONE:
                    UmengUtils.onEvent("word_checkin_shareform_click", "QQ空间");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 分享赠送U币
     */
    private void giftUCoin() {
        // Adds the same amount shown on the reward labels to the user's points through the user
        // model.
        PthUserModel.getInstance().addPointAndUpdate(giftUCoinCount);
    }

    /**
     * 加载学习记录相关数据
     */
    private void getLearnRecordData() {
        //总打卡数
        punchCount = UserDBManager.getDaoSession(getContext()).getDbLearningRecordDao().queryBuilder()
                .where(DbLearningRecordDao.Properties.IsPunched.eq(1))
                .count();
        //当天记录
        DbLearningRecord todayRecord = ConstantRepository.getInstance().getTodayRecord();
        //当天的学习量
        learningCount = (CheckUtil.defaultInt(todayRecord.getLearningCount()) - CheckUtil.defaultInt(todayRecord.getRemainLearningCount())) +
                (CheckUtil.defaultInt(todayRecord.getReviewCount()) - CheckUtil.defaultInt(todayRecord.getRemainReviewCount()));
        // Today's word count is learned minus remaining learning plus reviewed minus remaining
        // review, each value passed through CheckUtil.defaultInt. For example, 20 learned with 5
        // left and 10 reviews with 4 left give 15 + 6 = 21. punchCount is the number of stored
        // records whose IsPunched equals 1. Both values must be set before initShare formats them.
        initShare();
    }

    /**
     * 打卡
     */
    private void punchDailyRecord() {
        //当天记录
        DbLearningRecord todayRecord = ConstantRepository.getInstance().getTodayRecord();
        //是否打卡
        if (isRecordPunch) {
            // Applies only when check-in is enabled; a repeat click sets the flag to 1 again
            // before both repository updates run.
            todayRecord.setIsPunched(1);
            //更新学习记录
            ConstantRepository.getInstance().updateLearningRecord(todayRecord);
            ConstantRepository.getInstance().updatePunchRecord();
        }
    }

    /**
     * Collects options and applies them before setupView runs. Unlike the pop's own field
     * defaults, every boolean here starts false, so check-in and rewards stay off unless set.
     */
    public static class Builder {
        private boolean shareToQQ;
        private boolean recordPunch;
        private boolean giftUCoin;
        private boolean isAddOneDay;
        private Activity activity;
        private String slogan;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setSlogan(String slogan) {
            this.slogan = slogan;
            return this;
        }

        public Builder setShareToQQ(boolean shareToQQ) {
            this.shareToQQ = shareToQQ;
            return this;
        }

        public Builder setRecordPunch(boolean recordPunch) {
            this.recordPunch = recordPunch;
            return this;
        }

        public Builder setGiftUCoin(boolean giftUCoin) {
            this.giftUCoin = giftUCoin;
            return this;
        }

        public Builder setIsAddOneDay(boolean addOneDay) {
            isAddOneDay = addOneDay;
            return this;
        }

        /**
         * The activity is set before setupView because the share message captures it when built;
         * each call creates a new, separate sheet.
         */
        public RecitationSharePop init(Context context) {
            RecitationSharePop pop = new RecitationSharePop(context);
            pop.setActivity(activity);
            pop.setShareToQQ(shareToQQ);
            pop.setRecordPunch(recordPunch);
            pop.setGiftUCoin(giftUCoin);
            pop.setSlogan(slogan);
            pop.setAddOneDay(isAddOneDay);
            pop.setupView();
            return pop;
        }
    }
}
