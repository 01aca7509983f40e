package com.velneno.module_learn.newquality.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.velneno.module_learn.R;

public class JoinCirclePopupWindow extends PopupWindow {
    private View.OnClickListener clickListener;

    public JoinCirclePopupWindow(Context context) {
        super(context);
        View menuView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.popup_join_circle, null);
        setContentView(menuView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(1258291200));
        // Dismiss when a touch is released outside the main layout
        menuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int y = (int) event.getY();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    View mainLayout = menuView.findViewById(R.id.layout_popup_join_circle_main);
                    int top = mainLayout.getTop();
                    int left = mainLayout.getLeft();
                    int right = mainLayout.getRight();
                    int bottom = mainLayout.getBottom();
                    if (y < top || y > bottom || x < left || x > right) {
                        JoinCirclePopupWindow.this.dismiss();
                    }
                }
                return true;
            }
        });
        menuView.findViewById(R.id.tv_popup_join_circle_submit).setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        });
        menuView.findViewById(R.id.tv_popup_join_circle_cancle).setOnClickListener(view -> dismiss());
    }

    public void setClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }
}
