/*
 * Shows a loading popup whose progress bar steps through fixed percentages over about three
 * seconds and then notifies a finish listener. An image below the bar shows a promotion chosen
 * from membership and course-unlock state. The timer starts in the constructor, not when the popup
 * is shown. Its Disposable is kept so that tapping a promotion or dismissing the popup stops it.
 * Callers set the finish and destination listeners afterwards, and both are read only when their
 * events fire.
 */
package com.velneno.wordrecitaion.ui.recite;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.wordrecitaion.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class LoadingWaitPopWindow extends BasePopupWindow {
    private ProgressBar progressRecitation;
    private ImageView ivAdImg;
    private onFinishListener finishListener;
    private ToDestination toDestination;
    /**
     * Subscription to the progress timer; cancelling it stops further bar updates and suppresses
     * onComplete, so the finish listener is not called.
     */
    private Disposable disposable;

    public LoadingWaitPopWindow(Context context) {
        super(context);
        setupView();
    }

    protected void setupView() {
        //默认情况下，用户主动触发的back按键发生时会触发dismiss
        setBackPressEnable(false);
        progressRecitation = findViewById(R.id.progress_recitation);
        ivAdImg = findViewById(R.id.iv_ad_img);

        // One percentage per timer tick: tick 0 at 0 ms gives 0, tick 6 at 1800 ms gives 70, and
        // tick 9 at 2700 ms gives 100, after which take(10) completes the stream.
        final Integer[] progress = {0, 10, 20, 30, 40, 50, 70, 90, 95, 100};

        Observable.interval(0, 300, TimeUnit.MILLISECONDS)
                .take(10)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        return progress[aLong.intValue()];
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so the ad click handlers and onDismiss can cancel the sequence.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Integer integer) {
                        progressRecitation.setProgress(integer);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Read at completion, so a listener set after construction but before the
                        // last tick is still called.
                        if (finishListener != null) {
                            finishListener.onFinish();
                        }
                    }
                });

        //对图片进行处理
        String qualityShowState = AppStateManager.getInstance().getQualityShowState();
        // Non-members get the membership ad; members without the HLJC video unlock see the course
        // ad only when the quality show state is "2" or "3"; everyone else gets a plain image with
        // no click action.
        if (!AppStateManager.getInstance().isPRO()) {//非会员的情况下
            Glide.with(((Activity) getContext())).load(R.drawable.wait_rjpk_ad).into(ivAdImg);
            ivAdImg.setOnClickListener(view -> {
                if (toDestination != null) toDestination.toBuyVip();
                // Stops the progress run so the finish callback does not fire while the user heads
                // to the purchase page.
                disposable.dispose();
            });
        } else if (!QualityModel.getInstance().isUnlockQualityVideo("HLJC") && (StringUtils.equals(qualityShowState, "2") || StringUtils.equals(qualityShowState, "3"))) {//未开通精品课视频时提示开通
            Glide.with(((Activity) getContext())).load(R.drawable.wait_video_ad).into(ivAdImg);
            ivAdImg.setOnClickListener(view -> {
                if (toDestination != null) toDestination.toBuyJPK();
                disposable.dispose();
            });
        } else {//提示视频已经开通
            Glide.with(((Activity) getContext())).load(R.drawable.wait_video_no_ad).into(ivAdImg);
            ivAdImg.setOnClickListener(null);
        }

    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.fragment_loading_wait);
    }

    @Override
    public void onDismiss() {
        // Stops the timer so no progress update or finish callback arrives after the popup is
        // gone.
        if (disposable != null) disposable.dispose();
        super.onDismiss();
    }

    public interface onFinishListener {
        void onFinish();
    }

    public void setFinishListener(onFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public interface ToDestination {
        void toBuyVip();

        void toBuyJPK();
    }

    public void setToDestination(ToDestination toDestination) {
        this.toDestination = toDestination;
    }
}
