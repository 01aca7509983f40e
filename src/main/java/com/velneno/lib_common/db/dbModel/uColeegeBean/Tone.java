/*
 * Holds one entry of a pronunciation table: a name plus two ways to reach its audio, a local path
 * string and an int id. The bean stores each value exactly as set and does not decide which of the
 * two audio references is used.
 */
package com.velneno.lib_common.db.dbModel.uColeegeBean;

import java.io.Serializable;

/** 发音表里的一个音 (旧版发音页) */
public class Tone implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String mp3_local;
    /**
     * Defaults to 0, while mp3_local defaults to null.
     */
    private int mp3Rid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMp3_local() {
        return mp3_local;
    }

    public void setMp3_local(String mp3_local) {
        this.mp3_local = mp3_local;
    }

    public int getMp3Rid() {
        return mp3Rid;
    }

    public void setMp3Rid(int mp3Rid) {
        this.mp3Rid = mp3Rid;
    }
}
