/*
 * Builds a popup that explains song rankings, with inline up and down arrow icons in its text
 * line. setupView appends each phrase, then places a DynamicDrawableSpan over that phrase's
 * trailing "-", so the arrow replaces the dash on screen. The back button only dismisses the
 * popup.
 */
package com.velneno.module_learn.view.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.TextView;

import com.velneno.module_learn.R;

import razerdp.basepopup.BasePopupWindow;

public class SongDescriptionPopup extends BasePopupWindow {

    private TextView txtBack;
    private TextView txtSongRanking;


    public SongDescriptionPopup(Context context) {
        super(context);
        setupView();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_song_description);
    }

    public void setupView() {
        txtSongRanking = (TextView) findViewById(R.id.txt_song_ranking);
        txtBack = (TextView) findViewById(R.id.txt_back);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("和上一周比较上升  -");
        // The dash is the last character appended. With 11 characters the up arrow spans [10, 11),
        // and after the second phrase the length is 22, so the down arrow spans [21, 22).
        int upIndex = spannableStringBuilder.length();
        spannableStringBuilder.setSpan(new DynamicDrawableSpan() {
            @Override
            public Drawable getDrawable() {
                Drawable up = getContext().getResources().getDrawable(R.drawable.ranking_ic_up);
                // Bounds set to the intrinsic size give the span a real width and height to
                // reserve and draw into. Zero bounds would leave the icon invisible.
                up.setBounds(0,0,up.getIntrinsicWidth(),up.getIntrinsicHeight());
                return up;
            }
        }, upIndex-1, upIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append("和上一周比较下降  -");
        int downIndex = spannableStringBuilder.length();
        spannableStringBuilder.setSpan(new DynamicDrawableSpan() {
            @Override
            public Drawable getDrawable() {
                Drawable down = getContext().getResources().getDrawable(R.drawable.ranking_ic_down);
                down.setBounds(0,0,down.getIntrinsicWidth(),down.getIntrinsicHeight());
                return down;
            }
        }, downIndex-1, downIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtSongRanking.setText(spannableStringBuilder);

        txtBack.setOnClickListener(v -> {
            dismiss();
        });
    }
}
