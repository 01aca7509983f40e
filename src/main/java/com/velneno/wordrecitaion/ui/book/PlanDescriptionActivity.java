/*
 * Shows a swipeable four-page guide of full-screen images, with a dot indicator and a back button
 * that closes the screen. initView looks up the three views, and setupView, which needs them,
 * fills the drawable table, builds the pager adapter from it and keeps the indicator's selected
 * dot in step with the current page. The adapter builds every page view once, up front, and reuses
 * those same instances as pages leave and return.
 */
package com.velneno.wordrecitaion.ui.book;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.BaseLifecycleActivity;
import com.velneno.lib_common.widget.SpotPageIndicator;
import com.velneno.wordrecitaion.R;

/**
 * 计划学习界面的使用说明页面
 */
public class PlanDescriptionActivity extends BaseLifecycleActivity {

    private ImageView ivBack;
    private ViewPager vpDescription;
    private SpotPageIndicator spiIndicator;
    /**
     * Resource ids of the four guide images. They are filled in setupView and read by the
     * adapter's constructor, so they must be filled before the adapter is created.
     */
    int drawables [] = new int[4];
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is assigned before super.onCreate so it is already set when the base
        // class's creation steps run.
        layoutID=R.layout.activity_plan_description;
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        ivBack=findViewById(R.id.iv_back);
        vpDescription=findViewById(R.id.vp_description);
        spiIndicator=findViewById(R.id.spi_indicator);
    }

    @Override
    protected void setupView() {
        super.setupView();
        initImmerseStatusBar(ivBack,false);
        ivBack.setOnClickListener(v -> {
            finish();
        });

        // The table is filled here, before the adapter below is constructed, because that
        // constructor reads every entry to build its pages.
        drawables[0]=R.drawable.plan_description_1;
        drawables[1]=R.drawable.plan_description_2;
        drawables[2]=R.drawable.plan_description_3;
        drawables[3]=R.drawable.plan_description_4;
        VpDescription vpDescription1=new VpDescription();
        vpDescription.setAdapter(vpDescription1);
        // The dot count is fixed at 4 to match the four entries in drawables and the four prebuilt
        // pages.
        spiIndicator.setSpotCount(4);
        vpDescription.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the highlight to the dot with the same index as the page, so swiping to
                // page 2 selects dot 2.
                spiIndicator.setSelectedIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    class VpDescription extends PagerAdapter {

         /**
          * One cached view per page, indexed by position. It is sized 4 to match drawables.
          */
         ImageView[] iv = new ImageView[4];
         VpDescription() {
            for(int i = 0; i<drawables.length;i++){
                ImageView view=new ImageView(PlanDescriptionActivity.this);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(layoutParams);
                view.setImageResource(drawables[i]);
                // Glide loads the same resource into the view again, after setImageResource has
                // already set it directly.
                Glide.with(PlanDescriptionActivity.this)
                        .load(drawables[i])
                        .into(view);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv[i] = view;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Attaches the prebuilt view for this position instead of creating one, so the same
            // ImageView is reattached each time its page comes back.
            container.addView(iv[position]);
            return iv[position];
        }

        @Override
        public int getCount() {
            return drawables.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the cached view without discarding it, so instantiateItem can attach the
            // same instance again later.
            container.removeView(iv[position]);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity comparison is enough because instantiateItem returns the page view
            // itself as the key object.
            return view==object;
        }
    }
}
