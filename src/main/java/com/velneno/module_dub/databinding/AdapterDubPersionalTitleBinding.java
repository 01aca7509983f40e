/*
 * Looks up the header's views once, by id, so whatever fills them (user picture, badge, like
 * animation, date, counts, name, title) never searches the layout again; the binding itself holds
 * no data and sets nothing.
 */
package com.velneno.module_dub.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.airbnb.lottie.LottieAnimationView;
import com.velneno.korean.DataBindingBase;
import com.velneno.module_dub.R;

/**
 * Binding of adapter_dub_persional_title: the header of a dub's page (user, title, likes).
 */
public class AdapterDubPersionalTitleBinding extends DataBindingBase {
    public final ImageView ivUserFace;
    public final ImageView ivVipTag;
    public final LottieAnimationView lavLikeAnim;
    public final TextView txtCreateTime;
    public final TextView txtLikeCount;
    public final TextView txtParticipantsNumber;
    public final TextView txtUserName;
    public final TextView txtVideoTitle;

    public AdapterDubPersionalTitleBinding(DataBindingComponent component, View root) {
        // findViewById returns null for an id missing from the inflated layout, so the layout must
        // hold all eight views.
        super(component, root);
        ivUserFace = root.findViewById(R.id.iv_user_face);
        ivVipTag = root.findViewById(R.id.iv_vip_tag);
        lavLikeAnim = root.findViewById(R.id.lav_like_anim);
        txtCreateTime = root.findViewById(R.id.txt_create_time);
        txtLikeCount = root.findViewById(R.id.txt_like_count);
        txtParticipantsNumber = root.findViewById(R.id.txt_participants_number);
        txtUserName = root.findViewById(R.id.txt_user_name);
        txtVideoTitle = root.findViewById(R.id.txt_video_title);
    }
}
