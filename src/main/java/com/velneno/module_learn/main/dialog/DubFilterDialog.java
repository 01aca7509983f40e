/*
 * Shows a four-column grid of difficulty choices in a dialog and reports the chosen one to a
 * listener when the user confirms. The constructor inflates the layout, binds the views, stores
 * the preselected model and then wires the adapter and buttons. The listener is only read when
 * confirm is tapped, so it can be set any time before that.
 */
package com.velneno.module_learn.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.module_learn.R;
import com.velneno.module_learn.main.adapter.DubFilterAdapter;
import com.velneno.module_learn.model.DubDifficultyModel;

import java.util.Arrays;

public class DubFilterDialog extends Dialog {

    private RecyclerView rlDifficulty;
    private View vDivider;
    private TextView txtBack;
    private TextView txtConfirm;
    private TextView txtTitle;

    /**
     * The four options in the order the adapter shows them; the first, "全部", is the no-filter
     * choice.
     */
    private final DubDifficultyModel[] difficultyStrArr = {
            new DubDifficultyModel("全部"),
            new DubDifficultyModel("初级"),
            new DubDifficultyModel("中级"),
            new DubDifficultyModel("高级")
    };

    public DubFilterDialog(Context context, DubDifficultyModel model) {
        super(context, R.style.alert_dialog);
        setContentView(R.layout.dialog_dub_filter);
        bindView();
        // Must be assigned before setupView, because the adapter is built with this model as its
        // initially selected item.
        this.difficultyModel = model;
        setupView();
    }

    private void bindView() {
        rlDifficulty = (RecyclerView) findViewById(R.id.rl_difficulty);
        vDivider = findViewById(R.id.v_divider);
        txtBack = (TextView) findViewById(R.id.txt_back);
        txtConfirm = (TextView) findViewById(R.id.txt_confirm);
    }

    private DubDifficultyModel difficultyModel;

    private void setupView() {
        DubFilterAdapter adapter = new DubFilterAdapter(Arrays.asList(difficultyStrArr), difficultyModel);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        rlDifficulty.setLayoutManager(manager);
        rlDifficulty.setAdapter(adapter);

        adapter.setItemClickListener(new RLVItemClickListener<DubDifficultyModel>() {
            @Override
            public void itemClick(View view, DubDifficultyModel obj, int position) {
                // A tap only records the choice; nothing is reported until confirm, and back
                // discards it.
                difficultyModel = obj;
            }
        });

        txtBack.setOnClickListener(view -> dismiss());

        txtConfirm.setOnClickListener(view -> {
            if (difficultyListener != null) {
                // Passes the last tapped model, or the constructor's model if nothing was tapped,
                // which may be null.
                difficultyListener.difficulty(difficultyModel);
            }
            dismiss();
        });
    }

    private DubDifficultyListener difficultyListener;

    public void setDifficultyListener(DubDifficultyListener listener) {
        this.difficultyListener = listener;
    }

    public interface DubDifficultyListener {
        void difficulty(DubDifficultyModel model);
    }
}
