/*
 * Binds one word of a speech-evaluation result: the word text and an included play bar.
 * setResultVo stores the value and calls apply(), which writes the word from the result's words
 * bean; a null result leaves the previous text in place.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.lib_coremodel.databinding.IncludeKouyuPlayBarBinding;
import com.velneno.lib_coremodel.repository.bean.databindingBean.PingceResultVo;
import com.velneno.module_learn.R;

/**
 * adapter_pingce_result：评测结果卡片上的一个词——单词，下面是它的评测播放条 includePlayBar。
 */
public class AdapterPingceResultBinding extends LearnBinding {
    public final TextView txtPingceWord;
    public final IncludeKouyuPlayBarBinding includePlayBar;
    private PingceResultVo resultVo;

    public AdapterPingceResultBinding(DataBindingComponent component, View root) {
        super(component, root);
        txtPingceWord = find(R.id.txt_pingce_word);
        // The play bar has its own binding and is not filled from resultVo here; callers set it up
        // through includePlayBar.
        includePlayBar = IncludeKouyuPlayBarBinding.bind(find(R.id.include_play_bar));
    }

    public void setResultVo(PingceResultVo resultVo) {
        this.resultVo = watch(this.resultVo, resultVo);
        apply();
    }

    @Override
    protected void apply() {
        if (resultVo == null) return;
        // A non-null result must also have a non-null words bean, since getWordsBean() is
        // dereferenced directly.
        text(txtPingceWord, resultVo.getWordsBean().getWord());
    }
}
