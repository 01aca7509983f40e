package com.velneno.korean;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's data-binding mapper: each binding layout (root tag "layout/<name>_0") with the
 * binding class that binds it. Each binding has a public (DataBindingComponent, View) constructor.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    interface Factory {
        ViewDataBinding create(DataBindingComponent component, View root);
    }

    private static final SparseArray<Factory> FACTORIES = new SparseArray<>();
    private static final Map<String, Integer> LAYOUTS = new HashMap<>();

    private static void add(int layoutId, String name, Factory factory) {
        FACTORIES.put(layoutId, factory);
        LAYOUTS.put("layout/" + name + "_0", layoutId);
    }

    static {
        // BINDINGS-BEGIN
        add(com.velneno.module_learn.R.layout.fragment_dialogue, "fragment_dialogue", com.velneno.module_learn.databinding.FragmentDialogueBinding::new);
        add(com.velneno.module_learn.R.layout.item_score_challenge_head, "item_score_challenge_head", com.velneno.module_learn.databinding.ItemScoreChallengeHeadBinding::new);
        add(com.velneno.module_learn.R.layout.item_score_study_word_head, "item_score_study_word_head", com.velneno.module_learn.databinding.ItemScoreStudyWordHeadBinding::new);
        // BINDINGS-END
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Factory factory = FACTORIES.get(layoutId);
        return factory == null ? null : factory.create(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer id = tag == null ? null : LAYOUTS.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
