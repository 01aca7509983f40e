/*
 * Shows a dialog built from the pop_collecting_book layout. It colors two fixed character ranges
 * of the first text in the main color and closes when the content is tapped anywhere.
 */
package com.velneno.wordrecitaion.ui.book.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velneno.wordrecitaion.R;

/**
  * 收藏单词库弹窗
  */
public class CollectingBookDialog extends Dialog {
    private View itemView;
    public CollectingBookDialog(Context context) {
        super(context, R.style.alert_dialog);
        // The root view is kept in a field so setupView can find the text in it and take taps on
        // it.
        itemView = LayoutInflater.from(getContext()).inflate(R.layout.pop_collecting_book,null);
        setContentView(itemView);
        setupView();
    }

    private void setupView() {
        TextView txt1=itemView.findViewById(R.id.txt_1);
        String string=txt1.getText().toString();
        SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder(string);
        ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_color));
        ForegroundColorSpan foregroundColorSpan1=new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_color));
        // The offsets are character indices into the layout's text, so characters 13 to 15 and 17
        // to 19 are colored. The text must be at least 20 characters long, or setSpan throws.
        spannableStringBuilder.setSpan(foregroundColorSpan,13,16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(foregroundColorSpan1,17,20,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        txt1.setText(spannableStringBuilder);
        // A tap anywhere on the root view dismisses the dialog.
        itemView.setOnClickListener(v->{
            dismiss();
        });
    }
}
