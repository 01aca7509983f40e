/*
 * Maps one song row to a database table through greenDAO annotations. It links to a singer only by
 * the shared singer_id string; no relation object is declared. The class adds two derived helpers:
 * a string form of the numeric song id, and a static check on the hasOriginal code.
 */
package com.velneno.lib_common.db.dbModel.uColeegeBean;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

@Entity
public class Song implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id(autoincrement = true)
    private Long id;
    /**
     * Stored as an int even though singer_id is a String; getSongId bridges this for callers that
     * need text.
     */
    @Property(nameInDb = "song_id")
    private int song_id;
    @Property(nameInDb = "song_name")
    private String song_name;
    @Property(nameInDb = "singer_id")
    private String singer_id;
    private String number;
    private String videoUrl;
    /**
     * The code range is given on checkHasOriginal; the flag ints below carry no range check.
     */
    private int hasOriginal;
    private int hasException;
    private int hasRomaTone;
    private int hasTips;

    /**
     * Takes every persisted field, so there is nothing left to default.
     */
    public Song(Long id, int song_id, String song_name, String singer_id, String number, String videoUrl, int hasOriginal, int hasException, int hasRomaTone, int hasTips) {
        this.id = id;
        this.song_id = song_id;
        this.song_name = song_name;
        this.singer_id = singer_id;
        this.number = number;
        this.videoUrl = videoUrl;
        this.hasOriginal = hasOriginal;
        this.hasException = hasException;
        this.hasRomaTone = hasRomaTone;
        this.hasTips = hasTips;
    }

    public Song() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSong_id() {
        return this.song_id;
    }

    public void setSong_id(int song_id) {
        this.song_id = song_id;
    }

    public String getSong_name() {
        return this.song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getSinger_id() {
        return this.singer_id;
    }

    public void setSinger_id(String singer_id) {
        this.singer_id = singer_id;
    }

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getHasOriginal() {
        return this.hasOriginal;
    }

    public void setHasOriginal(int hasOriginal) {
        this.hasOriginal = hasOriginal;
    }

    public int getHasException() {
        return this.hasException;
    }

    public void setHasException(int hasException) {
        this.hasException = hasException;
    }

    public int getHasRomaTone() {
        return this.hasRomaTone;
    }

    public void setHasRomaTone(int hasRomaTone) {
        this.hasRomaTone = hasRomaTone;
    }

    public int getHasTips() {
        return this.hasTips;
    }

    public void setHasTips(int hasTips) {
        this.hasTips = hasTips;
    }

    public String getSongId() {
        // Decimal text of song_id: 42 gives "42" and -5 gives "-5". The value is derived on each
        // call and never stored.
        return String.valueOf(this.song_id);
    }

    /** hasOriginal 0:仅支持听 1:原声音频 2:原声视频 */
    public static boolean checkHasOriginal(int hasOriginal) {
        // Static, so it tests a raw code rather than an instance. Any non-zero value counts as
        // having an original: 0 gives false, while 1, 2 and out-of-range values such as 3 or -1
        // give true.
        return hasOriginal != 0;
    }

}
