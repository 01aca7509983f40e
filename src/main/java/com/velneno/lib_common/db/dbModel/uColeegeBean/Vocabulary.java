/*
 * Stores one vocabulary entry with greenDAO and ties it to a stage by both an int stageId and a
 * string stageNum, and to a studyId. It also holds the chinese, symbol and translation strings.
 * Apart from the auto-assigned id, every field is a plain column with a getter and setter. The
 * class is Serializable so an entry can be passed whole between screens.
 */
package com.velneno.lib_common.db.dbModel.uColeegeBean;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class Vocabulary implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Leave this null when inserting so the database assigns the next key, which is why the type
     * is Long rather than long.
     */
    @Id(autoincrement = true)
    private Long id;
    private String num;
    private int stageId;
    private String stageNum;
    private int studyId;
    private String chinese;
    private String symbol;
    private String translation;

    /**
     * Parameter order matches field order, and that is the order greenDAO uses for stored columns
     * when it rebuilds an entry.
     */
    public Vocabulary(Long id, String num, int stageId, String stageNum, int studyId, String chinese, String symbol, String translation) {
        this.id = id;
        this.num = num;
        this.stageId = stageId;
        this.stageNum = stageNum;
        this.studyId = studyId;
        this.chinese = chinese;
        this.symbol = symbol;
        this.translation = translation;
    }

    public Vocabulary() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNum() {
        return this.num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getStageId() {
        return this.stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public String getStageNum() {
        return this.stageNum;
    }

    public void setStageNum(String stageNum) {
        this.stageNum = stageNum;
    }

    public int getStudyId() {
        return this.studyId;
    }

    public void setStudyId(int studyId) {
        this.studyId = studyId;
    }

    public String getChinese() {
        return this.chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getTranslation() {
        return this.translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

}
