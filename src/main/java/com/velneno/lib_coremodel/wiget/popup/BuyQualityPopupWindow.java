package com.velneno.lib_coremodel.wiget.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.velneno.lib_coremodel.R;

/**
 * 精品课的推荐弹窗：课程图片、进入（试听）和关闭。image 为图片地址，不是地址时按课程编号取课程封面
 */
public class BuyQualityPopupWindow {

    private final PopupWindow popupWindow;
    private OnPopupClickListener listener;

    public BuyQualityPopupWindow(Context context, String image) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_buy_quality, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        String url = image != null && image.startsWith("http") ? image
                : String.format("http://media.example/hanyu/course/cover/%s.jpg", image);
        Glide.with(context).load(url).placeholder(R.drawable.vipclass_ic_video)
                .error(R.drawable.vipclass_ic_video).into((ImageView) view.findViewById(R.id.iv_popup_quality));
        view.findViewById(R.id.tv_popup_quality_enter).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(popupWindow);
            } else {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_popup_quality_close).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClose();
            } else {
                dismiss();
            }
        });
    }

    public void setPopupClickListener(OnPopupClickListener listener) {
        this.listener = listener;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
