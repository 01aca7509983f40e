/*
 * Binds one lyric line for sentence practice. The constructor looks up the row, face icon,
 * play-bar slot and two text views, and setItemRepeatMusic fills the texts from the item's lyric
 * row. The play-bar slot is exposed as a plain View, not as a nested binding.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.korean.DataBindingBase;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemMusic;
import com.velneno.lib_coremodel.repository.bean.databindingBean.PlayBar;
import com.velneno.module_learn.R;

/**
 * item_music_sentence_repeat 的绑定：分句练习的一句歌词，展开后是跟读播放栏
 */
public class ItemMusicSentenceRepeatBinding extends DataBindingBase {
    public final LinearLayout itemDialogueRepeat;
    public final ImageView ivDialogFace;
    public final View repeatIncludePlayBar;
    private final TextView txtMusicSentence;
    private final TextView txtMusicTranslation;
    private PlayBar mPlayBar;

    public ItemMusicSentenceRepeatBinding(DataBindingComponent component, View root) {
        super(component, root);
        itemDialogueRepeat = root.findViewById(R.id.item_dialogue_repeat);
        ivDialogFace = root.findViewById(R.id.iv_dialog_face);
        repeatIncludePlayBar = root.findViewById(R.id.repeat_include_play_bar);
        txtMusicSentence = root.findViewById(R.id.txt_music_sentence);
        txtMusicTranslation = root.findViewById(R.id.txt_music_translation);
    }

    public void setItemRepeatMusic(ItemMusic itemMusic) {
        // itemMusic and its lyric row must be non-null. The sentence view takes the
        // lrc_phoneticize text and the translation view takes the lrc_chinese text.
        txtMusicSentence.setText(itemMusic.getLrcRow().getLrc_phoneticize());
        txtMusicTranslation.setText(itemMusic.getLrcRow().getLrc_chinese());
    }

    public void setPlayBar(PlayBar playBar) {
        mPlayBar = playBar;
    }
}
