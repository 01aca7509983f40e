/*
 * Declares the contract for a singer's home page. The presenter reads a singer from the local
 * database or online, joins the singer's club, sends a support count, deletes an idol or moves one
 * up or down, saves a joined star, and lists the singer's dub videos. Each result comes back
 * through a matching View callback, and setNotJoinedClub covers the not-joined case.
 * queryRelatedStage is the one method that returns its value, a long, directly.
 */
package com.velneno.module_learn.music.presenter;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.lib_common.dto.dub.DubVideoDTO;
import com.velneno.module_learn.model.SingerCardBean;

import java.util.ArrayList;

public interface SingerHomePageContract {
    interface View extends ViewInter {
        void setSingerFromDb(SingerCardBean singer);

        void setSingerDetail(SingerCardBean singer);

        void setJoinedSuccess(String starId);

        void setNotJoinedClub();

        void topStarSuccess();

        void downStarSuccess();

        void setCheckInSupportSuccess(int supportCount);

        void queryDubSuccess(ArrayList<DubVideoDTO> dubVideoDTOS);

        void quitClubSuccess();
    }

    interface Presenter extends BasePresenter<View> {
        void querySingerFromDb(String singerId);

        void querySingerOnline(String singerId);

        void joinSingerClub(String singerId);

        void supportStar(int supportCount, String songId);

        void deleteIdol(String singerId, String songId);

        void upIdol(String singerId);

        void downIdol(String singerId);

        long queryRelatedStage(String songId);

        void saveJoinedStar(SingerCardBean data);

        void querySingerDubList(String singerId);
    }
}
