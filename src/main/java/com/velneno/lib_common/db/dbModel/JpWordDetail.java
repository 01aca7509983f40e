/*
 * Stores a familiarity value against a text word id as a greenDAO row that can be serialized
 * whole.
 */
package com.velneno.lib_common.db.dbModel;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class JpWordDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id(autoincrement = true)
    private Long id;
    private String wordId;
    /**
     * Boxed Integer, so null (never set) can be told apart from any stored number, including 0.
     * Unboxing a null return from getIsFamiliar into an int throws NullPointerException.
     */
    private Integer isFamiliar;

    public JpWordDetail(Long id, String wordId, Integer isFamiliar) {
        this.id = id;
        this.wordId = wordId;
        this.isFamiliar = isFamiliar;
    }

    public JpWordDetail() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWordId() {
        return this.wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public Integer getIsFamiliar() {
        return this.isFamiliar;
    }

    public void setIsFamiliar(Integer isFamiliar) {
        this.isFamiliar = isFamiliar;
    }

}
