/*
 * A non-cancelable dialog showing agreement text with four tappable ranges that open the user
 * agreement or privacy page in a browser. Each URL is read from an online parameter with a
 * built-in fallback. The agree and disagree buttons pass the dialog to listeners the caller sets,
 * or simply dismiss when none is set.
 */
package com.velneno.lib_coremodel.wiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.velneno.lib_coremodel.R;
import com.hcreator.online_param.util.OnlineParamUtil;

public class UserAgreementDialog extends Dialog {

    /**
     * Null by default; the disagree button then just dismisses the dialog.
     */
    private DialogInterface.OnClickListener disagree;

    private DialogInterface.OnClickListener agree;

    public UserAgreementDialog(@NonNull Context context) {

        super(context, R.style.alert_dialog);

        // Back presses and outside taps do not close it, so only the two buttons do.
        this.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_user_agreement, null);
        this.setContentView(view);

        // Span offsets below are fixed character positions in this string; changing the string
        // resource means updating them, and a string shorter than 97 characters makes setSpan
        // throw.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(context.getString(R.string.user_agreement_1));
        // Underlines as usual and then sets the text color, so link ranges are drawn underlined in
        // font_color_48.
        UnderlineSpan underlineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, R.color.font_color_48));
            }
        };
        // A separate span object is needed for each range, because setting the same span object
        // again only moves it to the new range.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
               toUserAgreement();
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                toUserAgreement();
            }
        };
        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
               toUserPrivacy();
            }
        };
        ClickableSpan clickableSpan4 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                toUserPrivacy();
            }
        };
        // CharacterStyle.wrap makes a new wrapper each time, so the one underlineSpan can be
        // applied to all four ranges. Ends are exclusive: 15 to 21 covers characters 15 through
        // 20, six in all.
        spannableStringBuilder.setSpan(CharacterStyle.wrap(underlineSpan),15,21,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpan3,15,21,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(CharacterStyle.wrap(underlineSpan),22,30,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpan1,22,30,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(CharacterStyle.wrap(underlineSpan),82,88,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpan4,82,88,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(CharacterStyle.wrap(underlineSpan),89,97,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpan2,89,97,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        final TextView txtContent1 = view.findViewById(R.id.tv_user_agreement_1);
        final TextView txtContent2 = view.findViewById(R.id.tv_user_agreement_2);
        txtContent1.setText(spannableStringBuilder);
        // LinkMovementMethod is what delivers taps to ClickableSpans; without it the ranges would
        // be styled but not clickable.
        txtContent1.setMovementMethod(LinkMovementMethod.getInstance());
        txtContent2.setMovementMethod(LinkMovementMethod.getInstance());

        TextView txtDisagree = view.findViewById(R.id.tv_user_agreement_disagree);
        TextView textAgree = view.findViewById(R.id.tv_user_agreement_agree);
        txtDisagree.setOnClickListener(v -> {
            if (null != disagree) {
                // Listeners get which = 0 for disagree and 1 for agree, and must dismiss the
                // dialog themselves if it should close.
                disagree.onClick(this, 0);
            } else {
                dismiss();
            }
        });
        textAgree.setOnClickListener(v -> {
            if (null != agree) {
               agree.onClick(this, 1);
            } else {
                dismiss();
            }
        });
    }

    public void setDisagreeListener(DialogInterface.OnClickListener listener) {
        disagree = listener;
    }

    public void setAgreeListener(DialogInterface.OnClickListener listener){
        agree = listener;
    }

    private void toUserPrivacy() {
        // The url_privacy online parameter overrides the built-in default page.
        String url = OnlineParamUtil.getString("url_privacy","http://www.app.example/privacy-kr.html");
        startUrlByBrowser(url);
    }

    private void toUserAgreement() {
        // The url_agreement online parameter overrides the built-in default page.
        String url = OnlineParamUtil.getString("url_agreement","http://www.app.example/agreement-kr.html");
        startUrlByBrowser(url);
    }

    private void startUrlByBrowser(String url) {
        Uri uri = Uri.parse(url);
        final Intent intentUrl = new Intent(Intent.ACTION_VIEW,uri);
        // Opens the page with ACTION_VIEW, so the system picks the app that handles the URL.
        getContext().startActivity(intentUrl);
    }
}
