/*
 * Shows two VIP purchase tiles on a score screen and opens BuyVipActivity when either is tapped.
 * The items are entries 0 and 3 of BuyDataModel's V4 purchase list. They alternate between two
 * layouts by position parity, so the first tile uses the first layout and the second tile the
 * second. Each item map supplies two drawable resource ids, under "img" and "img2", that the
 * holders bind into their two image views.
 */
package com.velneno.module_learn.study.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseRecycleViewAdapter;
import com.velneno.lib_coremodel.module.buy.BuyVipActivity;
import com.velneno.lib_coremodel.repository.local.BuyDataModel;
import com.velneno.module_learn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScoreBuyVipAdapter extends BaseRecycleViewAdapter<Map<String, Object>> {

    private Context context;

    public ScoreBuyVipAdapter(Context context) {
        this.context = context;
        // The source list must hold at least four entries; otherwise get(3) throws
        // IndexOutOfBoundsException.
        List<Map<String, Object>> mapList = BuyDataModel.getBuyVipDataV4();
        List<Map<String, Object>> mapList2 = new ArrayList(2);
        mapList2.add(mapList.get(0));
        mapList2.add(mapList.get(3));
        setData(mapList2);
    }

    @Override
    public int getItemType(int position) {
        // Parity picks the layout: position 0 gives type 0 and position 1 gives type 1, so with
        // two items each holder class is used once.
        return position % 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View itemView;
        // Type 0 inflates the first layout; any other type falls through to the second.
        if (viewType == 0) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_study_all_correct_1, parent, false);
            return new ViewHolder1(itemView);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_study_all_correct_2, parent, false);
            return new ViewHolder2(itemView);
        }
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, Map<String, Object> data) {
        // Dispatches on the holder's class rather than the view type, which works because onCreate
        // pairs each layout with its own holder class.
        if (viewHolder instanceof ViewHolder1) {
            ViewHolder1 holder1 = (ViewHolder1) viewHolder;
            holder1.setData(realPosition, data);
        } else {
            ViewHolder2 holder2 = (ViewHolder2) viewHolder;
            holder2.setData(realPosition, data);
        }
    }

    class ViewHolder1 extends RecyclerView.ViewHolder {

        ImageView iv_item_score_buy_icon;
        ImageView iv_item_score_buy_txt_icon;

        ViewHolder1(View itemView) {
            super(itemView);
            iv_item_score_buy_icon = itemView.findViewById(R.id.iv_item_score_buy_icon);
            iv_item_score_buy_txt_icon = itemView.findViewById(R.id.iv_item_score_buy_txt_icon);
        }

        void setData(int position, Map<String, Object> data) {
            // Both map values must be Integer resource ids; a missing key yields null, and the
            // unboxing throws NullPointerException.
            iv_item_score_buy_icon.setImageResource((Integer) data.get("img"));
            iv_item_score_buy_txt_icon.setImageResource((Integer) data.get("img2"));
            // The listener is reset on every bind. It launches the purchase screen from the
            // adapter's context, whatever the item's data is.
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context, BuyVipActivity.class);
                context.startActivity(intent);
            });
        }
    }

    /**
     * Matches ViewHolder1 in views and behaviour; only the layout it is inflated from differs.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder {

        ImageView iv_item_score_buy_icon;
        ImageView iv_item_score_buy_txt_icon;

        ViewHolder2(View itemView) {
            super(itemView);
            iv_item_score_buy_icon = itemView.findViewById(R.id.iv_item_score_buy_icon);
            iv_item_score_buy_txt_icon = itemView.findViewById(R.id.iv_item_score_buy_txt_icon);
        }

        void setData(int position, Map<String, Object> data) {
            iv_item_score_buy_icon.setImageResource((Integer) data.get("img"));
            iv_item_score_buy_txt_icon.setImageResource((Integer) data.get("img2"));
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context, BuyVipActivity.class);
                context.startActivity(intent);
            });
        }
    }
}
