/*
 * Records check-ins as greenDAO rows, each holding an optional singer id, an int type and the
 * check-in day as a string. Besides the greenDAO-style constructors, one convenience constructor
 * stamps today's date and another wraps a given date string. Both leave id null so that insertion
 * assigns a key.
 */
package com.velneno.lib_common.db.dbModel;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class SingerCheckInDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id(autoincrement = true)
    private Long id;
    private String singerId;
    private int type;
    private String checkInTime;

    public SingerCheckInDetail(Long id, String singerId, int type, String checkInTime) {
        this.id = id;
        this.singerId = singerId;
        this.type = type;
        this.checkInTime = checkInTime;
    }

    public SingerCheckInDetail() {
    }

    /** 当天的明星打卡记录(type 1:正常打卡,2:VIP打卡) */
    public SingerCheckInDetail(String singerId, int type) {
        this.singerId = singerId;
        this.type = type;
        this.checkInTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** 从服务器同步下来的打卡日期 */
    public SingerCheckInDetail(String checkInTime) {
        // Only the date is set here; singerId stays null and type stays 0.
        this.checkInTime = checkInTime;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSingerId() {
        return this.singerId;
    }

    public void setSingerId(String singerId) {
        this.singerId = singerId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCheckInTime() {
        return this.checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

}
