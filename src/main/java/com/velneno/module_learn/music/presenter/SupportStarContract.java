/*
 * Declares a support-star screen. The presenter builds a header and singer cards, fetches the top
 * singer by star id, and submits a check-in support with a count. The view receives the header,
 * the card list, the top card, a not-joined state and a check-in success.
 */
package com.velneno.module_learn.music.presenter;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.module_learn.model.SingerCardBean;

import java.util.List;

public interface SupportStarContract {
        interface Presenter extends BasePresenter<View> {
                void createHeader();

                void createSingerCard();

                void queryTopSingerInfo(String starId);

                void checkInSupportStar(int star_length);
        }

        interface View extends ViewInter {
                void setHeader();

                void setSingerCardData(List<SingerCardBean> singerCardBeanList);

                void setTopSingerCard(SingerCardBean singerCardBean);

                void setHasNotJoinedClub();

                void setCheckInSupportSuccess();
        }
}
