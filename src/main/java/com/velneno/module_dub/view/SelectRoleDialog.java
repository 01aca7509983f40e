/*
 * A modal dialog that lets the user pick one role from a three-column grid and reports the chosen
 * value as a String on confirm. The constructor sets the layout, binds views, preselects the first
 * item and then builds the adapter with that item. Item clicks only store the chosen item; the
 * listener from setRoleSelectListener is called once on confirm, after which the dialog closes.
 */
package com.velneno.module_dub.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.CommentSelectItemAdapter;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.module_dub.R;

import java.util.List;

public class SelectRoleDialog extends Dialog {
    private TextView txtTitle;
    private RecyclerView rlRole;
    private View vDivider;
    private TextView txtConfirm;
    private CommentSelectItemAdapter selectItemAdapter;
    private List<CommentSelectItemAdapter.Item> itemList;
    private CommentSelectItemAdapter.Item selectedItem;
    private RoleSelectListener roleSelectListener;
    public SelectRoleDialog(Context context, List<CommentSelectItemAdapter.Item> itemList) {
        super(context, R.style.alert_dialog);
        // The content view must be set before bindView, because findViewById looks up views inside
        // this layout.
        setContentView(R.layout.dialog_dub_selecte_role);
        setCanceledOnTouchOutside(true);
        bindView();
        this.itemList=itemList;
        // The first item is preselected, so the list must not be empty: get(0) throws
        // IndexOutOfBoundsException on an empty list and NullPointerException on a null one.
        selectedItem=itemList.get(0);
        setupView();
    }

    private void bindView() {
        txtTitle=findViewById(R.id.txt_title);
        rlRole=findViewById(R.id.rl_role);
        vDivider=findViewById(R.id.v_divider);
        txtConfirm=findViewById(R.id.txt_confirm);
    }

    private void setupView() {
        selectItemAdapter=new CommentSelectItemAdapter(itemList,selectedItem);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(),3);
        rlRole.setLayoutManager(gridLayoutManager);
        rlRole.setAdapter(selectItemAdapter);
        selectItemAdapter.setItemClickListener(new RLVItemClickListener<CommentSelectItemAdapter.Item>() {
            @Override
            public void itemClick(View view, CommentSelectItemAdapter.Item obj, int position) {
                selectedItem=obj;
            }
        });
        txtConfirm.setOnClickListener(v -> {
            if (roleSelectListener!=null){
                // getValue is cast to String, so an item holding any other value type makes
                // confirm throw ClassCastException.
                roleSelectListener.onRoleSelect((String) selectedItem.getValue());
            }
            // The dialog closes whether or not a listener is set, so confirming without one just
            // closes it.
            this.dismiss();
        });
    }

    public void setRoleSelectListener(RoleSelectListener roleSelectListener){
        this.roleSelectListener=roleSelectListener;
    }
    public interface RoleSelectListener{
        void onRoleSelect(String roleName);
    }
}
