/*
 * Base class for the module's hand-written bindings. Subclasses keep their variables in fields,
 * pass each observable variable through watch, and redraw everything in apply. One shared callback
 * sends any property change back into apply on the main thread. executeBindings and invalidateAll
 * also go straight to apply. The static helpers tolerate null views, so a layout without a given
 * id does not break drawing.
 */
package com.velneno.module_learn.databinding;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;

import com.bumptech.glide.Glide;
import com.velneno.korean.DataBindingBase;

/**
 * 本模块手写数据绑定类的基类（在 DataBindingBase 之上）：子类在 apply() 里把变量写到视图上；
 * 变量是 Observable 时，它的任何变化都会再次调用 apply()。
 */
public abstract class LearnBinding extends DataBindingBase {
    /**
     * A single callback is shared by every watched variable, and any property id triggers a full
     * redraw.
     */
    private final Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Views may only be touched on the main thread, so a change reported from another
            // thread is posted to the root view instead of being applied directly.
            if (Looper.myLooper() == Looper.getMainLooper()) apply();
            else getRoot().post(LearnBinding.this::apply);
        }
    };

    protected LearnBinding(DataBindingComponent component, View root) {
        super(component, root);
    }

    /**
     * The cast is unchecked; asking for the wrong view type fails with a ClassCastException where
     * the result is assigned. An id absent from the layout yields null.
     */
    @SuppressWarnings("unchecked")
    protected <V extends View> V find(int id) {
        return (V) getRoot().findViewById(id);
    }

    /**
     * 换掉被观察的变量：旧值取消观察，新值开始观察。
     */
    protected <T> T watch(Object old, T value) {
        // The old and new values are compared by identity: setting the same object again neither
        // adds a second callback nor removes the existing one.
        if (old == value) return value;
        if (old instanceof Observable) ((Observable) old).removeOnPropertyChangedCallback(callback);
        if (value instanceof Observable) ((Observable) value).addOnPropertyChangedCallback(callback);
        return value;
    }

    protected abstract void apply();

    /**
     * null is drawn as an empty string, and other values go through String.valueOf, so an int 3
     * shows as "3".
     */
    protected static void text(TextView view, Object value) {
        if (view != null) view.setText(value == null ? "" : String.valueOf(value));
    }

    /**
     * GONE removes the view from the layout, so hidden views leave no gap.
     */
    protected static void show(View view, boolean visible) {
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A null or empty url loads nothing, so the view keeps its previous image, which matters in
     * recycled rows.
     */
    protected static void image(ImageView view, String url) {
        if (view != null && !TextUtils.isEmpty(url)) Glide.with(view.getContext()).load(url).into(view);
    }

    /**
     * Routing the framework's binding pass into apply lets the usual executePendingBindings flow
     * redraw these classes.
     */
    @Override
    protected void executeBindings() {
        apply();
    }

    @Override
    public void invalidateAll() {
        apply();
    }
}
