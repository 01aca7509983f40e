/*
 * Static display data for the purchase screens: U-diamond packs and member privilege rows. Each
 * call builds a new list, so callers can change the result freely.
 */
package com.velneno.lib_coremodel.repository.local;

import com.velneno.lib_coremodel.R;
import com.velneno.lib_coremodel.pay.BuyGoodsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可购买的商品：U钻套餐和会员特权的展示数据
 */
public class BuyDataModel {

    /**
     * U钻套餐，按数量从小到大
     */
    public static List<BuyGoodsBean> getBuyPointData() {
        List<BuyGoodsBean> list = new ArrayList<>();
        // Each pack is a product id, a label and a price. In every pack the price is one tenth of
        // the diamond count, for example 6 for 60.
        list.add(new BuyGoodsBean("point_korean_60", "60U钻", 6f));
        list.add(new BuyGoodsBean("point_korean_180", "180U钻", 18f));
        list.add(new BuyGoodsBean("point_korean_300", "300U钻", 30f));
        list.add(new BuyGoodsBean("point_korean_680", "680U钻", 68f));
        return list;
    }

    /**
     * 会员特权：img 为图标，img2 为文字图
     */
    public static List<Map<String, Object>> getBuyVipDataV4() {
        // Each pair is an icon then a text image. Each pair becomes a map with keys img and img2,
        // kept in this order.
        int[][] images = {
                {R.drawable.popup_ic_vip, R.drawable.vip_status_star},
                {R.drawable.vipclass_ic_video, R.drawable.vip_status_star},
                {R.drawable.vip_ic_service, R.drawable.vip_status_star},
                {R.drawable.my_vipad, R.drawable.vip_status_star}};
        List<Map<String, Object>> list = new ArrayList<>();
        for (int[] image : images) {
            Map<String, Object> map = new HashMap<>();
            map.put("img", image[0]);
            map.put("img2", image[1]);
            list.add(map);
        }
        return list;
    }
}
