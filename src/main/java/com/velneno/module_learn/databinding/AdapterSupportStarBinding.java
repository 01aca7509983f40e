/*
 * Binds the support-star row in the recommendation list. setSingerCard stores the card, starts a
 * circle-transformed avatar load with Glide when the card has an avatar, then calls apply() to
 * write the name and check-in label; a null card leaves the text unchanged. Choosing between the
 * background image and the singer group is left to callers through the public fields.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.bumptech.glide.Glide;
import com.velneno.lib_common.util.glide.GlideCircleTransform;
import com.velneno.module_learn.R;
import com.velneno.module_learn.model.SingerCardBean;

/**
 * adapter_support_star：推荐页"支持明星"一行——未加入俱乐部时是一张背景图，加入后是置顶明星的头像、名字和打卡状态。
 */
public class AdapterSupportStarBinding extends LearnBinding {
    public final ImageView ivSupportStarBg;
    public final View groupSinger;
    public final ImageView ivSingerFace;
    public final TextView txtSingerName;
    public final TextView txtSingerCheckIn;
    private SingerCardBean singerCard;

    public AdapterSupportStarBinding(DataBindingComponent component, View root) {
        super(component, root);
        ivSupportStarBg = find(R.id.iv_support_star_bg);
        groupSinger = find(R.id.group_singer);
        ivSingerFace = find(R.id.iv_singer_face);
        txtSingerName = find(R.id.txt_singer_name);
        txtSingerCheckIn = find(R.id.txt_singer_check_in);
    }

    public void setSingerCard(SingerCardBean singerCard) {
        this.singerCard = watch(this.singerCard, singerCard);
        // The avatar load happens here, not in apply(), so other calls to apply() never restart
        // it. A card without an avatar keeps whatever image the view showed last.
        if (singerCard != null && singerCard.getAvatar() != null) {
            Glide.with(ivSingerFace.getContext()).load(singerCard.getAvatar())
                    .transform(new GlideCircleTransform()).into(ivSingerFace);
        }
        apply();
    }

    @Override
    protected void apply() {
        if (singerCard == null) return;
        text(txtSingerName, singerCard.getName());
        // true gives 今日已打卡, false gives 去打卡支持TA.
        text(txtSingerCheckIn, singerCard.isCheckedIn() ? "今日已打卡" : "去打卡支持TA");
    }
}
