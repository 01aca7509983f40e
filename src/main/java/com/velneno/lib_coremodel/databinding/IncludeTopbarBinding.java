/*
 * Binds the shared top bar to a TopBar model. setTopBar moves a property-changed callback from the
 * old model to the new one, then renders at once. After that, any change the model announces
 * re-runs executeBindings, which copies title, left icon and right icon with their click handlers
 * into the views. A null model leaves the views as the last model left them. The root view must be
 * a ConstraintLayout, or the constructor's cast throws ClassCastException.
 */
package com.velneno.lib_coremodel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;

import com.velneno.korean.DataBindingBase;

import com.velneno.lib_coremodel.R;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;

/**
 * Binding of include_topbar: the top bar that the screens bind as topBar.
 */
public class IncludeTopbarBinding extends DataBindingBase {

    public final ConstraintLayout includeTopbarMain;
    public final ImageView includeTopbarClose;
    public final TextView includeTopbarTitle;
    public final ImageView includeTopbarService;
    public final ImageView includeTopbarMore;

    /**
     * The model currently shown, and the one the callback is attached to.
     */
    private TopBar mTopBar;

    /**
     * One callback instance is kept so the same object can later be removed from the old model.
     */
    private final Observable.OnPropertyChangedCallback topBarCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Redraws from the whole model on any property id, not only the one that changed.
            executeBindings();
        }
    };

    public IncludeTopbarBinding(DataBindingComponent component, View root) {
        super(component, root);
        // The include tag may give the root another id, so the root itself is the bar.
        includeTopbarMain = (ConstraintLayout) root;
        includeTopbarClose = root.findViewById(R.id.include_topbar_close);
        includeTopbarTitle = root.findViewById(R.id.include_topbar_title);
        includeTopbarService = root.findViewById(R.id.include_topbar_service);
        includeTopbarMore = root.findViewById(R.id.include_topbar_more);
    }

    /**
     * Passes a null DataBindingComponent, so the binding carries no component.
     */
    public static IncludeTopbarBinding bind(View view) {
        return new IncludeTopbarBinding(null, view);
    }

    public static IncludeTopbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates include_topbar and binds its root; when attachToParent is true, the view
        // returned is the parent rather than the bar, so the root cast would fail.
        return bind(inflater.inflate(R.layout.include_topbar, parent, attachToParent));
    }

    public void setTopBar(TopBar topBar) {
        // Detaching first stops the old model from redrawing this bar after a switch.
        if (mTopBar != null) {
            mTopBar.removeOnPropertyChangedCallback(topBarCallback);
        }
        mTopBar = topBar;
        if (topBar != null) {
            topBar.addOnPropertyChangedCallback(topBarCallback);
        }
        // Renders immediately, so the views match the new model without waiting for a change
        // event.
        executeBindings();
    }

    public TopBar getTopBar() {
        return mTopBar;
    }

    @Override
    protected void executeBindings() {
        TopBar topBar = mTopBar;
        if (topBar == null) {
            // Returning early leaves the title, icons and listeners from the previous model in
            // place.
            return;
        }
        includeTopbarTitle.setText(topBar.getTitle());
        // Zero means no left icon was given, so the layout's own icon stays.
        if (topBar.getLeftImage() != 0) {
            includeTopbarClose.setImageResource(topBar.getLeftImage());
        }
        // The method reference binds the model current at this run, so every redraw replaces the
        // listener.
        includeTopbarClose.setOnClickListener(topBar::onLeftClick);
        if (topBar.isShowRight()) {
            // Only the chosen icon is updated; the other one keeps whatever state it had.
            ImageView right = topBar.isShowService() ? includeTopbarService : includeTopbarMore;
            // Shown when the icon is first set; later a screen may hide or show it itself.
            if (right.getDrawable() == null) {
                right.setVisibility(View.VISIBLE);
            }
            right.setImageResource(topBar.getRightImage());
            right.setOnClickListener(topBar::onRightClick);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Matches on type alone, ignoring variableId, so any TopBar passed under any id is bound.
        if (variable instanceof TopBar) {
            setTopBar((TopBar) variable);
            return true;
        }
        return false;
    }
}
