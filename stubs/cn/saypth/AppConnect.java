// Plain stand-in for the saypth (Waps) offer wall's AppConnect: no offers are served; getInstance(ctx)
// gives null until getInstance(appId, pid, ctx) has been called.
package cn.saypth;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppConnect {

    private static AppConnect instance;

    public static AppConnect getInstance(String appId, String pid, Context context) {
        if (instance == null) {
            instance = new AppConnect();
        }
        return instance;
    }

    public static AppConnect getInstance(Context context) {
        return instance;
    }

    public void initAdInfo() {
    }

    public List<AdInfo> getAdInfoList() {
        return new ArrayList<AdInfo>();
    }

    public void showOffers(Context context) {
    }

    public void close() {
        instance = null;
    }
}
