package com.velneno.lib_coremodel.repository.bean.databindingBean;

import androidx.databinding.BaseObservable;
import java.io.Serializable;

public class ItemVideoComment extends BaseObservable implements Serializable {

    private int commentId;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
        notifyChange();
    }

}
