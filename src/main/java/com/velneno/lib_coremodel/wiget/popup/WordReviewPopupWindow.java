/*
 * Full-screen, focusable word list popup. The constructor picks the title from type and finds the
 * row container. Each setItemStudyList() call rebuilds the rows from scratch, one item_popup_word
 * per entry, each with a play button.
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
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStudy;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * 答错后复习单词：列出单词和释义，点播放听发音。type 0 来自学单词的测试，1 来自闯关
 */
public class WordReviewPopupWindow extends PopupWindow {

    private final Context context;
    private final LinearLayout layoutWords;

    public WordReviewPopupWindow(Context context, int type) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_word_list, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.context = context;
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_popup_word_title)).setText(type == 1 ? R.string.coremodel_wrong_word : R.string.coremodel_review_word);
        layoutWords = view.findViewById(R.id.layout_popup_words);
        view.findViewById(R.id.tv_popup_word_close).setOnClickListener(v -> dismiss());
    }

    public void setItemStudy(ItemStudy itemStudy) {
        // Shows a single word by wrapping it in a one-element list.
        setItemStudyList(Collections.singletonList(itemStudy));
    }

    public void setItemStudyList(List<ItemStudy> list) {
        // Old rows are removed first, so repeated calls replace rather than append; an empty list
        // leaves no rows.
        layoutWords.removeAllViews();
        for (ItemStudy item : list) {
            // Inflated against the container for its layout params but not attached, because
            // addView below attaches it.
            View row = LayoutInflater.from(context).inflate(R.layout.item_popup_word, layoutWords, false);
            ((TextView) row.findViewById(R.id.tv_popup_word_chinese)).setText(item.getChinese());
            ((TextView) row.findViewById(R.id.tv_popup_word_translation)).setText(item.getTranslation());
            row.findViewById(R.id.iv_popup_word_play).setOnClickListener(v -> {
                // The item's own mp3 path wins; otherwise the path is looked up by the item's
                // number.
                String path = item.getMp3Path() != null ? item.getMp3Path() : PathWrapper.getInstance().getMp3Path(item.getNumber());
                // Missing audio files are skipped with no message.
                if (new File(path).exists()) {
                    PlayManager.getInstance().simplePlay(path, null);
                }
            });
            layoutWords.addView(row);
        }
    }
}
