/*
 * Presents a full-screen action menu for one singer card that slides in from the bottom. It
 * forwards delete, move-up and move-down choices to a SingerHomePageContract presenter. setupView
 * binds the buttons, wires their clicks and shows either the up or the down entry, based on the
 * singer's top-star flag. setIsTopStar lets a caller switch that choice after construction.
 * setPresenter must be called before any action button is tapped, since each handler calls the
 * presenter directly.
 */
package com.velneno.module_learn.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.velneno.module_learn.R;
import com.velneno.module_learn.model.SingerCardBean;
import com.velneno.module_learn.music.presenter.SingerHomePageContract;

import razerdp.basepopup.BasePopupWindow;

public class SingerMenuDialog extends BasePopupWindow {

    private TextView txtDeleteIdol;
    private TextView txtUpIdol;
    private TextView txtDownIdol;
    private boolean isTopStar;
    private SingerCardBean singer;
    private TextView txtClose;
    private SingerHomePageContract.Presenter presenter;


    public SingerMenuDialog(Context context, SingerCardBean singer) {
        super(context);
        this.singer = singer;
        setupView();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_singer_menu);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.dialog_bottom_in);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.dialog_bottom_out);
    }

    protected void setupView() {
        setPopupWindowFullScreen(true);
        txtDeleteIdol = (TextView) findViewById(R.id.txt_delete_idol);
        txtUpIdol = (TextView) findViewById(R.id.txt_up_idol);
        txtDownIdol = (TextView) findViewById(R.id.txt_down_idol);
        txtClose = (TextView) findViewById(R.id.txt_close);
        txtClose.setOnClickListener(v -> dismiss());
        txtDeleteIdol.setOnClickListener(v -> {
            presenter.deleteIdol(singer.getId(), singer.getName());
            // Only delete dismisses the menu here. After up or down, the menu stays open.
            dismiss();
        });

        txtUpIdol.setOnClickListener(v -> {
            presenter.upIdol(singer.getId());
        });

        txtDownIdol.setOnClickListener(v -> {
            presenter.downIdol(singer.getId());
        });

        // A singer already at the top gets only the down entry, and any other singer gets only the
        // up entry, so exactly one of the two is visible.
        txtUpIdol.setVisibility(singer.isTopStar() ? View.GONE : View.VISIBLE);
        txtDownIdol.setVisibility(singer.isTopStar() ? View.VISIBLE : View.GONE);
    }

    public void setIsTopStar(boolean isTopStar) {
        this.isTopStar = isTopStar;
        // The null check skips the view updates when the buttons are not bound yet, while the flag
        // is still stored.
        if (txtUpIdol != null) {
            txtUpIdol.setVisibility(isTopStar ? View.GONE : View.VISIBLE);
            txtDownIdol.setVisibility(isTopStar ? View.VISIBLE : View.GONE);
        }
    }

    public void setPresenter(SingerHomePageContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
