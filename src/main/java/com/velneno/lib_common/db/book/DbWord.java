package com.velneno.lib_common.db.book;

import com.velneno.DB.db.DaoSession;
import com.velneno.DB.db.DbWordExampleDao;
import com.velneno.DB.db.DbWordInterpretationDao;
import java.io.Serializable;
import java.util.List;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.JoinProperty;
import org.greenrobot.greendao.annotation.ToMany;

@Entity
public class DbWord implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id(autoincrement = true)
    private Long id;
    private String uid;
    private String word;
    private String pronunciation;
    private String audio;

    @ToMany(joinProperties = {
        @JoinProperty(name = "uid", referencedName = "wordId")
    })
    private List<DbWordInterpretation> wordInterpretations;

    @ToMany(joinProperties = {
        @JoinProperty(name = "uid", referencedName = "wordId")
    })
    private List<DbWordExample> wordExamples;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public DbWord(Long id, String uid, String word, String pronunciation, String audio) {
        this.id = id;
        this.uid = uid;
        this.word = word;
        this.pronunciation = pronunciation;
        this.audio = audio;
    }

    public DbWord() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getWord() {
        return this.word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getPronunciation() {
        return this.pronunciation;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public String getAudio() {
        return this.audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<DbWordInterpretation> getWordInterpretations() {
        if (wordInterpretations == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DbWordInterpretationDao targetDao = daoSession.getDbWordInterpretationDao();
            List<DbWordInterpretation> wordInterpretationsNew = targetDao._queryDbWord_WordInterpretations(uid);
            synchronized (this) {
                if (wordInterpretations == null) {
                    wordInterpretations = wordInterpretationsNew;
                }
            }
        }
        return wordInterpretations;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetWordInterpretations() {
        wordInterpretations = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<DbWordExample> getWordExamples() {
        if (wordExamples == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DbWordExampleDao targetDao = daoSession.getDbWordExampleDao();
            List<DbWordExample> wordExamplesNew = targetDao._queryDbWord_WordExamples(uid);
            synchronized (this) {
                if (wordExamples == null) {
                    wordExamples = wordExamplesNew;
                }
            }
        }
        return wordExamples;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetWordExamples() {
        wordExamples = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}
