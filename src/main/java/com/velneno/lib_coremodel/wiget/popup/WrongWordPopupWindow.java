/*
 * Same layout and row building as the review popup, but for Word entries with a fixed wrong-word
 * title. Each setWordList() call replaces all rows.
 */
package com.velneno.lib_coremodel.wiget.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.PathWrapper;
import com.velneno.lib_coremodel.R;
import com.velneno.lib_coremodel.repository.bean.databindingBean.Word;

import java.io.File;
import java.util.List;

/**
 * 对话测试答错的单词
 */
public class WrongWordPopupWindow extends PopupWindow {

    private final Context context;
    private final LinearLayout layoutWords;

    public WrongWordPopupWindow(Context context, int type) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_word_list, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.context = context;
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_popup_word_title)).setText(R.string.coremodel_wrong_word);
        layoutWords = view.findViewById(R.id.layout_popup_words);
        view.findViewById(R.id.tv_popup_word_close).setOnClickListener(v -> dismiss());
    }

    public void setWordList(List<Word> words) {
        // Rows are cleared first, so a second call does not duplicate words; an empty list leaves
        // no rows.
        layoutWords.removeAllViews();
        for (Word word : words) {
            // Inflated with the container's layout params, but attached only by addView below.
            View row = LayoutInflater.from(context).inflate(R.layout.item_popup_word, layoutWords, false);
            ((TextView) row.findViewById(R.id.tv_popup_word_chinese)).setText(word.getChinese());
            ((TextView) row.findViewById(R.id.tv_popup_word_translation)).setText(word.getTranslation());
            row.findViewById(R.id.iv_popup_word_play).setOnClickListener(v -> {
                // The audio path always comes from the word's number, looked up through
                // PathWrapper.
                String path = PathWrapper.getInstance().getMp3Path(word.getNum());
                // Nothing plays, and no message is shown, when the file does not exist.
                if (new File(path).exists()) {
                    PlayManager.getInstance().simplePlay(path, null);
                }
            });
            layoutWords.addView(row);
        }
    }
}
