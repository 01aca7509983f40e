package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.module_learn.R;

/**
 * include_topbar_title 的绑定：标题栏，显示 topBar 的标题、左右图标并转发点击
 */
public class IncludeTopbarTitleBinding extends ViewDataBinding {
    private final ImageView ivTopbarLeft;
    private final ImageView ivTopbarRight;
    private final TextView txtTopbarTitle;
    private TopBar mTopBar;
    private final Observable.OnPropertyChangedCallback topBarChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            bindTopBar();
        }
    };

    public IncludeTopbarTitleBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        ivTopbarLeft = root.findViewById(R.id.iv_topbar_left);
        ivTopbarRight = root.findViewById(R.id.iv_topbar_right);
        txtTopbarTitle = root.findViewById(R.id.txt_topbar_title);
        ivTopbarLeft.setOnClickListener(v -> {
            if (mTopBar != null) mTopBar.onLeftClick(v);
        });
        ivTopbarRight.setOnClickListener(v -> {
            if (mTopBar != null) mTopBar.onRightClick(v);
        });
        setRootTag(root);
    }

    public void setTopBar(TopBar topBar) {
        if (mTopBar != null) mTopBar.removeOnPropertyChangedCallback(topBarChanged);
        mTopBar = topBar;
        if (topBar != null) topBar.addOnPropertyChangedCallback(topBarChanged);
        bindTopBar();
    }

    private void bindTopBar() {
        if (mTopBar == null) return;
        txtTopbarTitle.setText(mTopBar.getTitle());
        if (mTopBar.getLeftImage() != 0) ivTopbarLeft.setImageResource(mTopBar.getLeftImage());
        ivTopbarRight.setVisibility(mTopBar.isShowRight() ? View.VISIBLE : View.GONE);
        if (mTopBar.isShowRight()) ivTopbarRight.setImageResource(mTopBar.getRightImage());
    }

    @Override protected void executeBindings() {}
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override public boolean hasPendingBindings() { return false; }
    @Override public void invalidateAll() {}
}
