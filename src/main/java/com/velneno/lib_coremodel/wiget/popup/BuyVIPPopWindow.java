/*
 * Membership popup that opens BuyVipActivity and then watches for the user becoming a member. The
 * buy button logs an analytics event with the tag and starts the purchase screen, but leaves the
 * popup showing. When the popup window regains focus and AppStateManager reports a member, the
 * UnLockListener is told once. Title, tag and listener are filled in after construction by the
 * Builder or setTitleAndTagMap; type is fixed by the constructor.
 */
package com.velneno.lib_coremodel.wiget.popup;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_coremodel.R;
import com.velneno.lib_coremodel.module.buy.BuyVipActivity;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStage;

import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

/**
 * 会员内容的提示：开通会员后解锁。type 为进入会员页的来源（buyVipRoute），tag 为统计用的来源名
 */
public class BuyVIPPopWindow extends BasePopupWindow {

    public interface UnLockListener {
        void onUnLock(Boolean unlock);
    }

    private final int type;
    private String tag;
    private UnLockListener unLockListener;
    private final TextView txtTitle;
    /**
     * Set once the unlock has been reported, so later focus changes do not report it again.
     */
    private boolean unlocked;

    public BuyVIPPopWindow(Context context, int type) {
        super(context);
        this.type = type;
        txtTitle = findViewById(R.id.tv_popup_vip_title);
        findViewById(R.id.tv_popup_vip_close).setOnClickListener(v -> dismiss());
        // The popup is not dismissed here. It keeps showing, so its focus listener can fire when
        // the purchase screen closes.
        findViewById(R.id.tv_popup_vip_buy).setOnClickListener(v -> {
            UmengUtils.onEvent("popup_buyvip_click", tag);
            Intent intent = new Intent(getContext(), BuyVipActivity.class);
            intent.putExtra("path", tag);
            intent.putExtra("buyVipRoute", type);
            getContext().startActivity(intent);
        });
        // 从会员页回来时弹窗重新得到焦点：已经是会员就通知解锁
        getPopupWindow().getContentView().getViewTreeObserver().addOnWindowFocusChangeListener(
                new ViewTreeObserver.OnWindowFocusChangeListener() {
                    @Override
                    public void onWindowFocusChanged(boolean hasFocus) {
                        // All four must hold: focus regained, not yet unlocked, a listener set and
                        // member status now true. Otherwise nothing happens, and a later focus
                        // change can try again.
                        if (hasFocus && !unlocked && unLockListener != null && AppStateManager.getInstance().isPRO()) {
                            unlocked = true;
                            unLockListener.onUnLock(true);
                        }
                    }
                });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_buy_vip);
    }

    /**
     * map 的 "title" 为弹窗标题，"tag" 为来源名
     */
    public void setTitleAndTagMap(Map<String, String> map) {
        // A missing key gives null, which empties the title or clears the tag.
        txtTitle.setText(map.get("title"));
        tag = map.get("tag");
    }

    public static class Builder {
        private ItemStage stage;
        private String tag;
        private int type;
        private String title;
        private UnLockListener unLockListener;

        public Builder setStage(ItemStage stage) {
            this.stage = stage;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUnLockListener(UnLockListener unLockListener) {
            this.unLockListener = unLockListener;
            return this;
        }

        public BuyVIPPopWindow init(Context context) {
            // The tag and listener are read only on click or focus change, so setting them right
            // after construction is in time.
            BuyVIPPopWindow popWindow = new BuyVIPPopWindow(context, type);
            popWindow.txtTitle.setText(title);
            popWindow.tag = tag;
            popWindow.unLockListener = unLockListener;
            return popWindow;
        }
    }
}
