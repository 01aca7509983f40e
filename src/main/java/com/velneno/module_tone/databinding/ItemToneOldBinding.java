/*
 * Hand-written binding for one tone row: it looks up the row's views once, shows the tone's name,
 * and shows or hides the play bar from the PlayBar's show flag. Each setter reapplies the bindings
 * at once. Later PlayBar changes reapply them through a listener posted to the root view, so the
 * views are updated on the main thread.
 */
package com.velneno.module_tone.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;

import com.velneno.korean.DataBindingBase;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Tone;
import com.velneno.lib_coremodel.databinding.IncludePlayBarBinding;
import com.velneno.lib_coremodel.repository.bean.databindingBean.PlayBar;
import com.velneno.module_tone.R;

/**
 * Binding of item_tone_old: the tone's name and, under it, its play bar, shown while the PlayBar says so.
 */
public class ItemToneOldBinding extends DataBindingBase {

    public final LinearLayout layoutToneText;
    public final TextView tvTone;
    public final IncludePlayBarBinding toneIncludePlayBar;
    private Tone tone;
    private PlayBar playBar;
    /**
     * Reacts to any property change of the PlayBar, not only its show flag.
     */
    private final Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Posted rather than run directly, so a change from a background thread still updates
            // views on the main thread.
            getRoot().post(ItemToneOldBinding.this::executeBindings);
        }
    };

    public ItemToneOldBinding(DataBindingComponent component, View root) {
        super(component, root);
        layoutToneText = root.findViewById(R.id.layout_tone_text);
        tvTone = root.findViewById(R.id.tv_tone);
        toneIncludePlayBar = IncludePlayBarBinding.bind(root.findViewById(R.id.tone_include_play_bar));
    }

    public void setTone(Tone tone) {
        this.tone = tone;
        executeBindings();
    }

    public void setPlayBar(PlayBar playBar) {
        // The old PlayBar loses the listener first, so only the current one can trigger updates.
        if (this.playBar != null) this.playBar.removeOnPropertyChangedCallback(callback);
        this.playBar = playBar;
        if (playBar != null) playBar.addOnPropertyChangedCallback(callback);
        executeBindings();
    }

    @Override
    protected void executeBindings() {
        // Each field is guarded, so a row whose tone or PlayBar is not set yet keeps its current
        // views.
        if (tone != null) tvTone.setText(tone.getName());
        // GONE rather than INVISIBLE, so a hidden bar takes no space.
        if (playBar != null) toneIncludePlayBar.getRoot().setVisibility(playBar.isShow() ? View.VISIBLE : View.GONE);
    }
}
