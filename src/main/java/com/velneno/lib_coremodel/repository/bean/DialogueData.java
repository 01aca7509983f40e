/*
 * Serializable holder of a dialogue title and its lines. The list is stored as given, so changes
 * made through the getter's result show up here.
 */
package com.velneno.lib_coremodel.repository.bean;

import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemDialogue;

import java.util.List;

/**
 * 一段对话：标题和各句
 */
public class DialogueData implements java.io.Serializable {

    private String title;
    private List<ItemDialogue> itemDialogueList;

    public DialogueData() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ItemDialogue> getItemDialogueList() {
        return itemDialogueList;
    }

    public void setItemDialogueList(List<ItemDialogue> itemDialogueList) {
        this.itemDialogueList = itemDialogueList;
    }
}
