/*
 * Shows a dubbing album as a full-screen dialog whose content lives in a bottom sheet. The
 * constructor inflates the layout and looks up the views, and show() starts a slide-up animation
 * on the container and runs setupView. setupView attaches the bottom-sheet behaviour, fills a
 * two-column grid with the album's videos and wires the close controls. Dragging the sheet to the
 * hidden state cancels the dialog, while the back text and the area outside the sheet dismiss it.
 * Tapping a video opens the video detail screen with that video's id.
 */
package com.velneno.module_dub.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.dto.dub.DubAlbumsDTO;
import com.velneno.lib_common.dto.dub.DubVideoDTO;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.RxSchedulers;
import com.velneno.lib_common.util.SimpleAnimUtil;
import com.velneno.module_dub.R;
import com.velneno.module_dub.view.adapter.DubListAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class AlbumDetailDialog extends AppCompatDialog {


    private TextView txtTitle;
    private NestedScrollView nsContain;
    private TextView txtBack;
    private CoordinatorLayout coordinator;
    private RecyclerView rlVideoList;
    private View touchOutside;
    private ConstraintLayout flContain;
    /**
     * Holds the subscription of the 50 ms timer started in show(); it is reassigned on every show.
     */
    Disposable disposable;
    private DubAlbumsDTO albumsBean;
    private BottomSheetBehavior<NestedScrollView> mBehavior;

    /**
     * Only the hidden state is handled: once the sheet has been dragged away, cancel() closes the
     * dialog so its full-screen window does not stay behind with nothing in it.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // cancel bottom sheet when it change to hidden state
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                cancel();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            // do nothing
        }
    };

    /**
     * The title feature is requested before setContentView, as the window requires, and bindView
     * runs after it because findViewById only finds views once the layout is inflated. The album
     * is stored here but first read in setupView, so it must be non-null by the time show() is
     * called.
     */
    public AlbumDetailDialog(@NonNull Context context, DubAlbumsDTO albumsBean) {
        super(context, R.style.alert_dialog);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_album_detail);
        this.albumsBean = albumsBean;
        bindView();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // make edges to edges
        if (getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            // Stretching the window to match the parent in both directions lets the coordinator
            // and the outside-touch view cover the whole screen.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }


    private void bindView() {
        touchOutside = findViewById(R.id.touch_outside);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        nsContain = (NestedScrollView) findViewById(R.id.ns_contain);
        rlVideoList = (RecyclerView) findViewById(R.id.rl_video_list);
        coordinator = (CoordinatorLayout) findViewById(R.id.coordinator);
        txtBack = (TextView) findViewById(R.id.txt_back);
        flContain = (ConstraintLayout) findViewById(R.id.fl_contain);

    }

    public void setupView() {


        // BottomSheetBehavior.from throws IllegalArgumentException unless the scroll view is a
        // direct CoordinatorLayout child whose layout params carry a BottomSheetBehavior.
        mBehavior = BottomSheetBehavior.from(nsContain);
        mBehavior.setBottomSheetCallback(mBottomSheetCallback);

        // set hideable
        mBehavior.setHideable(true);
        mBehavior.setPeekHeight(DisplayUtil.dip2px(getContext(), 563));
        // With its own nested scrolling off, the grid scrolls as part of the NestedScrollView, so
        // the drag moves the sheet.
        rlVideoList.setNestedScrollingEnabled(false);
        txtTitle.setText(CheckUtil.notNull(albumsBean.getName()));
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        DubListAdapter dubListAdapter = new DubListAdapter();
        dubListAdapter.addDubList(albumsBean.getKoreanVideoList());
        rlVideoList.setLayoutManager(layoutManager);
        rlVideoList.setAdapter(dubListAdapter);
        dubListAdapter.setItemClickListener(new RLVItemClickListener<DubVideoDTO>() {
            @Override
            public void itemClick(View view, DubVideoDTO obj, int position) {
                Intent intent = new Intent(getContext(), DubVideoDetailActivity.class);
                intent.putExtra("video_id", obj.getId());
                getContext().startActivity(intent);
            }
        });
        touchOutside.setOnClickListener((v) -> {
            this.dismiss();
        });
        txtBack.setOnClickListener((v) -> {
            this.dismiss();
        });
    }

    @Override
    public void show() {
        super.show();
        SimpleAnimUtil.getDefaultSlideFromBottomAnimationSet(flContain).start();
        // After 50 ms setupView runs again, but only if the dialog is still showing; each run
        // builds a fresh adapter and rebinds the listeners on top of the immediate call below.
        disposable = Observable.timer(50, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.compose())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (isShowing()) {
                            setupView();
                        }
                    }
                });
        setupView();
    }


}
