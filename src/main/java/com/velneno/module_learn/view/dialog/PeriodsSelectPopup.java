/*
 * Shows a wheel picker of PeriodBean items in a popup and reports the chosen item through an
 * RLVItemClickListener. The constructor stores the list and the starting position, then setupView
 * binds the layout views, loads the wheel and wires two handlers. Scrolling the wheel relabels the
 * close button. Tapping that button passes the current item and its index to the listener, then
 * dismisses the popup. setClickListener has to be called before the button is tapped, because the
 * tap handler calls the listener with no null check.
 */
package com.velneno.module_learn.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.widget.wheelpicker.WheelPicker;
import com.velneno.module_learn.R;
import com.velneno.module_learn.model.PeriodBean;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class PeriodsSelectPopup extends BasePopupWindow {

    private WheelPicker wlPopupSelect;
    private TextView txtClose;
    private LinearLayout llDialog;
    private FrameLayout flContain;
    private List<PeriodBean> periodBeans;
    private int selectedPosition;
    private RLVItemClickListener<PeriodBean> clickListener;

    public PeriodsSelectPopup(Context context, List<PeriodBean> periodBeans, int selectedPosition) {
        super(context);
        this.periodBeans = periodBeans;
        this.selectedPosition = selectedPosition;
        // setupView runs last because it reads periodBeans and selectedPosition, which must
        // already be stored.
        setupView();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_periods_select);
    }

    private void setupView() {
        wlPopupSelect = (WheelPicker) findViewById(R.id.wl_popup_select);
        txtClose = (TextView) findViewById(R.id.txt_close);
        llDialog = (LinearLayout) findViewById(R.id.ll_dialog);
        flContain = (FrameLayout) findViewById(R.id.fl_contain);
        wlPopupSelect.setData(periodBeans);
        wlPopupSelect.setSelectedItemPosition(selectedPosition, false);
        wlPopupSelect.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                txtClose.setText("确定");
            }
        });

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel's current position indexes periodBeans directly, so the wheel's data
                // and this list have to stay the same list.
                int currentItemPosition = wlPopupSelect.getCurrentItemPosition();
                clickListener.itemClick(v, periodBeans.get(currentItemPosition), currentItemPosition);
                dismiss();
            }
        });
    }

    public void setClickListener(RLVItemClickListener<PeriodBean> clickListener) {
        this.clickListener = clickListener;
    }
}
