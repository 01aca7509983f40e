/*
 * Presents a bottom-sheet filter where the user picks one theme and one TOPIK level, each with an
 * "all" button, and hands both to a listener on confirm. Themes come from NewStageModel's stored
 * list and levels from a fixed 1 to 6 array; in both cases null stands for "all". The constructor
 * only binds views and stores the initial values; the sheet behavior, adapters and listeners are
 * set up by setupView, which show() runs right away and again 50 ms later if still showing.
 */
package com.velneno.module_learn.main.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.db.dbModel.DbTheme;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.RxSchedulers;
import com.velneno.lib_common.util.SimpleAnimUtil;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.widget.AutoLineFeedLayoutManager;
import com.velneno.lib_coremodel.repository.local.NewStageModel;
import com.velneno.module_learn.R;
import com.velneno.module_learn.main.adapter.StageFilterAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StageFilterDialog extends AppCompatDialog {

    private CoordinatorLayout coordinator;
    private NestedScrollView clContain;
    private RecyclerView rlStageTheme;
    private RecyclerView rlStageLevel;
    private View touchOutside;
    private TextView txtBack;
    private TextView txtFilterConfirm;
    private FrameLayout flContain;
    private TextView txtAllTheme;
    private TextView txtAllLevel;

    /**
     * Level numbers offered; a tap at position p stores levelList[p] as a string, so position 2
     * gives level "3".
     */
    private final int[] levelList = {
            1, 2, 3, 4, 5, 6
    };

    private BottomSheetBehavior<NestedScrollView> mBehavior;
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // This state is reachable because setupView makes the sheet hideable, so dragging it
            // away closes the dialog.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                StageFilterDialog.this.cancel();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };

    private String level;

    /**
     * Views are bound here but get no listeners or adapters until show() runs setupView; theme and
     * level may be null, meaning all.
     */
    public StageFilterDialog(Context context, DbTheme theme, String level) {
        super(context, R.style.alert_dialog);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_stage_filter);
        bindView();
        selectedTheme = theme;
        this.level = level;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (null != window) {
            // On Lollipop and later, drops the translucent status bar flag and lets the window
            // draw the system bar backgrounds itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void bindView() {
        touchOutside = findViewById(R.id.touch_outside);
        rlStageTheme = (RecyclerView) findViewById(R.id.rl_stage_theme);
        rlStageLevel = (RecyclerView) findViewById(R.id.rl_stage_level);
        clContain = (NestedScrollView) findViewById(R.id.cl_contain);
        coordinator = (CoordinatorLayout) findViewById(R.id.coordinator);
        txtBack = (TextView) findViewById(R.id.txt_back);
        txtFilterConfirm = (TextView) findViewById(R.id.txt_filter_confirm);
        flContain = (FrameLayout) findViewById(R.id.fl_contain);
        txtAllTheme = (TextView) findViewById(R.id.txt_all_theme);
        txtAllLevel = (TextView) findViewById(R.id.txt_all_level);
    }

    private DbTheme selectedTheme;

    /**
     * Rebuilds the sheet behavior, both adapters and every click listener on each run; the
     * adapters take their initial selection from the selectedTheme and level fields as they are at
     * that moment.
     */
    public void setupView() {
        mBehavior = BottomSheetBehavior.from(clContain);
        mBehavior.setBottomSheetCallback(mBottomSheetCallback);
        mBehavior.setHideable(true);
        // Collapsed height of the sheet is 563 dp, converted to pixels for the screen density.
        mBehavior.setPeekHeight(DisplayUtil.dip2px(getContext(), 563.0F));

        // The lists do not scroll on their own, so drags go to the NestedScrollView carrying the
        // bottom-sheet behavior.
        rlStageTheme.setNestedScrollingEnabled(false);
        rlStageLevel.setNestedScrollingEnabled(false);

        touchOutside.setOnClickListener(view -> dismiss());

        txtBack.setOnClickListener(view -> dismiss());

        txtFilterConfirm.setOnClickListener(view -> {

            if (null != selectedTheme) {
                // The theme event is sent only when a specific theme is chosen; the level event
                // below is sent even when level is null.
                UmengUtils.onEvent("interestclass_btn_theme_type_click", selectedTheme.getTheme());
            }

            UmengUtils.onEvent("interestclass_btn_theme_degree _click", level);

            if (filterListener != null) {
                // Reports null for theme or level when the matching "all" option is active.
                filterListener.filter(selectedTheme, level);
            }
            dismiss();
        });

        setContent();
    }

    private StageFilterAdapter themeAdapter;
    private StageFilterAdapter levelAdapter;

    private void setContent() {

        AutoLineFeedLayoutManager manager = new AutoLineFeedLayoutManager();
        rlStageTheme.setLayoutManager(manager);

        List<DbTheme> list = NewStageModel.getInstance().getAllTheme();
        List<String> themeList = new ArrayList<>();
        for (DbTheme dbTheme : list) {
            themeList.add(dbTheme.getTheme());
        }

        themeAdapter = new StageFilterAdapter(themeList, selectedTheme == null ? null : selectedTheme.getTheme());
        rlStageTheme.setAdapter(themeAdapter);
        if (null == selectedTheme) {
            //全选状态
            isSelectedAllTheme(true);
        }

        // This local label list shadows the int array field; the click handler below uses
        // this.levelList to map a position back to a number. Level 4 is shown as "TOPIK 4".
        List<String> levelList = new ArrayList<>();
        for (int l : this.levelList) {
            levelList.add(String.format("TOPIK %s", l));
        }

        // With level "2" this preselects "TOPIK 2"; a null level gives "TOPIK null", which matches
        // no label, and the all button is highlighted below instead.
        levelAdapter = new StageFilterAdapter(levelList, String.format("TOPIK %s", level));
        AutoLineFeedLayoutManager levelManager = new AutoLineFeedLayoutManager();
        rlStageLevel.setLayoutManager(levelManager);
        rlStageLevel.setAdapter(levelAdapter);
        if (null == level) {
            //全选状态
            isSelectedAllLevel(true);
        }

        themeAdapter.setItemClickListener((view, obj, pos) -> {
            // Maps the tapped name back to its DbTheme; the loop does not stop at the first hit,
            // so with duplicate names the last match wins, and with no match the previous
            // selection stays.
            for (DbTheme dbTheme : list) {
                if (StringUtils.equals(dbTheme.getTheme(), obj)) {
                    selectedTheme = dbTheme;
                }
            }
            isSelectedAllTheme(false);
        });

        levelAdapter.setItemClickListener((view, obj, pos) -> {
            // Takes the number from the field array by position, so adapter positions must follow
            // the order of the labels built above.
            level = String.valueOf(this.levelList[pos]);
            isSelectedAllLevel(false);
        });

        txtAllTheme.setOnClickListener(view -> {
            isSelectedAllTheme(true);
        });

        txtAllLevel.setOnClickListener(view -> {
            isSelectedAllLevel(true);
        });
    }

    /**
     * True clears selectedTheme, calls the adapter's selectedAll and gives the all button its
     * selected style; false only switches the button to its unselected style and leaves
     * selectedTheme as it is.
     */
    private void isSelectedAllTheme(boolean isSel) {
        if (isSel) {
            themeAdapter.selectedAll();
            selectedTheme = null;
            txtAllTheme.setBackgroundResource(R.drawable.c_6_p_s);
            txtAllTheme.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            txtAllTheme.setBackgroundResource(R.drawable.c_6_f8_s);
            txtAllTheme.setTextColor(getContext().getResources().getColor(R.color.font_color_A4));
        }
    }

    /**
     * Same as isSelectedAllTheme but for levels; true sets level to null.
     */
    private void isSelectedAllLevel(boolean isSel) {
        if (isSel) {
            levelAdapter.selectedAll();
            level = null;
            txtAllLevel.setBackgroundResource(R.drawable.c_6_p_s);
            txtAllLevel.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            txtAllLevel.setBackgroundResource(R.drawable.c_6_f8_s);
            txtAllLevel.setTextColor(getContext().getResources().getColor(R.color.font_color_A4));
        }
    }

    private StageFilterListener filterListener;

    public void setFilterListener(StageFilterListener listener) {
        this.filterListener = listener;
    }

    @Override
    public void show() {
        super.show();
        // Starts the slide-in animation on the content frame as soon as the window appears.
        SimpleAnimUtil.getDefaultSlideFromBottomAnimationSet(flContain).start();
        // Runs setupView again 50 ms later on the schedulers given by RxSchedulers.compose,
        // skipping it if the dialog has been closed in the meantime.
        disposable = Observable.timer(50L, TimeUnit.MILLISECONDS)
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

    Disposable disposable;

    public interface StageFilterListener {
        /**
         * theme and level are null when "all" is active; level otherwise holds the constructor's
         * value or a number from 1 to 6 as a string.
         */
        void filter(DbTheme theme, String level);
    }
}
