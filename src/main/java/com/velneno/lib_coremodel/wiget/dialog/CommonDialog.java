/*
 * A configurable two-button alert dialog. Chained setters only store text, colors, icon,
 * typefaces, visibility flags and click listeners in fields; initView copies them onto the
 * inflated layout when onCreate runs. Dialog runs onCreate once, before the first show, so every
 * setter must be called before show. Later calls change the fields but not the views. Each button
 * either forwards to its listener with the dialog and a fixed index or, with no listener,
 * dismisses the dialog.
 */
package com.velneno.lib_coremodel.wiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneno.lib_coremodel.R;

public class CommonDialog extends Dialog {
    private Context context;
    private String title;
    private String content;
    private String leftBtnTxt;
    private String rightBtnTxt;
    /**
     * Background drawable resource ids; 0 means not set, and the layout's own background is kept.
     */
    private int leftBtnBg;
    private int rightBtnBg;
    /**
     * Color strings for Color.parseColor, such as "#FF0000"; an unparsable value throws
     * IllegalArgumentException when the dialog is created.
     */
    private String contentColor;
    private String leftBtnColor;
    private String rightBtnColor;

    private int iconId;

    private String leftBtnTxtColor;
    private String rightBtnTxtColor;

    private DialogInterface.OnClickListener leftClickListener;
    private DialogInterface.OnClickListener rightClickListener;

    /**
     * All four visibility flags default to true, so the lines and the right button show unless a
     * setter turns them off.
     */
    private boolean showLeftLine = true;
    private boolean showRightLine = true;
    private boolean showCenterLine = true;
    private boolean showRightBtn = true;

    private Typeface titleTypeface = null;
    private Typeface contentTypeface = null;

    /**
     * Uses the library's CommonDialogStyle theme; the other constructors take the theme or the
     * cancel settings from the caller.
     */
    public CommonDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        this.context = context;
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public CommonDialog(Context context, boolean flag, OnCancelListener listener) {
        super(context, flag, listener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        initView();
    }

    private void initView() {
        ImageView dialog_icon = (ImageView) findViewById(R.id.dialog_icon);
        TextView dialog_title = (TextView) findViewById(R.id.dialog_title);
        TextView dialog_content = (TextView) findViewById(R.id.dialog_content);
        View dialog_cancel_line = findViewById(R.id.dialog_cancel_line);
        TextView dialog_btn_left = (TextView) findViewById(R.id.dialog_btn_left);
        View dialog_submit_line_center = findViewById(R.id.dialog_submit_line_center);
        View dialog_submit_line = findViewById(R.id.dialog_submit_line);
        TextView dialog_btn_right = (TextView) findViewById(R.id.dialog_btn_right);
        LinearLayout dialog_main_top = (LinearLayout) findViewById(R.id.dialog_main_top);

        LinearLayout dialogue_layout_btn_right = (LinearLayout)findViewById(R.id.dialogue_layout_btn_right);

        // Resource id 0 stands for no icon, leaving whatever image the layout declares.
        if (0 != iconId)
            dialog_icon.setImageResource(iconId);
        if (null != title) {
            dialog_title.setText(title);
        }
        if (null != content) {
            dialog_content.setText(content);
        }

        if (null != titleTypeface) {
            dialog_title.setTypeface(titleTypeface);
        }

        if (null != contentTypeface) {
            dialog_content.setTypeface(contentTypeface);
        }

        // These flags can only hide views; setting one back to true after creation does not show
        // the view again.
        if (!showCenterLine) {
            dialog_submit_line_center.setVisibility(View.GONE);
        }

        if (!showLeftLine) {
            dialog_cancel_line.setVisibility(View.GONE);
        }

        if (!showRightLine) {
            dialog_submit_line.setVisibility(View.GONE);
        }

        // Hides the whole container around the right button, so both its text and its click area
        // disappear.
        if(!showRightBtn){
            dialogue_layout_btn_right.setVisibility(View.GONE);
        }

        if (null != leftBtnTxt) {
            dialog_btn_left.setText(leftBtnTxt);
        }

        if (null != rightBtnTxt) {
            dialog_btn_right.setText(rightBtnTxt);
        }

        if (0 != leftBtnBg) {
            dialog_btn_left.setBackgroundResource(leftBtnBg);
        }

        if (0 != rightBtnBg) {
            dialog_btn_right.setBackgroundResource(rightBtnBg);
        }

        if (null != contentColor) {
            dialog_content.setTextColor(Color.parseColor(contentColor));
        }
        if (null != rightBtnTxtColor) {
            dialog_btn_right.setTextColor(Color.parseColor(rightBtnTxtColor));
        }
        if (null != leftBtnTxtColor) {
            dialog_btn_left.setTextColor(Color.parseColor(leftBtnTxtColor));
        }

        // Applied after leftBtnTxtColor, so when both left colors are set, leftBtnColor wins; the
        // same holds for the right button.
        if (null != leftBtnColor) {
            dialog_btn_left.setTextColor(Color.parseColor(leftBtnColor));
        }
        if (null != rightBtnColor) {
            dialog_btn_right.setTextColor(Color.parseColor(rightBtnColor));
        }
        // While a listener is set, the dialog stays open unless the listener dismisses it; index 0
        // tells the listener the left button was pressed.
        dialog_btn_left.setOnClickListener(v -> {
            if (null != leftClickListener) {
                leftClickListener.onClick(this, 0);
            } else {
                dismiss();
            }
        });
        // The right button reports index 1 and follows the same rule: it dismisses only when no
        // listener is set.
        dialog_btn_right.setOnClickListener(v -> {
            if (null != rightClickListener) {
                rightClickListener.onClick(this, 1);
            } else {
                dismiss();
            }
        });
    }

    /**
     * Returns this so calls chain, e.g. new
     * CommonDialog(ctx).setTitle("t").setContent("c").show().
     */
    public CommonDialog setIcon(int rid) {
        iconId = rid;
        return this;
    }

    /**
     * Overloads Dialog's setTitle(CharSequence); a String argument picks this version, which only
     * stores the text for the custom title view.
     */
    public CommonDialog setTitle(String msg) {
        title = msg;
        return this;
    }

    public CommonDialog setContent(String msg) {
        content = msg;
        return this;
    }

    /**
     * Takes a color string, not a resource id; the string is parsed only when the dialog is
     * created.
     */
    public CommonDialog setContentColor(String msg) {
        contentColor = msg;
        return this;
    }

    public CommonDialog setLeftButtonTxt(String msg) {
        leftBtnTxt = msg;
        return this;
    }

    public CommonDialog setRightButtonTxt(String msg) {
        rightBtnTxt = msg;
        return this;
    }

    public CommonDialog setLeftButtonBg(int rid) {
        leftBtnBg = rid;
        return this;
    }

    public CommonDialog setRightButtonBg(int rid) {
        rightBtnBg = rid;
        return this;
    }

    /**
     * Sets the left button's text color, with the same effect as setLeftBtnTxtColor but taking
     * precedence over it.
     */
    public CommonDialog setLeftButtonColor(String msg) {
        leftBtnColor = msg;
        return this;
    }

    public CommonDialog setRightButtonColor(String msg) {
        rightBtnColor = msg;
        return this;
    }

    public CommonDialog showLeftLine(boolean isShow){
        showLeftLine = isShow;
        return this;
    }

    public CommonDialog showRightLine(boolean isShow){
        showRightLine = isShow;
        return this;
    }

    public CommonDialog showCenterLine(boolean isShow){
        showCenterLine = isShow;
        return this;
    }

    public CommonDialog setLeftClickListener(DialogInterface.OnClickListener listener) {
        leftClickListener = listener;
        return this;
    }

    public CommonDialog setRightClickListener(DialogInterface.OnClickListener listener) {
        rightClickListener = listener;
        return this;
    }

    /**
     * false hides the right button's container when the dialog is created.
     */
    public CommonDialog setShowRightBtn(boolean showRightBtn) {
        this.showRightBtn = showRightBtn;
        return this;
    }

    public CommonDialog setLeftBtnTxtColor(String leftBtnTxtColor) {
        this.leftBtnTxtColor = leftBtnTxtColor;
        return this;
    }

    public CommonDialog setRightBtnTxtColor(String rightBtnTxtColor) {
        this.rightBtnTxtColor = rightBtnTxtColor;
        return this;
    }

    public CommonDialog setTitleTypeface(Typeface typeface) {
        this.titleTypeface = typeface;
        return this;
    }

    public CommonDialog setContentTypeface(Typeface typeface) {
        this.contentTypeface = typeface;
        return this;
    }
}
