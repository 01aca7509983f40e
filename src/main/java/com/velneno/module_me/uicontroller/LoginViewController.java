/*
 * Shows one of two "me" page headers inside a caller-supplied FrameLayout, depending on login
 * state, and reuses each inflated layout on later calls. Call init first: the public setters
 * forward only to the logged-in holder, and they do nothing until init has created it. The
 * logged-in holder wires its clicks to ARouter routes or an EventBus event. It reads the nickname,
 * avatar and finished-course count from AppStateManager, and starts two database counts whose
 * results arrive through RxSchedulers.compose() before being written into text views. The
 * not-logged-in holder only sends a tap on its root view to the login flow.
 */
package com.velneno.module_me.uicontroller;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.velneno.DB.db.DbLearningRecordDao;
import com.velneno.DB.db.JpWordDetailDao;
import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.book.DbLearningRecord;
import com.velneno.lib_common.db.dbModel.SingerCheckInDetail;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.FontUtil;
import com.velneno.lib_common.util.RxSchedulers;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.glide.GlideCircleTransform;
import com.velneno.lib_coremodel.event.ReviewOpenEvent;
import com.velneno.lib_coremodel.utils.LoginCheckUtils;
import com.velneno.lib_coremodel.wiget.dialog.SetPortraitPopupWindow;
import com.velneno.module_me.R;

import io.reactivex.Observable;

import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginViewController {

    /**
     * Overwritten on every init call, so it always refers to the most recent caller.
     */
    Fragment fragment;

    /**
     * Each holder is created the first time init runs with the matching status and is kept
     * afterwards, so switching login state back and forth reuses its view instead of inflating
     * again.
     */
    HolderLogged holderLogged;
    HolderNotLog holderNotLog;

    /**
     * setData runs on every call, not just on first inflation, so listeners are reassigned and the
     * counts are queried again each time the header is shown.
     */
    public void init(FrameLayout frameLayout, boolean loginStatus, Fragment fragment) {
        this.fragment = fragment;
        if (loginStatus) {
            if (null ==holderLogged ){
                // Inflated with a null parent, so the view is not yet attached and can be added to
                // the frame below.
                View view = LayoutInflater.from(frameLayout.getContext()).inflate(R.layout.include_logined, null);
                holderLogged = new HolderLogged(view);
            }
            holderLogged.setData();
            // Clearing the frame first removes the other holder's view, so both headers are never
            // stacked. It also detaches this holder's own view if it is already shown, because
            // addView on a view that still has a parent would throw.
            frameLayout.removeAllViews();
            frameLayout.addView(holderLogged.getView());

        } else {
            if ( null == holderNotLog){
                View view = LayoutInflater.from(frameLayout.getContext()).inflate(R.layout.include_not_login, null);
                holderNotLog = new HolderNotLog(view);
            }
            holderNotLog.setData();
            frameLayout.removeAllViews();
            frameLayout.addView(holderNotLog.getView());
        }
    }

    /**
     * Does nothing before a logged-in init. Through the holder it also refreshes the avatar.
     */
    public void setVipState(boolean vipState) {
        if (holderLogged != null) {
            holderLogged.setVipState(vipState);
        }
    }

    public void setAvatar(){
        if (holderLogged != null) {
            holderLogged.setAvatar();
        }
    }

    public void setNickName() {
        if (holderLogged != null) {
            holderLogged.setNickName();
        }
    }

    /**
     * The url only decides whether anything happens. The avatar still comes from the portrait URL
     * stored in AppStateManager, not from this argument.
     */
    public void setAvatarUrl(String url) {
        if (holderLogged != null && !StringUtils.isEmpty(url)){
            holderLogged.setAvatar();
        }
    }

    /**
     * Ignored until the logged-in holder exists.
     */
    public void setPoint(String text) {
        if (holderLogged!= null){
            holderLogged.setPoint(text);
        }
    }

    /**
     * Holds the logged-in layout's views, which are looked up once in the constructor and reused
     * by every refresh.
     */
    class HolderLogged {
        View view;
        ImageView iv_my_avatar;
        TextView tv_my_name;
        TextView txt_my_vip_state;
        TextView tv_my_setting;
        LinearLayout ll_punch_count;
        TextView txt_punch_count;
        LinearLayout ll_familiar_word;
        TextView txt_familiar_word;
        LinearLayout ll_finish_course;
        TextView txt_finish_course;
        TextView tv_point_my_point;

        HolderLogged(View view) {
            this.view = view;
            iv_my_avatar = view.findViewById(R.id.iv_my_avatar);
            tv_my_name = view.findViewById(R.id.tv_my_name);
            txt_my_vip_state = view.findViewById(R.id.txt_my_vip_state);
            tv_my_setting = view.findViewById(R.id.tv_my_setting);
            tv_point_my_point = view.findViewById(R.id.tv_point_my_point);
            txt_familiar_word = view.findViewById(R.id.txt_familiar_word);
            ll_familiar_word = view.findViewById(R.id.ll_familiar_word);
            txt_finish_course = view.findViewById(R.id.txt_finish_course);
            ll_finish_course = view.findViewById(R.id.ll_finish_course);
            txt_punch_count = view.findViewById(R.id.txt_punch_count);
            ll_punch_count = view.findViewById(R.id.ll_punch_count);

           FontUtil.number(txt_familiar_word);
           FontUtil.number(txt_finish_course);
           FontUtil.number(txt_punch_count);
        }

        /**
         * The finished-course count and nickname are read synchronously. The punch and
         * familiar-word counts appear later, once their background queries emit.
         */
        private void setData() {

            ll_familiar_word.setOnClickListener((View v) ->{
                UmengUtils.onEvent("word_myword_click");
                // Opens the word list with the start page extra set to 3.
                ARouter.getInstance().build("/recitation/word_list_activity")
                    .withInt("word_list_start_page", 3).
                        navigation(v.getContext());
            });
            ll_finish_course.setOnClickListener((View v) ->{
                // Has no navigation of its own; it only posts ReviewOpenEvent(1) for whichever
                // subscriber handles it.
                EventBus.getDefault().post(new ReviewOpenEvent(1));
            });

            ll_punch_count.setOnClickListener((View v) ->{
            UmengUtils.onEvent("word_checkin_click");
            ARouter.getInstance().build("/recitation/punch_list_activity").
                    navigation(v.getContext());
            });
            tv_my_setting.setOnClickListener((View v) ->{
                UmengUtils.onEvent("mine_set_click");
                // Navigates without a context, unlike the other routes here.
                ARouter.getInstance().build("/user/setting")
                        .navigation();
            });
            iv_my_avatar.setOnClickListener(v -> new SetPortraitPopupWindow(getView().getContext()).showPopupWindow());
            queryPunchCount(txt_punch_count);
            queryFamiliarWord(txt_familiar_word);

            int countCourseStudyFinish = AppStateManager.getInstance().getCountCourseStudyFinish();
            txt_finish_course.setText(String.valueOf(countCourseStudyFinish));
            String localNickName  = AppStateManager.getInstance().getLocalNickName();
            // An empty or missing nickname falls back to a fixed label. setNickName applies the
            // same rule.
            tv_my_name.setText(StringUtils.isEmpty(localNickName)? "我的":localNickName);

        }
        public View getView() {
            return view;
        }

        void setVipState(boolean vipState) {

            if (vipState) {
                txt_my_vip_state.setText("高级会员");
                txt_my_vip_state.setTextColor(ContextCompat.getColor(view.getContext(), R.color.vip_yellow));
                Drawable drawable = ContextCompat.getDrawable(view.getContext(), R.drawable.vip_status_star);
                // setCompoundDrawables draws using the drawable's own bounds, so without setting
                // them the star would have zero size and not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                txt_my_vip_state.setCompoundDrawables(drawable, null, null, null);
            } else {
                txt_my_vip_state.setText("普通用户");
                txt_my_vip_state.setTextColor(ContextCompat.getColor(view.getContext(), R.color.font_color_A4));
                // Clears the star so a downgrade does not leave the VIP icon in place.
                txt_my_vip_state.setCompoundDrawables(null, null, null, null);
            }
            setAvatar();
        }

        /**
         * A stored portrait URL takes priority and is loaded through Glide with a circular
         * transform. Otherwise the stored position picks a bundled portrait: 1 gives boy1 and 6
         * gives girl3, while any value outside 1 to 6, such as 0 or 7, keeps portrait_default.
         */
        void setAvatar() {

            String url = AppStateManager.getInstance().getLocalPortraitUrl();
            if (!StringUtils.isEmpty(url)){
                Glide.with(getView().getContext()).load(url).transform(new GlideCircleTransform()).into(iv_my_avatar);
            }else {
                int avatarPos = AppStateManager.getInstance().getAvatarIconPosition();
                int drawableId = R.drawable.portrait_default;
                switch (avatarPos) {
                    case 1:
                        drawableId = R.drawable.portrait_boy1;
                        break;
                    case 2:
                        drawableId = R.drawable.portrait_girl1;
                        break;
                    case 3:
                        drawableId = R.drawable.portrait_boy2;
                        break;
                    case 4:
                        drawableId = R.drawable.portrait_girl2;
                        break;
                    case 5:
                        drawableId = R.drawable.portrait_boy3;
                        break;
                    case 6:
                        drawableId = R.drawable.portrait_girl3;
                        break;
                }
                iv_my_avatar.setImageResource(drawableId);
            }
        }

        void setNickName() {
            String localNickName  = AppStateManager.getInstance().getLocalNickName();
            tv_my_name.setText(StringUtils.isEmpty(localNickName)? "我的":localNickName);
        }

        public void setPoint(String text) {
            tv_point_my_point.setText(text);
        }
    }


    // Counts distinct check-in dates from punched learning records and singer check-ins
    static void queryPunchCount(TextView textView) {
        // Both DAO queries run inside Observable.create. The size is emitted once and then shown
        // by the subscriber.
        Observable.create(emitter -> {
            BaseApplication baseApplication = BaseApplication.getIns();
            List<DbLearningRecord> list =  UserDBManager.getDaoSession(baseApplication).getDbLearningRecordDao().queryBuilder().
                    where(DbLearningRecordDao.Properties.IsPunched.eq(1)).list();
            List<SingerCheckInDetail> checkInList =  UserDBManager.getDaoSession(baseApplication).getSingerCheckInDetailDao().queryBuilder().list();
            // The raw set removes duplicates by equals across both tables, so a record date and a
            // check-in time merge only if their values are equal. For example, record dates d1,
            // d1, d2 plus a check-in d2 give 2. Empty tables give 0.
            HashSet hashSet = new HashSet<String>();
            for(DbLearningRecord DbLearningRecord :list){
                hashSet.add(DbLearningRecord.getDate());
            }
            for (SingerCheckInDetail singerCheckInDetail : checkInList){
                hashSet.add( singerCheckInDetail.getCheckInTime());
            }
            emitter.onNext(hashSet.size());
            emitter.onComplete();
        }).compose(RxSchedulers.compose()).subscribe(o -> textView.setText(String.valueOf(o)));
    }

    /**
     * Uses a count query, so no word rows are loaded. The long result is shown as text, with 0
     * when nothing is marked familiar.
     */
    static void queryFamiliarWord(TextView textView) {
        Observable.create(emitter -> {
            BaseApplication baseApplication = BaseApplication.getIns();
            long word_count = UserDBManager.getDaoSession(baseApplication).getJpWordDetailDao().queryBuilder().
                    where(JpWordDetailDao.Properties.IsFamiliar.eq(1)).count();
            emitter.onNext(word_count);
            emitter.onComplete();
        }).compose(RxSchedulers.compose()).subscribe(o -> textView.setText(String.valueOf(o)));
    }

    /**
     * Minimal holder: its only behavior is the login tap set in setData.
     */
    class HolderNotLog {
        View view;
        ImageView iv_my_avatar_not_log;

        HolderNotLog(View view) {
            this.view = view;
            iv_my_avatar_not_log = view.findViewById(R.id.iv_my_avatar_not_log);

        }

        private void setData() {
            // The listener sits on the root view, so a tap anywhere on the header starts the login
            // flow.
            view.setOnClickListener(v -> LoginCheckUtils.gotoLoginIn(v.getContext()));
        }
        public View getView() {
            return view;
        }
    }
}
