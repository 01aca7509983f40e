/*
 * Shows the top singer card in a header. setSingerCard swaps the observed card, moving a
 * property-change callback from the old card to the new one. bindSingerCard then copies the name,
 * the check-in label and a circle-cropped avatar into the views. Any property change on the
 * current card re-runs the whole bind. Taps on the support button go to the activity given through
 * setActivity and are ignored until one is set.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velneno.korean.DataBindingBase;
import com.velneno.module_learn.R;
import com.velneno.module_learn.model.SingerCardBean;
import com.velneno.module_learn.music.ui.SupportStarActivity;

/**
 * header_singer_card 的绑定：打卡应援页头部，显示置顶歌手，打卡按钮交给 activity 处理
 */
public class HeaderSingerCardBinding extends DataBindingBase {
    public final ImageView ivStarFace;
    public final LottieAnimationView lavSupportAnim;
    public final RecyclerView rlSingerIconList;
    public final TextView txtSingerMore;
    public final TextView txtSupportStar;
    private final TextView txtStarName;
    private SupportStarActivity mActivity;
    private SingerCardBean mSingerCard;
    /**
     * Ignores which property changed and rebinds every view, because bindSingerCard reads all
     * three card fields each time.
     */
    private final Observable.OnPropertyChangedCallback cardChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            bindSingerCard();
        }
    };

    public HeaderSingerCardBinding(DataBindingComponent component, View root) {
        super(component, root);
        ivStarFace = root.findViewById(R.id.iv_star_face);
        lavSupportAnim = root.findViewById(R.id.lav_support_anim);
        rlSingerIconList = root.findViewById(R.id.rl_singer_icon_list);
        txtSingerMore = root.findViewById(R.id.txt_singer_more);
        txtSupportStar = root.findViewById(R.id.txt_support_star);
        txtStarName = root.findViewById(R.id.txt_star_name);
        // The listener reads mActivity at tap time, so setActivity may be called at any point
        // after construction.
        txtSupportStar.setOnClickListener(v -> {
            if (mActivity != null) mActivity.onClickSupportStarToCheck(v);
        });
    }

    public void setActivity(SupportStarActivity activity) {
        mActivity = activity;
    }

    public void setSingerCard(SingerCardBean singerCard) {
        // Detaching from the previous card first stops an old card's changes from rebinding views
        // that now show a different card.
        if (mSingerCard != null) {
            mSingerCard.removeOnPropertyChangedCallback(cardChanged);
        }
        mSingerCard = singerCard;
        if (singerCard != null) {
            singerCard.addOnPropertyChangedCallback(cardChanged);
        }
        bindSingerCard();
    }

    private void bindSingerCard() {
        // With a null card, the views keep whatever they showed last.
        if (mSingerCard == null) return;
        txtStarName.setText(mSingerCard.getName());
        txtSupportStar.setText(mSingerCard.isCheckedIn() ? "助力人气" : "打卡应援");
        Glide.with(ivStarFace).load(mSingerCard.getAvatar()).apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.hold_singer_face).into(ivStarFace);
    }
}
