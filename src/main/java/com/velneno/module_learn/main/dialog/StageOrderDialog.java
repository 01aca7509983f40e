/*
 * Lets the user pick one of three sort orders for a stage list and reports the chosen code and its
 * label to a listener on confirm. Codes and labels live in two index-aligned arrays: the incoming
 * code is turned into its label for the adapter's initial selection, and a tap maps the position
 * back to a code.
 */
package com.velneno.module_learn.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.module_learn.R;
import com.velneno.module_learn.main.adapter.StageOrderAdapter;
import com.velneno.module_learn.main.ui.ExplainStageFragment;

import java.util.Arrays;

public class StageOrderDialog extends Dialog {

    private RecyclerView rlOrder;
    private TextView txtBack;
    private TextView txtFilterConfirm;

    private final String[] orderStrArr = {
            "最新",
            "已学完",
            "未学完",
    };

    // Order type codes, index-aligned with orderStrArr
    private final int[] orderTypeArr = {
            ExplainStageFragment.LATEST_SORT,
            ExplainStageFragment.FINISH_SORT,
            ExplainStageFragment.NOT_FINISH_SORT
    };

    public StageOrderDialog(Context context, int orderType) {
        super(context, R.style.alert_dialog);
        setContentView(R.layout.dialog_stage_order);
        // Set before setupView, which rebuilds the initial label from this field.
        this.orderType = orderType;
        this.orderStr = getOrderTypeStr(orderType);
        bindView();
        setupView();
    }

    private void bindView() {
        rlOrder = (RecyclerView) findViewById(R.id.rl_order);
        txtBack = (TextView) findViewById(R.id.txt_back);
        txtFilterConfirm = (TextView) findViewById(R.id.txt_filter_confirm);
    }

    private int orderType;
    private String orderStr;

    private void setupView() {
        StageOrderAdapter adapter = new StageOrderAdapter(Arrays.asList(orderStrArr), getOrderTypeStr(orderType));
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        rlOrder.setLayoutManager(manager);
        rlOrder.setAdapter(adapter);
        adapter.setItemClickListener(new RLVItemClickListener<String>() {
            @Override
            public void itemClick(View view, String obj, int position) {
                // The position indexes orderTypeArr directly because the adapter's list is
                // orderStrArr in the same order; position 1 gives FINISH_SORT with the label
                // "已学完".
                orderType = orderTypeArr[position];
                orderStr = obj;
            }
        });

        // Back closes without reporting and without sending the analytics event.
        txtBack.setOnClickListener(view -> dismiss());

        txtFilterConfirm.setOnClickListener(view -> {
            // If nothing was tapped, the constructor's code and its label are sent; the label is
            // null when the code is not in orderTypeArr.
            UmengUtils.onEvent("interestclass_btn_rank_type_click", orderStr);
            if (orderListener != null) {
                orderListener.order(orderType, orderStr);
            }
            dismiss();
        });
    }

    /**
     * Linear lookup of the label at the same index as the code: FINISH_SORT matches at i = 1 and
     * returns orderStrArr[1]; an unmatched code returns null.
     */
    private String getOrderTypeStr(int orderType) {
        for (int i = 0; i < orderTypeArr.length; i++) {
            if (orderType == orderTypeArr[i]) {
                return orderStrArr[i];
            }
        }
        return null;
    }

    private StageOrderListener orderListener;

    public void setOrderListener(StageOrderListener listener) {
        this.orderListener = listener;
    }

    public interface StageOrderListener {
        void order(int orderType, String orderTypeStr);
    }
}
