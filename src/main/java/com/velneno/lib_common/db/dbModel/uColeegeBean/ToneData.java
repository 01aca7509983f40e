/*
 * Groups Tone entries under one name as a serializable bean. The list is kept by reference, so
 * later changes to the list passed in are seen through getToneList.
 */
package com.velneno.lib_common.db.dbModel.uColeegeBean;

import java.io.Serializable;
import java.util.List;

/** 旧版发音页的一组 (声母/韵母/声调) */
public class ToneData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String toneName;
    /**
     * Serializing this object also requires the List implementation itself to be Serializable.
     */
    private List<Tone> toneList;

    public String getToneName() {
        return toneName;
    }

    public void setToneName(String toneName) {
        this.toneName = toneName;
    }

    public List<Tone> getToneList() {
        return toneList;
    }

    public void setToneList(List<Tone> toneList) {
        this.toneList = toneList;
    }
}
