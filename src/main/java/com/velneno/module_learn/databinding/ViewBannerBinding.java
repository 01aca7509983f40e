/*
 * Binds a single banner image. setVo stores a BannerVo and loads its image. A click calls the
 * presenter with the current vo, and only once both setVo and setLp have been called.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.velneno.module_learn.R;
import com.velneno.module_learn.main.presenter.impl.LearnV6Presenter;
import com.velneno.module_learn.vo.BannerVo;

/**
 * view_banner：一张轮播图，点击交给 LearnV6Presenter.onBannerClick。
 */
public class ViewBannerBinding extends LearnBinding {
    public final ImageView ivBanner;
    private BannerVo vo;
    private LearnV6Presenter lp;

    public ViewBannerBinding(DataBindingComponent component, View root) {
        super(component, root);
        ivBanner = find(R.id.iv_banner);
        ivBanner.setOnClickListener(v -> {
            if (lp != null && vo != null) lp.onBannerClick(vo);
        });
    }

    public void setVo(BannerVo vo) {
        // The vo is not passed through watch, so later changes inside it are not redrawn until
        // setVo is called again.
        this.vo = vo;
        apply();
    }

    public void setLp(LearnV6Presenter lp) {
        this.lp = lp;
    }

    @Override
    protected void apply() {
        // A vo whose image url is empty leaves the previous picture in place, since image skips
        // empty urls.
        if (vo != null) image(ivBanner, vo.getImage());
    }
}
