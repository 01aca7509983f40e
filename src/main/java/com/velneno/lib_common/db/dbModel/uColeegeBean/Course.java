/*
 * Describes one course as a greenDAO row: a numeric course id, a text prefix, title and
 * description, an int type, price and goods id as strings, an audio URL and teacher details.
 * Columns for course_id and num_prefix are named explicitly through @Property, and the rest use
 * greenDAO's default names. The class adds no logic beyond accessors.
 */
package com.velneno.lib_common.db.dbModel.uColeegeBean;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

@Entity
public class Course implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id(autoincrement = true)
    private Long id;
    /**
     * Separate from the autoincrement id: id is the local row key, while course_id is a value
     * stored with the course. Nothing here makes course_id unique.
     */
    @Property(nameInDb = "course_id")
    private int course_id;
    /**
     * CourseDetail declares a column with this same name, so per-course state there can be looked
     * up by the same prefix string.
     */
    @Property(nameInDb = "num_prefix")
    private String num_prefix;
    private String title;
    private String description;
    /**
     * An int code whose values are not interpreted in this class.
     */
    private int type;
    /**
     * Kept as a String, so no numeric parsing or rounding happens on store or load. Any arithmetic
     * must parse it first.
     */
    private String price;
    private String goodsId;
    private String mp3Url;
    /**
     * teacherNo is an int, while teacherName and teacherDescription are free text; the three are
     * set independently.
     */
    private int teacherNo;
    private String teacherName;
    private String teacherDescription;

    public Course(Long id, int course_id, String num_prefix, String title, String description, int type, String price, String goodsId, String mp3Url, int teacherNo, String teacherName, String teacherDescription) {
        this.id = id;
        this.course_id = course_id;
        this.num_prefix = num_prefix;
        this.title = title;
        this.description = description;
        this.type = type;
        this.price = price;
        this.goodsId = goodsId;
        this.mp3Url = mp3Url;
        this.teacherNo = teacherNo;
        this.teacherName = teacherName;
        this.teacherDescription = teacherDescription;
    }

    public Course() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCourse_id() {
        return this.course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public String getNum_prefix() {
        return this.num_prefix;
    }

    public void setNum_prefix(String num_prefix) {
        this.num_prefix = num_prefix;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPrice() {
        return this.price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoodsId() {
        return this.goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getMp3Url() {
        return this.mp3Url;
    }

    public void setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
    }

    public int getTeacherNo() {
        return this.teacherNo;
    }

    public void setTeacherNo(int teacherNo) {
        this.teacherNo = teacherNo;
    }

    public String getTeacherName() {
        return this.teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherDescription() {
        return this.teacherDescription;
    }

    public void setTeacherDescription(String teacherDescription) {
        this.teacherDescription = teacherDescription;
    }

}
