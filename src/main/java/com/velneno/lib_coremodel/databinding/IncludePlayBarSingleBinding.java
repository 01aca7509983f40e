package com.velneno.lib_coremodel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.korean.DataBindingBase;
import com.velneno.lib_coremodel.R;

/**
 * Binding of include_play_bar_single, the song page's play bar; PlayBarSingle drives its views.
 */
public class IncludePlayBarSingleBinding extends DataBindingBase {

    public final ImageView ivPlayBarSinger;
    public final TextView tvPlayBarSwitch;
    public final TextView tvPlayBarLoop;
    public final ImageView ivPlayBarPlay;
    public final TextView tvPlayBarTranslation;
    public final TextView tvPlayBarSpeed;

    public IncludePlayBarSingleBinding(DataBindingComponent component, View root) {
        super(component, root);
        ivPlayBarSinger = root.findViewById(R.id.iv_play_bar_singer);
        tvPlayBarSwitch = root.findViewById(R.id.tv_play_bar_switch);
        tvPlayBarLoop = root.findViewById(R.id.tv_play_bar_loop);
        ivPlayBarPlay = root.findViewById(R.id.iv_play_bar_play);
        tvPlayBarTranslation = root.findViewById(R.id.tv_play_bar_translation);
        tvPlayBarSpeed = root.findViewById(R.id.tv_play_bar_speed);
    }

    public static IncludePlayBarSingleBinding bind(View view) {
        return new IncludePlayBarSingleBinding(null, view);
    }

    public void setSpeed(float speed) {
        tvPlayBarSpeed.setText(String.format("%sx", speed));
    }
}
