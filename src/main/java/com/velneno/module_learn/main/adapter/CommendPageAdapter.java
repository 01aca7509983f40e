/*
 * Drives one RecyclerView of recommendation cards, mapping each CommendBaseBean subclass to a view
 * type, a layout and an inner holder that binds it. Data comes in through setCommendBeanList,
 * through position-based replacement, or through in-place updates matched by type. getItemViewType
 * picks the type from the bean's class and its isShow flag, onCreateViewHolder inflates the
 * layout, and onBindViewHolder dispatches to the holder's setupView. All holders share the
 * adapter's fragment (for context and for launches that return results), the item-more listener,
 * and the disposable list that collects on-sale countdown timers. setFragment must run before any
 * bind, and the adapter must be attached before updateCommendBean is used.
 */
package com.velneno.module_learn.main.adapter;

import static com.velneno.module_learn.main.ui.CommendPageFragment.DUB_TYPE;
import static com.velneno.module_learn.main.ui.CommendPageFragment.GONE_TYPE;
import static com.velneno.module_learn.main.ui.CommendPageFragment.MORE_TYPE;
import static com.velneno.module_learn.main.ui.CommendPageFragment.ON_SALE_TYPE;
import static com.velneno.module_learn.main.ui.CommendPageFragment.QUALITY_TYPE;
import static com.velneno.module_learn.main.ui.CommendPageFragment.SONG_TYPE;
import static com.velneno.module_learn.main.ui.CommendPageFragment.STAGE_TYPE;
import static com.velneno.module_learn.main.ui.CommendPageFragment.SUPPORT_STAR;
import static com.velneno.module_learn.main.ui.CommendPageFragment.VIDEO_TYPE;
import static com.velneno.module_learn.main.ui.CommendPageFragment.VIP_AD_TYPE;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.constant.IntentKeyConstants;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageIntentData;
import com.velneno.lib_common.dto.dub.DubVideoDTO;
import com.velneno.lib_common.dto.dub.OptimalVideoDTO;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.AppUtils;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.RxSchedulers;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.widget.BothEndsDecoration;
import com.velneno.lib_coremodel.bean.BuyVipParam;
import com.velneno.lib_coremodel.module.buy.BuyVipActivity;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStage;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.repository.local.NewStageModel;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.utils.LoginCheckUtils;
import com.velneno.lib_coremodel.utils.admodel.AdWebViewActivity;
import com.velneno.lib_coremodel.wiget.popup.BuyVIPPopWindow;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.AdapterSupportStarBinding;
import com.velneno.module_learn.model.CommendBaseBean;
import com.velneno.module_learn.model.CommendDubBean;
import com.velneno.module_learn.model.CommendMoreBean;
import com.velneno.module_learn.model.CommendOnSaleBean;
import com.velneno.module_learn.model.CommendQualityBean;
import com.velneno.module_learn.model.CommendSongBean;
import com.velneno.module_learn.model.CommendStageBean;
import com.velneno.module_learn.model.CommendVideoBean;
import com.velneno.module_learn.model.CommendVipAdBean;
import com.velneno.module_learn.model.OnSaleAdEnum;
import com.velneno.module_learn.model.OnSaleCourseBean;
import com.velneno.module_learn.model.SongRankingBean;
import com.velneno.module_learn.model.SupportStarBean;
import com.velneno.module_learn.music.adapter.SongRankAdapter;
import com.velneno.module_learn.music.ui.CommendSingerActivity;
import com.velneno.module_learn.music.ui.SongListFragment;
import com.velneno.module_learn.music.ui.SupportStarActivity;
import com.velneno.module_learn.newquality.ui.QualityIntroduceActivity;
import com.velneno.module_learn.stage.StageItemActivity;
import com.google.gson.Gson;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The holder classes are inner, not static, so they read fragment, itemMoreClickListener and
 * addDisposable straight from this adapter instance.
 */
public class CommendPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list indexed by adapter position. Null entries are allowed and are shown as the gone
     * type. It starts empty, so getItemCount is 0 until data arrives.
     */
    private List<CommendBaseBean> commendBeanList = new ArrayList<>();
    /**
     * Set in onAttachedToRecyclerView and read only by updateCommendBean to find on-screen
     * holders. It stays null until the adapter is attached.
     */
    private RecyclerView rlList;
    /**
     * Each countdown subscription started by an on-sale holder is added here, so all of them can
     * be disposed when the adapter leaves its RecyclerView.
     */
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * Shared callback for the "more" links of the stage, dub, song and more cards. While it is
     * null, those clicks reach no listener.
     */
    private RLVItemClickListener<CommendBaseBean> itemMoreClickListener;
    /**
     * Supplies every holder's Context through BaseViewHolder.getContext and launches the buy
     * activities, so their results return to this fragment.
     */
    private Fragment fragment;

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes from
     * updateCommendBeanList and addCommendBean also change the caller's list. A full data-set
     * refresh follows.
     */
    public void setCommendBeanList(List<CommendBaseBean> commendBeanList) {
        this.commendBeanList = commendBeanList;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Remembered so that updateCommendBean can look up live holders by adapter position.
        rlList = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Stops every on-sale countdown still running. The list itself is not cleared, and entries
        // that are null or already disposed are skipped.
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) disposable.dispose();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        // Restarts a countdown only for an on-sale holder whose timer was stopped on detach
        // (disposable is null) and whose position still holds an on-sale bean. A freshly bound
        // holder already has a timer from onBindViewHolder and is skipped. A holder scrolled back
        // into view is set up again from the list and recomputes the remaining time from the
        // current clock.
        if (holder instanceof OnSaleViewHolder && ((OnSaleViewHolder) holder).disposable == null
                && position != RecyclerView.NO_POSITION && commendBeanList.get(position) instanceof CommendOnSaleBean) {
            ((OnSaleViewHolder) holder).setupView((CommendOnSaleBean) commendBeanList.get(position));
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Detaching stops the per-second timer and clears its reference, which is what lets
        // onViewAttachedToWindow start it again later.
        if (holder instanceof OnSaleViewHolder) {
            ((OnSaleViewHolder) holder).stopCountdown();
        }
    }

    public void updateCommendBeanList(int position, CommendBaseBean baseBean) {
        // Replaces the bean at an existing index and rebinds only that item. List.set throws if
        // the position is outside the list.
        commendBeanList.set(position, baseBean);
        notifyItemChanged(position);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 增加推荐课程
     *
     * @param commendBaseBean
     */
    public void addCommendBean(CommendBaseBean commendBaseBean, int adCommendType) {
        // Scans for the first non-null bean whose getType equals adCommendType and puts the new
        // bean at that same index, then refreshes everything. If no bean has that type, the list
        // is unchanged and the new bean is dropped. Example: with types [A, B, C] and
        // adCommendType B, the new bean lands at index 1 and the size stays 3.
        CommendBaseBean removeObj = null;
        for (int i = 0; i < commendBeanList.size(); i++) {
            removeObj = commendBeanList.get(i);
            if (removeObj != null && removeObj.getType() == adCommendType) {
                commendBeanList.remove(removeObj);
                commendBeanList.add(i, commendBaseBean);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 更新完毕刷新推荐课件。服务器数据动态刷新
     *
     * @param baseBean
     */
    public void updateCommendBean(CommendBaseBean baseBean, int type) {
        // Pushes fresh server data straight into the visible holder of each position whose stored
        // bean has the given type. The stored bean is not replaced, so a later full bind shows the
        // list's own bean again. Requires rlList from onAttachedToRecyclerView.
        for (int i = 0; i < commendBeanList.size(); i++) {
            if (commendBeanList.get(i) == null) continue;
            int commendType = commendBeanList.get(i).getType();
            if (commendType == type) {
                RecyclerView.ViewHolder holder = rlList.findViewHolderForAdapterPosition(i);
                // A matching position with no laid-out holder ends the whole method, so later
                // positions of the same type are not visited.
                if (holder == null) return;
                // Each branch updates the holder only when both the new bean and the holder have
                // the classes of that card. A bean of a different class leaves the holder
                // untouched.
                switch (commendType) {
                    case SUPPORT_STAR: //点赞明星
                        if (baseBean instanceof SupportStarBean && (holder instanceof SupportStarHolder)) {
                            ((SupportStarHolder) holder).setupView((SupportStarBean) baseBean);
                        }
                    case ON_SALE_TYPE:
                        if (baseBean instanceof CommendOnSaleBean && holder instanceof OnSaleViewHolder) {
                            ((OnSaleViewHolder) holder).setupView((CommendOnSaleBean) baseBean);
                        }
                    case VIP_AD_TYPE:
                        if (baseBean instanceof CommendVipAdBean && (holder instanceof VipAdViewHolder)) {
                            ((VipAdViewHolder) holder).setupView((CommendVipAdBean) baseBean);
                        }
                    case DUB_TYPE:
                        if (baseBean instanceof CommendDubBean && holder instanceof DubViewHolder) {
                            ((DubViewHolder) holder).setupView((CommendDubBean) baseBean);
                        }
                    case STAGE_TYPE://阶段推一个
                        if (baseBean instanceof CommendStageBean && holder instanceof StageViewHolder) {
                            ((StageViewHolder) holder).setupView((CommendStageBean) baseBean);
                        }
                    case VIDEO_TYPE:
                        if (baseBean instanceof CommendVideoBean && holder instanceof VideoViewHolder) {
                            ((VideoViewHolder) holder).setupView((CommendVideoBean) baseBean);
                        }
                    case QUALITY_TYPE:
                        if (baseBean instanceof CommendQualityBean && holder instanceof QualityViewHolder) {
                            ((QualityViewHolder) holder).setupView((CommendQualityBean) baseBean);
                        }
                    case SONG_TYPE: //配音排行名曲
                        if (baseBean instanceof CommendSongBean && holder instanceof SongViewHolder) {
                            ((SongViewHolder) holder).setupView((CommendSongBean) baseBean);
                        }
                    case MORE_TYPE:
                        if (baseBean instanceof CommendMoreBean && holder instanceof MoreViewHolder) {
                            ((MoreViewHolder) holder).setupView();
                        }
                }
            }
        }
    }

    /**
     * Called from the countdown's onSubscribe so the adapter can dispose that timer on detach.
     */
    private void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Starts as null, but every path in the switch, including default, assigns a holder, so a
        // non-null holder is always returned.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case SUPPORT_STAR:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_support_star, parent, false);
                holder = new SupportStarHolder(view);
                break;
            case ON_SALE_TYPE: //在线vip超值活动
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_on_sale, parent, false);
                holder = new OnSaleViewHolder(view);
                break;
            case VIP_AD_TYPE: //vip推荐
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_vip_ad, parent, false);
                holder = new VipAdViewHolder(view);
                break;
            case STAGE_TYPE://阶段推一个
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_stage, parent, false);
                holder = new StageViewHolder(view);
                break;
            case VIDEO_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video, parent, false);
                holder = new VideoViewHolder(view);
                break;
            case QUALITY_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_quality, parent, false);
                holder = new QualityViewHolder(view);
                break;
            case SONG_TYPE: //配音排行名曲
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_song, parent, false);
                holder = new SongViewHolder(view);
                break;
            case MORE_TYPE: //更多
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_more, parent, false);
                holder = new MoreViewHolder(view);
                break;
            case DUB_TYPE: //配音
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dub, parent, false);
                holder = new DubViewHolder(view);
                break;
            // GONE_TYPE and any view type without its own case land here, giving an item that
            // binds nothing.
            default: //被移除adapter
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_gone, parent, false);
                holder = new GoneViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CommendBaseBean baseBean = commendBeanList.get(position);
        // Bound holders are never recycled, so each keeps its own nested adapters, tab choice and
        // countdown. Reusing one for another position would carry that state over.
        holder.setIsRecyclable(false);
        // Each branch checks the bean's class before its cast. The branch reached is the holder's
        // view type, which getItemViewType chose from the same bean's class.
        switch (holder.getItemViewType()) {
            case SUPPORT_STAR:
                if (baseBean instanceof SupportStarBean && (holder instanceof SupportStarHolder)) {
                    ((SupportStarHolder) holder).setupView((SupportStarBean) baseBean);
                }
            case ON_SALE_TYPE:
                if (baseBean instanceof CommendOnSaleBean && holder instanceof OnSaleViewHolder) {
                    ((OnSaleViewHolder) holder).setupView((CommendOnSaleBean) baseBean);
                }
            case VIP_AD_TYPE:
                if (baseBean instanceof CommendVipAdBean && (holder instanceof VipAdViewHolder)) {
                    ((VipAdViewHolder) holder).setupView((CommendVipAdBean) baseBean);
                }
            case DUB_TYPE:
                if (baseBean instanceof CommendDubBean && holder instanceof DubViewHolder) {
                    ((DubViewHolder) holder).setupView((CommendDubBean) baseBean);
                }
            case STAGE_TYPE://阶段推一个
                if (baseBean instanceof CommendStageBean) {
                    ((StageViewHolder) holder).setupView((CommendStageBean) baseBean);
                }
            case VIDEO_TYPE:
                if (baseBean instanceof CommendVideoBean) {
                    ((VideoViewHolder) holder).setupView((CommendVideoBean) baseBean);
                }
            case QUALITY_TYPE:
                if (baseBean instanceof CommendQualityBean && holder instanceof QualityViewHolder) {
                    ((QualityViewHolder) holder).setupView((CommendQualityBean) baseBean);
                }
            case SONG_TYPE: //配音排行名曲
                if (baseBean instanceof CommendSongBean) {
                    ((SongViewHolder) holder).setupView((CommendSongBean) baseBean);
                }
            case MORE_TYPE:
                if (baseBean instanceof CommendMoreBean) {
                    ((MoreViewHolder) holder).setupView();
                }
        }
    }

    /**
     * 通过位置获取类型id
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // A null bean, or one whose isShow is false, becomes GONE_TYPE, which onCreateViewHolder
        // turns into an empty gone layout. The class checks run in a fixed order and the first
        // match wins, which matters only if one bean class extends another.
        CommendBaseBean commendBean = commendBeanList.get(position);
        if (commendBean != null && commendBean.isShow()) {
            if (commendBean instanceof SupportStarBean) {
                return SUPPORT_STAR;
            }
            if (commendBean instanceof CommendOnSaleBean) {
                return ON_SALE_TYPE;
            }
            if (commendBean instanceof CommendVipAdBean) {
                return VIP_AD_TYPE;
            }
            if (commendBean instanceof CommendStageBean) {
                return STAGE_TYPE;
            }
            if (commendBean instanceof CommendDubBean) {
                return DUB_TYPE;
            }
            if (commendBean instanceof CommendVideoBean) {
                return VIDEO_TYPE;
            }
            if (commendBean instanceof CommendQualityBean) {
                return QUALITY_TYPE;
            }
            if (commendBean instanceof CommendSongBean) {
                return SONG_TYPE;
            }
            if (commendBean instanceof CommendMoreBean) {
                return MORE_TYPE;
            }
            // A visible bean of none of the listed classes gets the base adapter's default type,
            // 0.
            return super.getItemViewType(position);
        } else {
            return GONE_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        // Counts hidden and null entries too; they take up positions but render as gone items.
        return commendBeanList.size();
    }

    /**
     * Common base for the cards that can collapse themselves; MoreViewHolder does not extend it.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Reads the context through the adapter's fragment. It is null while the fragment is not
         * attached, and it fails if setFragment was never called.
         */
        protected Context getContext() {
            return fragment.getContext();
        }

        /**
         * Hiding sets GONE and shrinks width, height and top margin to zero, so the collapsed item
         * leaves no gap. Showing restores wrap-content height, full width and a 22 dp top margin
         * converted by DisplayUtil. The cast holds because items are inflated with the
         * RecyclerView as their parent.
         */
        public void setVisibility(boolean visible) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visible) {
                itemView.setVisibility(View.VISIBLE);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.topMargin = DisplayUtil.dip2px(getContext(), 22);
            } else {
                itemView.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
                layoutParams.topMargin = 0;
            }
            // Setting the params again makes the changed size and margin take effect in the next
            // layout.
            itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 支持明星
     */
    class SupportStarHolder extends BaseViewHolder {
        /**
         * Bound once in the constructor and reused by every setupView call.
         */
        AdapterSupportStarBinding mBinding;

        SupportStarHolder(View itemView) {
            super(itemView);
            mBinding = DataBindingUtil.bind(itemView);
        }

        void setupView(final SupportStarBean starBean) {
            // Without club membership, the card shows only a background image. With membership, it
            // shows the singer group filled from the singer card through data binding.
            if (!starBean.isHasJoinedClub()) {
                mBinding.groupSinger.setVisibility(View.GONE);
                mBinding.ivSupportStarBg.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load("http://cdn.example/hanyu/star/daka9-29.png").into(mBinding.ivSupportStarBg);
            } else {
                mBinding.ivSupportStarBg.setVisibility(View.GONE);
                mBinding.groupSinger.setVisibility(View.VISIBLE);
                mBinding.setSingerCard(starBean.getSingerCardBean());
            }
            // The analytics event fires on every tap, before the login check.
            itemView.setOnClickListener(v -> {
                UmengUtils.onEvent("idol_enter_click");
                if (LoginCheckUtils.canUseFunction(getContext())) {
                    // After the login check, the star page opens directly once the recommendation
                    // screen is flagged as seen or the user has joined, and this branch also sets
                    // the flag. Otherwise the singer recommendation activity opens, and this code
                    // leaves the flag unset.
                    if (AppStateManager.getInstance().isShowedCommendSinger() || starBean.isHasJoinedClub()) {
                        AppStateManager.getInstance().setShowedCommendSinger();
                        Intent intent = new Intent(itemView.getContext(), SupportStarActivity.class);
                        getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(itemView.getContext(), CommendSingerActivity.class);
                        getContext().startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * 公司vip
     */
    public class VipAdViewHolder extends BaseViewHolder {
        private RoundedImageView layoutMyBuyVip;
        private ImageView ivAdVipLight;
        private FrameLayout flVipAd;
        /**
         * Kept so checkIsShow can read the VIP state of the bean bound last.
         */
        private CommendVipAdBean vipAdBean;

        VipAdViewHolder(View itemView) {
            super(itemView);
            layoutMyBuyVip = itemView.findViewById(R.id.layout_my_buy_vip);
            ivAdVipLight = itemView.findViewById(R.id.iv_ad_vip_light);
            flVipAd = itemView.findViewById(R.id.fl_vip_ad);
        }

        void setupView(CommendVipAdBean vipAdBean) {
            this.vipAdBean = vipAdBean;
            // Visibility is decided first, so a hidden card is still filled in and wired.
            checkIsShow();
            // The image comes from an online parameter parsed as BuyVipParam JSON. A non-empty
            // myPagePic URL is loaded; otherwise the bundled drawable is used. When the parameter
            // is empty, no image is loaded here and the layout's own source stays. Any exception
            // during parsing or loading is caught and only printed.
            String buy_vip_param = OnlineParamUtil.getString("buy_vip_param", "");
            if (!StringUtils.isEmpty(buy_vip_param)) {
                try {
                    Gson gson = new Gson();
                    BuyVipParam buyVipParam = gson.fromJson(buy_vip_param, BuyVipParam.class);
                    if (!StringUtils.isEmpty(buyVipParam.getMyPagePic()))
                        Glide.with(getContext()).load(buyVipParam.getMyPagePic()).into(layoutMyBuyVip);
                    else
                        Glide.with(getContext()).load(R.drawable.my_vipad).into(layoutMyBuyVip);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), BuyVipActivity.class);
                intent.putExtra("path", "课程模块推荐");
                intent.putExtra("buyVipRoute", 1);
                // Launched through the fragment with REQUEST_BUY_VIP, so the purchase result is
                // delivered to the fragment.
                fragment.startActivityForResult(intent, IntentKeyConstants.REQUEST_BUY_VIP);
            });
        }

        public void checkIsShow() {
            // Shown only to a logged-in user whose bound bean says not VIP. Logged-out users and
            // VIPs get the collapsed item.
            if (AppStateManager.getInstance().isLoggedIn() && !vipAdBean.isVip()) {
                setVisibility(true);
            } else {
                setVisibility(false);
            }
        }
    }


    /**
     * Shows one sale course with a live countdown to its end time. The card hides itself when the
     * sale has ended, when the end time cannot be parsed, or when the countdown finishes.
     */
    public class OnSaleViewHolder extends BaseViewHolder {
        private TextView txtOnSaleTitle;
        private TextView txtEndTime;
        private LinearLayout llEndTime;
        private RoundedImageView rivOnSaleCourse;
        private TextView txtOnSaleCourseTitle;
        private TextView txtOnSaleCourseTeacher;
        private TextView txtOnSaleCourseSupplement;
        /**
         * Non-null exactly while this holder's countdown runs. It is set in onSubscribe, cleared
         * by stopCountdown, and checked so a rebind does not start a second timer.
         */
        private Disposable disposable;
        private ConstraintLayout clOnSale;

        public OnSaleViewHolder(View itemView) {
            super(itemView);
            txtOnSaleTitle = itemView.findViewById(R.id.txt_onSale_title);
            txtEndTime = itemView.findViewById(R.id.txt_endTime);
            llEndTime = itemView.findViewById(R.id.ll_endTime);
            rivOnSaleCourse = itemView.findViewById(R.id.riv_onSale_course);
            txtOnSaleCourseTitle = itemView.findViewById(R.id.txt_onSale_course_title);
            txtOnSaleCourseTeacher = itemView.findViewById(R.id.txt_onSale_course_teacher);
            txtOnSaleCourseSupplement = itemView.findViewById(R.id.txt_onSale_course_supplement);
            clOnSale = itemView.findViewById(R.id.cl_onSale);
        }

        /**
         * Without an oscb, only checkIsShow runs and the card stays collapsed.
         */
        void setupView(CommendOnSaleBean commendOnSaleBean) {
            OnSaleCourseBean oscb = commendOnSaleBean.getOscb();
            checkIsShow(commendOnSaleBean);
            if (oscb != null) {
                txtOnSaleTitle.setText(CheckUtil.notNull(oscb.getItemTitle()));
                txtOnSaleCourseTitle.setText(CheckUtil.notNull(oscb.getTitle()));
                txtOnSaleCourseTeacher.setText(CheckUtil.notNull(oscb.getTeacher()));
                txtOnSaleCourseSupplement.setText(CheckUtil.notNull(oscb.getSupplementContent()));
                Glide.with(getContext()).load(oscb.getCourseIcon()).into(rivOnSaleCourse);
                try {
                    // The end time is parsed with the pattern yyyy-MM-dd HH:mm:ss in the device's
                    // default time zone. A null or malformed value throws, and the catch below
                    // hides the card.
                    SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
                    sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
                    Date endTime = sdf.parse(oscb.getSaleEndTime());
                    // Both times are whole seconds, truncated, so their difference is the number
                    // of countdown ticks. Example: an end 90,061 seconds from now gives different
                    // = 90061.
                    long currentTime = System.currentTimeMillis() / 1000;
                    long endStamp = endTime.getTime() / 1000;
                    if (endStamp > currentTime) {
                        long different = endStamp - currentTime;
                        // RxJava calls onSubscribe synchronously during subscribe, so disposable
                        // is already set when this method returns, and a second bind sees it.
                        if (disposable == null) {
                            // interval emits 0, 1, 2, … once a second. take(different) stops after
                            // exactly different values, the last being aLong = different − 1,
                            // which leaves 1 second remaining; onComplete then runs.
                            Observable.interval(1, TimeUnit.SECONDS)
                                    .take(different)
                                    .compose(RxSchedulers.compose())
                                    .subscribe(new Observer<Long>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            disposable = d;
                                            addDisposable(d);
                                        }

                                        @Override
                                        public void onNext(Long aLong) {
                                            // Splits the remaining seconds into days, hours,
                                            // minutes and seconds. Example: 90061 gives day 1;
                                            // hour 90061/3600 = 25 minus 24 = 1; minute 1501 minus
                                            // 1440 minus 60 = 1; second 90061 minus 86400 minus
                                            // 3600 minus 60 = 1.
                                            long remaining = different - aLong;
                                            Long day = remaining / 60 / 60 / 24;
                                            Long hour = remaining / 60 / 60 - day * 24;
                                            Long minute = remaining / 60 - day * 24 * 60 - hour * 60;
                                            Long second = remaining - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;
                                            // Values up to 9 get a leading zero, so the example
                                            // shows 01 days and 01:01:01. A day count of 100 or
                                            // more prints as is.
                                            txtEndTime.setText(String.format("%s天 %s:%s:%s", day <= 9 ? "0" + day : day, hour <= 9 ? "0" + hour : hour, minute <= 9 ? "0" + minute : minute, second <= 9 ? "0" + second : second));
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onComplete() {
                                            // Runs after the last tick, when the sale end has been
                                            // reached, and collapses the card.
                                            if (commendOnSaleBean != null)
                                                setVisibility(false);
                                        }
                                    });
                        }
                        // The click listener is set on every bind where the sale is still running,
                        // even when a timer is already active, so it always uses the newest oscb.
                        itemView.setOnClickListener(v -> {
                            UmengUtils.onEvent("class_btn_discount_click");
                            // Routes by oscb type, and "hljc" is handled first, based on the
                            // quality show state. State "3" opens the quality introduce page for
                            // course "HLJC". State "2" opens the prompt web page, or shows a toast
                            // when no path is stored. Any other state does nothing.
                            if (StringUtils.equals(oscb.getType(), "hljc")) {
                                String qualityShowState = AppStateManager.getInstance().getQualityShowState();
                                if (StringUtils.equals(qualityShowState, "3")) {
                                    ItemCourse hljcItemCourse = CourseModel.getInstance().getVideoItemCourse("HLJC");
                                    Intent intent = new Intent(getContext(), QualityIntroduceActivity.class);
                                    intent.putExtra("course", hljcItemCourse.getCourse());
                                    intent.putExtra("buy_quality_route", 5);
                                    getContext().startActivity(intent);
                                } else if (StringUtils.equals(qualityShowState, "2")) {
                                    String qualityPromptPath = AppStateManager.getInstance().getQualityPromptPath();
                                    if (!StringUtils.isEmpty(qualityPromptPath)) {
                                        Intent intent = new Intent(getContext(), AdWebViewActivity.class);
                                        intent.putExtra("h5Url", qualityPromptPath);
                                        getContext().startActivity(intent);
                                    } else {
                                        ToastUtils.showShortToast("产品已下架，如有问题请咨询客服");
                                    }
                                }
                            } else if (QualityModel.getInstance().isQualityCourse(oscb.getType().toUpperCase())) {
                                // Any other type that QualityModel recognises as a quality course,
                                // after uppercasing, opens that course's introduce page through
                                // the fragment with REQUEST_BUY_QUALITY, so the purchase result
                                // returns there.
                                ItemCourse videoItemCourse = CourseModel.getInstance().getVideoItemCourse(oscb.getType().toUpperCase());
                                Intent intent = new Intent(getContext(), QualityIntroduceActivity.class);
                                intent.putExtra("course", videoItemCourse.getCourse());
                                intent.putExtra("buy_quality_route", 5);
                                fragment.startActivityForResult(intent, IntentKeyConstants.REQUEST_BUY_QUALITY);
                            } else if (StringUtils.equals(oscb.getType(), OnSaleAdEnum.app_store.getTypeName())) {
                                // The app_store type opens the rating flow with the item's h5Url.
                                // All remaining types open the web view with its URL, title and
                                // subtitle.
                                AppUtils.goRate(getContext(), oscb.getH5Url());
                            } else {
                                Intent intent = new Intent(getContext(), AdWebViewActivity.class);
                                intent.putExtra("h5Url", oscb.getH5Url());
                                intent.putExtra("title", oscb.getTitle());
                                intent.putExtra("description", oscb.getSubTitle());
                                getContext().startActivity(intent);
                            }
                        });
                    } else {
                        // The sale end is now or already past, so the card collapses and no timer
                        // or click listener is set.
                        setVisibility(false); //不显示在line
                    }
                } catch (Exception e) {
                    // Any failure while parsing or setting up collapses the card rather than
                    // leaving a stale countdown text.
                    e.printStackTrace();
                    setVisibility(false);
                }
            }
        }


        /**
         * Visibility rules: no oscb hides the card, and type "h5" always shows it. Any other type
         * shows only when it names a known course that is still locked and the user is logged in.
         */
        public void checkIsShow(CommendOnSaleBean commendOnSaleBean) {
            if (commendOnSaleBean.getOscb() == null) {
                setVisibility(false);
                return;
            }
            String type = commendOnSaleBean.getOscb().getType();
            // The comparison is case-sensitive, so only the exact type "h5" takes this branch.
            if (TextUtils.equals(type, "h5")) { //H5链接为app打开外链
                setVisibility(true);
                return;
            }
            // The type is uppercased to form the course key, the same form the click routing uses
            // for its lookup.
            ItemCourse videoItemCourse = CourseModel.getInstance().getVideoItemCourse(type.toUpperCase());
            if (videoItemCourse != null && !videoItemCourse.isUnlock() && AppStateManager.getInstance().isLoggedIn()) {
                setVisibility(true);
            } else {
                setVisibility(false);
            }
        }

        /**
         * Does nothing when no timer runs. Nulling the field lets onViewAttachedToWindow and
         * setupView start a new timer later.
         */
        private void stopCountdown() {
            if (disposable != null) {
                disposable.dispose();
                disposable = null;
            }
        }
    }


    /**
     * 兴趣课程
     */
    class StageViewHolder extends BaseViewHolder {
        /**
         * Nested list of stage items, given a new adapter and layout manager on every bind with a
         * non-null list.
         */
        private RecyclerView rlStage;
        private TextView txtStageMore;
        /**
         * Kept as a field so the unlock listener can dismiss the popup it belongs to.
         */
        BuyVIPPopWindow buyVIPPopWindow;

        public StageViewHolder(View itemView) {
            super(itemView);
            rlStage = itemView.findViewById(R.id.rl_stage);
            txtStageMore = itemView.findViewById(R.id.txt_more_course);
        }

        /**
         * Nested scrolling is off, so the inner vertical list does not scroll on its own inside
         * the outer RecyclerView. When the stage list is null, nothing is set and the listeners
         * from an earlier bind stay.
         */
        void setupView(CommendStageBean stageBean) {
            rlStage.setNestedScrollingEnabled(false);
            List<ItemStage> stageList = stageBean.getStageList();
            if (stageList != null) {
                LearnStageAdapter adapter = new LearnStageAdapter();
                adapter.setStageList(stageList);
                LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
                manager.setOrientation(RecyclerView.VERTICAL);
                rlStage.setLayoutManager(manager);
                rlStage.setAdapter(adapter);
                // The more link needs a usable login before it logs the analytics event and
                // forwards the bean and this holder's current position.
                txtStageMore.setOnClickListener(v -> {
                    if (!LoginCheckUtils.canUseFunction(getContext())) return;
                    UmengUtils.onEvent("class_moreclass_click", "兴趣课程");
                    if (itemMoreClickListener != null)
                        itemMoreClickListener.itemClick(v, stageBean, getAdapterPosition());
                });
                // A stage opens directly when it is unlocked, its course was bought, or the user
                // is PRO; otherwise the purchase popup appears. The login check gates both paths,
                // but the analytics event below fires on every tap.
                adapter.setItemClickListener((view, stage, position) -> {
                    if (LoginCheckUtils.canUseFunction(getContext())) {
                        if (stage.isStageUnlock() || NewStageModel.checkCourseIsBuy(stage.getCourse_id()) || AppStateManager.getInstance().isPRO())
                            gotoStageItemActivity(stage, position);
                        else showBuyStagePop(stage, position);
                    }
                    UmengUtils.onEvent("class_interestclass_click", String.format("%s - %s", stage.getNumber(), position));
                });
            }
        }

        private void showBuyStagePop(ItemStage stage, int position) {
            // Builds the popup for this stage with its title. On a successful unlock it shows a
            // toast, opens the stage and dismisses itself; a false unlock leaves the popup open.
            buyVIPPopWindow = new BuyVIPPopWindow.Builder()
                    .setStage(stage)
                    .setTag("兴趣课程: " + stage.getStage_title())
                    .setType(19)
                    .setTitle(stage.getStage_title())
                    .setUnLockListener(unlock -> {
                        if (unlock) {
                            ToastUtils.showShortToast("购买成功");
                            gotoStageItemActivity(stage, position);
                            buyVIPPopWindow.dismiss();
                        }
                    })
                    .init(getContext());
            buyVIPPopWindow.showPopupWindow();
        }

        /**
         * Packs the stage's course id and number, stage id and number, dialogue flag and title
         * into one StageIntentData extra under "intentData".
         */
        private void gotoStageItemActivity(ItemStage stage, int position) {
            Intent intent = new Intent(getContext(), StageItemActivity.class);
            StageIntentData data = new StageIntentData();
            data.setCourseId(stage.getStage().getCourse_id());
            data.setCourseNum(stage.getCourseNumber());
            data.setStageId(stage.getStage_id());
            data.setStageNum(stage.getNumber());
            data.setHasDialogue(stage.getHas_dialogue());
            data.setStageTitle(stage.getStage_title());
            intent.putExtra("intentData", data);
            getContext().startActivity(intent);
        }
    }

    /**
     * quality课程
     */
    public class QualityViewHolder extends BaseViewHolder {
        private TextView txtDiscount;
        private TextView txtTitle;
        private RecyclerView rlQuality;

        public QualityViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_title);
            txtDiscount = itemView.findViewById(R.id.txt_discount);
            rlQuality = itemView.findViewById(R.id.rl_quality);
        }

        /**
         * Visibility follows the list: null or empty collapses the card. A non-null empty list
         * still gets an adapter below.
         */
        void setupView(CommendQualityBean qualityBean) {
            List<ItemCourse> qualityCourse = qualityBean.getQualityCourse();
            checkIsShow(qualityCourse);
            if (qualityCourse != null) {
                CommendQualityAdapter qualityAdapter = new CommendQualityAdapter(qualityCourse);
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                manager.setOrientation(RecyclerView.VERTICAL);
                rlQuality.setLayoutManager(manager);
                rlQuality.setAdapter(qualityAdapter);
                // Uses the first title entry when the array is non-empty, and the built-in default
                // title otherwise.
                if (qualityBean.getTitle() != null && qualityBean.getTitle().length > 0)
                    txtTitle.setText(qualityBean.getTitle()[0]);
                else
                    txtTitle.setText("系统进阶");
                // The discount label shows only when a discount exists and the user is logged in.
                // PRO users see its second value and others its first. For example, a discount
                // with first 8 and second 7 shows 7 to a PRO user.
                if (qualityBean.getDiscount() != null && LoginCheckUtils.isLogged()) {
                    //判断是专业版还是完美版
                    txtDiscount.setVisibility(View.VISIBLE);
                    if (AppStateManager.getInstance().isPRO()) {
                        txtDiscount.setText(String.format("限时%s折", qualityBean.getDiscount().second));
                    } else {
                        txtDiscount.setText(String.format("限时%s折", qualityBean.getDiscount().first));
                    }
                } else {
                    txtDiscount.setVisibility(View.GONE);
                }
                // Tapping a course logs its quality name and opens the introduce page by the
                // course's number prefix.
                qualityAdapter.setItemClickListener(new RLVItemClickListener<ItemCourse>() {
                    @Override
                    public void itemClick(View view, ItemCourse itemCourse, int position) {
                        UmengUtils.onEvent("quality_calss_recommend_click", QualityModel.getInstance().getQualityName(itemCourse.getNum_prefix()));
                        QualityModel.getInstance().gotoQualityIntroduce(getContext(), itemCourse.getNum_prefix(), "课程页面推荐课程", 1);
                    }
                });
            }
        }

        /**
         * 根据课程列表判断是否显示
         *
         * @param itemCourses
         */
        void checkIsShow(List<ItemCourse> itemCourses) {
            setVisibility(itemCourses != null && itemCourses.size() > 0);
        }
    }


    /**
     * 配音 Holder
     */
    public class DubViewHolder extends BaseViewHolder {
        private TextView txtHotTitle;
        private TextView txtOptimalTitle;
        private TextView txtMoreDub;
        /**
         * True while the hot-list adapter is attached to rlDub and false while the optimal adapter
         * is; the tab clicks flip it.
         */
        private boolean isShowHotList;
        private RecyclerView rlDub;
        /**
         * Both nested adapters are created once per holder and afterwards only get new data, which
         * relies on holders never being recycled.
         */
        private DubListAdapter dubListAdapter;
        private OptimalDubListAdapter optimalDubListAdapter;

        DubViewHolder(View itemView) {
            super(itemView);
            txtHotTitle = itemView.findViewById(R.id.txt_hot_title);
            txtOptimalTitle = itemView.findViewById(R.id.txt_optimal_title);
            txtMoreDub = itemView.findViewById(R.id.txt_more_dub);
            rlDub = itemView.findViewById(R.id.rl_dub);
        }

        void setupView(CommendDubBean songBean) {
            rlDub.setNestedScrollingEnabled(false);
            // A new two-column grid manager is set on every bind.
            GridLayoutManager manager = new GridLayoutManager(itemView.getContext(), 2);
            rlDub.setLayoutManager(manager);
            List<DubVideoDTO> dubVideoDTOList = songBean.getDubVideoDTOList();
            // The first bind that has a hot list creates its adapter, attaches it and marks the
            // hot tab as shown. Later binds only replace its data.
            if (dubVideoDTOList != null && dubListAdapter == null) {
                dubListAdapter = new DubListAdapter();
                dubListAdapter.addDubList(dubVideoDTOList);
                rlDub.setAdapter(dubListAdapter);
                dubListAdapter.setItemClickListener(new RLVItemClickListener<DubVideoDTO>() {
                    @Override
                    public void itemClick(View view, DubVideoDTO obj, int position) {
                        if (LoginCheckUtils.canUseFunction(getContext()))
                            ARouter.getInstance().build("/dub/dubVideoDetail").withInt("video_id", obj.getId()).navigation();
                    }
                });
                isShowHotList = true;
                //更新页面
                dubListAdapter.notifyDataSetChanged();
            } else if (dubListAdapter != null && dubVideoDTOList != null) {
                dubListAdapter.updateDubList(dubVideoDTOList);
            }
            List<OptimalVideoDTO> optimalVideoDTOList = songBean.getOptimalVideoDTOList();
            // The optimal adapter is created and filled but not attached; it reaches rlDub only
            // when the optimal tab is tapped. Later binds clear it and fill it again.
            if (optimalVideoDTOList != null && optimalDubListAdapter == null) {
                optimalDubListAdapter = new OptimalDubListAdapter();
                optimalDubListAdapter.addDubList(optimalVideoDTOList);
                optimalDubListAdapter.setItemClickListener(new RLVItemClickListener<OptimalVideoDTO>() {
                    @Override
                    public void itemClick(View view, OptimalVideoDTO obj, int position) {
                        if (LoginCheckUtils.canUseFunction(getContext()))
                            ARouter.getInstance().build("/dub/dubPersonalDetail").withInt("video_id", obj.getId()).navigation();
                    }
                });
            } else if (optimalDubListAdapter != null && optimalVideoDTOList != null) {
                optimalDubListAdapter.clearDubList();
                optimalDubListAdapter.addDubList(optimalVideoDTOList);
            }
            // Forwards the dub bean and this holder's current adapter position to the shared more
            // listener.
            txtMoreDub.setOnClickListener(v -> {
                if (itemMoreClickListener != null)
                    itemMoreClickListener.itemClick(v, songBean, getAdapterPosition());
            });
            // Tapping the tab already shown does nothing. Otherwise the hot adapter is swapped in,
            // the flag flips and the two titles swap styles; the optimal tab below mirrors this.
            txtHotTitle.setOnClickListener(v -> {
                if (!isShowHotList && dubListAdapter != null) {
                    rlDub.setAdapter(dubListAdapter);
                    isShowHotList = !isShowHotList;
                    setTitleSelected(txtOptimalTitle, false);
                    setTitleSelected(txtHotTitle, true);
                    UmengUtils.onEvent("class_peiyin_click", "热门配音");
                }
            });

            txtOptimalTitle.setOnClickListener(v -> {
                if (isShowHotList && optimalDubListAdapter != null) {
                    rlDub.setAdapter(optimalDubListAdapter);
                    isShowHotList = !isShowHotList;
                    setTitleSelected(txtOptimalTitle, true);
                    setTitleSelected(txtHotTitle, false);
                    UmengUtils.onEvent("class_peiyin_click", "最佳作品");
                }
            });
        }

        /**
         * Selected titles use color 48, 16 sp and bold; unselected ones use color A4, 14 sp and
         * the default typeface.
         */
        private void setTitleSelected(TextView txtTitle, boolean select) {
            if (select) {
                txtTitle.setTextColor(getContext().getResources().getColor(R.color.font_color_48));
                txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                txtTitle.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                txtTitle.setTextColor(getContext().getResources().getColor(R.color.font_color_A4));
                txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                txtTitle.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    /**
     * 配音名曲
     */
    class SongViewHolder extends BaseViewHolder {
        private TextView txtHotWeek;
        private TextView txtNewSong;
        private TextView txtMoreSong;
        /**
         * True while the week list is displayed. It stays false until the adapter is first built.
         */
        private boolean isShowHotList;
        private RecyclerView rvSong;
        /**
         * One adapter serves both tabs; switching tabs replaces its data rather than swapping
         * adapters.
         */
        private SongRankAdapter songAdapter;

        public SongViewHolder(View itemView) {
            super(itemView);
            txtHotWeek = itemView.findViewById(R.id.txt_hot_week);
            txtNewSong = itemView.findViewById(R.id.txt_new_song);
            txtMoreSong = itemView.findViewById(R.id.txt_more_song);
            rvSong = itemView.findViewById(R.id.rl_song);
        }

        /**
         * A new vertical layout manager is set on every bind, and nested scrolling is off so the
         * outer list handles scrolling.
         */
        void setupView(CommendSongBean songBean) {
            rvSong.setNestedScrollingEnabled(false);
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
            rvSong.setLayoutManager(manager);
            List<SongRankingBean> weekSongList = songBean.getWeekSongList();
            // Built once per holder; later binds refresh it with the selected tab's list.
            if (weekSongList != null && songAdapter == null) {
                songAdapter = new SongRankAdapter(weekSongList, SongListFragment.WEEK_LIST);
                rvSong.setAdapter(songAdapter);
                songAdapter.setItemClickListener(new RLVItemClickListener<SongRankingBean>() {
                    @Override
                    public void itemClick(View view, SongRankingBean obj, int position) {
                        if (LoginCheckUtils.canUseFunction(getContext()))
                            ARouter.getInstance().build("/learn/music_play_activity").withString("song_id", obj.getId() + "").navigation();
                    }
                });
                isShowHotList = true;
            } else if (songAdapter != null && weekSongList != null) {
                // Later binds load whichever list the current tab selects, so a rebind does not
                // reset the tab.
                songAdapter.updateSongList(isShowHotList ? weekSongList : songBean.getNewSongList());
            }
            txtMoreSong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemMoreClickListener != null)
                        itemMoreClickListener.itemClick(v, songBean, getAdapterPosition());
                }
            });
            txtNewSong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only while the week list is shown. It sets the same adapter again,
                    // loads the new-song list into it, flips the flag and restyles the tabs. The
                    // hot-week tab below does the reverse with the week list.
                    if (isShowHotList && songAdapter != null) {
                        rvSong.setAdapter(songAdapter);
                        songAdapter.updateSongList(songBean.getNewSongList());
                        isShowHotList = !isShowHotList;
                        setTitleSelected(txtHotWeek, false);
                        setTitleSelected(txtNewSong, true);
                        UmengUtils.onEvent("class_peiyin_click", "热门配音");
                    }
                }
            });
            txtHotWeek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isShowHotList && songAdapter != null) {
                        rvSong.setAdapter(songAdapter);
                        songAdapter.updateSongList(songBean.getWeekSongList());
                        isShowHotList = !isShowHotList;
                        setTitleSelected(txtHotWeek, true);
                        setTitleSelected(txtNewSong, false);
                        UmengUtils.onEvent("class_peiyin_click", "最佳作品");
                    }
                }
            });
        }

        /**
         * Same styles as the dub card's titles: the selected title is larger and bold, the other
         * is smaller and regular.
         */
        private void setTitleSelected(TextView txtTitle, boolean select) {
            if (select) {
                txtTitle.setTextColor(getContext().getResources().getColor(R.color.font_color_48));
                txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                txtTitle.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                txtTitle.setTextColor(getContext().getResources().getColor(R.color.font_color_A4));
                txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                txtTitle.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    /**
     * 精品课程
     */
    class VideoViewHolder extends BaseViewHolder {
        /**
         * Horizontal row of course cards.
         */
        private TextView txtVideoTitle;
        private RecyclerView rlVideoCourse;
        private VideoV5Adapter adapter;

        public VideoViewHolder(View itemView) {
            super(itemView);
            txtVideoTitle = itemView.findViewById(R.id.txt_video_title);
            rlVideoCourse = itemView.findViewById(R.id.rl_video_course);
        }

        void setupView(CommendVideoBean videoBean) {
            List<ItemCourse> videoList = videoBean.getVideoList();
            // The manager, decoration and adapter are set only on the first bind that has a list,
            // so the decoration is never added twice. Later binds keep the adapter and list from
            // that first bind.
            if (videoList != null && adapter == null) {
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                manager.setOrientation(RecyclerView.HORIZONTAL);
                adapter = new VideoV5Adapter(videoList);
                // The decoration's size is 16 dp converted to pixels by DisplayUtil.
                BothEndsDecoration decoration = new BothEndsDecoration(DisplayUtil.dip2px(getContext(), 16f));
                rlVideoCourse.addItemDecoration(decoration);
                rlVideoCourse.setLayoutManager(manager);
                rlVideoCourse.setAdapter(adapter);
            }
        }
    }

    /**
     * Placeholder for hidden or unknown beans: it holds the inflated gone layout and binds
     * nothing.
     */
    class GoneViewHolder extends BaseViewHolder {
        public GoneViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 更多
     */
    class MoreViewHolder extends RecyclerView.ViewHolder {
        /**
         * Extends RecyclerView.ViewHolder directly, so it has no setVisibility or fragment
         * context.
         */
        public MoreViewHolder(View itemView) {
            super(itemView);
        }

        void setupView() {
            itemView.setOnClickListener(v -> {
                UmengUtils.onEvent("class_moreclass_click", "更多按钮");
                if (itemMoreClickListener != null) {
                    // The listener receives a freshly built CommendMoreBean rather than the bean
                    // stored at this position.
                    CommendMoreBean commendMoreBean = new CommendMoreBean();
                    itemMoreClickListener.itemClick(v, commendMoreBean, this.getAdapterPosition());
                }
            });
        }
    }

    /**
     * Returns the live list, not a copy. Changes made through it skip the adapter's notify calls.
     */
    public List<CommendBaseBean> getCommendBeanList() {
        return commendBeanList;
    }

    /**
     * Can be set or replaced at any time. Holders read the field when clicked, so a later listener
     * also applies to cards bound earlier.
     */
    public void setItemMoreClickListener(RLVItemClickListener<CommendBaseBean> itemMoreClickListener) {
        this.itemMoreClickListener = itemMoreClickListener;
    }
}
