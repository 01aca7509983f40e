/*
 * Shows the point goods in a grid and highlights one selected item. The selected index lives in
 * clickPosition and starts at the last item. setClickPosition changes it and rebinds only the old
 * and new rows. BuyPointViewHolder.setData picks highlighted or grey styling by comparing its own
 * position with that index.
 */
package com.velneno.lib_coremodel.module.buy;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseRecycleViewAdapter;
import com.velneno.lib_common.util.FontUtil;
import com.velneno.lib_coremodel.R;
import com.velneno.lib_coremodel.pay.BuyGoodsBean;

import java.util.List;

public class BuyPointAdapter extends BaseRecycleViewAdapter<BuyGoodsBean> {
    private Context context;
    private List<BuyGoodsBean> list;
    private int clickPosition;

    public BuyPointAdapter(Context context, List<BuyGoodsBean> data) {
        this.context = context;
        this.list = data;
        // Defaults the highlight to the last item; with four goods that is index 3. An empty list
        // would give -1, so no row is highlighted.
        clickPosition = list.size() - 1;
        setData(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buy_point, parent, false);
        return new BuyPointViewHolder(root);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder vh, int position, BuyGoodsBean data) {
        BuyPointViewHolder viewHolder = (BuyPointViewHolder) vh;
        viewHolder.setData(position, data);
    }

    public void setClickPosition(int clickPosition) {
        int oldPosition = this.clickPosition;
        this.clickPosition = clickPosition;
        // Rebinding both positions removes the old highlight and draws the new one; if they are
        // equal, the same row is simply rebound twice.
        notifyItemChanged(oldPosition);
        notifyItemChanged(this.clickPosition);
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    class BuyPointViewHolder extends RecyclerView.ViewHolder {
        TextView tv_buy_point_good_name;
        TextView tv_buy_point_good_price;

        public BuyPointViewHolder(View itemView) {
            super(itemView);
            tv_buy_point_good_name = itemView.findViewById(R.id.tv_buy_point_good_name);
            tv_buy_point_good_price = itemView.findViewById(R.id.tv_buy_point_good_price);
            FontUtil.number(tv_buy_point_good_price);
        }

        /**
         * The styling is reset on every bind, because recycled holders keep whatever colours and
         * background the previous row left.
         */
        public void setData(int position, BuyGoodsBean data) {
            if (clickPosition == position) {
                itemView.setBackgroundResource(R.drawable.c_6_vy_s);
                tv_buy_point_good_name.setTextColor(Color.WHITE);
                tv_buy_point_good_price.setTextColor(Color.WHITE);
            } else {
                itemView.setBackgroundResource(R.drawable.c_6_w_s);
                tv_buy_point_good_name.setTextColor(Color.parseColor("#A4A6A6"));
                tv_buy_point_good_price.setTextColor(Color.parseColor("#A4A6A6"));
            }
            tv_buy_point_good_name.setText(data.getGoodsName());
            // The price is printed as the raw float after a yuan sign, for example 8.99 becomes "¥
            // 8.99".
            tv_buy_point_good_price.setText("¥ " + data.getPayPrice());
        }
    }
}
