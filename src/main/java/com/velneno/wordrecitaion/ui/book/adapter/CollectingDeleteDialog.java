/*
 * A dialog that, when shown, plays the collecting_delete Lottie animation from the assets and
 * dismisses itself once the animation ends.
 */
package com.velneno.wordrecitaion.ui.book.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.velneno.wordrecitaion.R;

/**
  * 播放删除收藏动画，播放结束后自动关闭
  */
public class CollectingDeleteDialog extends Dialog {
    private LottieAnimationView lavCollectingDelete;
    public CollectingDeleteDialog(Context context) {
        super(context, R.style.alert_dialog);
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_collecting_dialog,null);
        setContentView(view);
        lavCollectingDelete=view.findViewById(R.id.lav_collecting_delete);

    }

    @Override
    public void show() {
        // The dialog is shown first. The animation is then loaded from the assets, with images
        // from the collecting_delete folder and the composition from collecting_delete.json.
        super.show();
        try {
            lavCollectingDelete.setImageAssetsFolder("collecting_delete");
            lavCollectingDelete.setAnimation("collecting_delete.json");
            lavCollectingDelete.playAnimation();
            // Dismissal happens only from this end listener. Each call to show adds another
            // listener to the same view.
            lavCollectingDelete.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    dismiss();
                }
            });
        }catch (Exception e){
            // If loading or playing throws, the trace is printed and the dialog stays open,
            // because no end listener will fire.
            e.printStackTrace();
        }

    }
}
