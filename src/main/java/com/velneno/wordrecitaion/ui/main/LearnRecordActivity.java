/*
 * Shows a calendar of the user's check-in days and support days, with a count of marked days, a
 * looping animation and a share popup. setupView asks the view model for check-in dates. The first
 * observer stores them and shows their count, then asks for support records. The second observer
 * merges both lists into calendar schemes, marks days that appear in both, and replaces the count
 * with the number of distinct marked days. That second observer reads dateList, so it depends on
 * the support query being started only from the first observer. Tapping a check-in day opens the
 * result screen in history mode; tapping any other past or future day shows a toast.
 */
package com.velneno.wordrecitaion.ui.main;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.velneno.lib_common.common.BaseLifecycleActivity;
import com.velneno.lib_common.util.DateUtils;
import com.velneno.lib_common.util.FontUtil;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_coremodel.utils.shareUtil.ShareUtil;
import com.velneno.wordrecitaion.R;
import com.velneno.wordrecitaion.ui.result.RecitationResultActivity;
import com.velneno.wordrecitaion.ui.result.RecitationSharePop;
import com.velneno.wordrecitaion.viewmodel.LearnRecordViewModel;
import com.haibin.calendarview.CalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

/**
 * 学习记录页面
 */
@Route(path = "/recitation/punch_list_activity")
public class LearnRecordActivity extends BaseLifecycleActivity<LearnRecordViewModel> {

    private CalendarView cvCalendar;
    private TextView txtPunchCount;
    private TextView txtRecordShare;
    private ImageView ivCalendarLeft;
    private TextView txtCurrentMonth;
    private ImageView ivCalendarRight;

    /**
     * Check-in dates as "yyyy-MM-dd" strings. The record-dates observer fills this list and the
     * support-records observer reads it.
     */
    private List<String> dateList;
    /**
     * Year and 1-based month of today (March is 3). The month-change listener compares against
     * them to grey out the right arrow on the latest month.
     */
    private int currentYear;
    private int currentMonth;

    private RecitationSharePop pop;
    private LottieAnimationView lavAnim;
    private FrameLayout flRecordShare;
    private TextView tvBookPlanTitle;
    private RelativeLayout llTitle;
    private ImageView ivBookPlanBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout, view model and observers are set up before super.onCreate. bindViewModel has to
        // run before observeModel, because observeModel reads mViewModel.
        layoutID = R.layout.activity_learn_record;
        bindViewModel(LearnRecordViewModel.class);
        observeModel();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        txtRecordShare = findViewById(R.id.txt_record_share);
        ivCalendarLeft = findViewById(R.id.iv_calendar_left);
        lavAnim = findViewById(R.id.lav_anim);
        txtPunchCount = findViewById(R.id.txt_punch_count);
        txtCurrentMonth = findViewById(R.id.txt_current_month);
        ivCalendarRight = findViewById(R.id.iv_calendar_right);
        tvBookPlanTitle = findViewById(R.id.tv_book_plan_title);
        cvCalendar = findViewById(R.id.cv_calendar);
        flRecordShare = findViewById(R.id.fl_record_share);
        llTitle = findViewById(R.id.ll_title);
        ivBookPlanBack = findViewById(R.id.iv_book_plan_back);
    }

    @Override
    protected void observeModel() {
        super.observeModel();

        mViewModel.getRecordDatesLiveDate().observe(this, dates -> {
            if (dates == null) {
                return;
            }
            dateList = dates;
            // This is the check-in-only count. It is overwritten when support records arrive.
            txtPunchCount.setText(String.valueOf(dates.size()));
            FontUtil.number(txtPunchCount);
            // The support query starts only after check-in dates arrive, so dateList is already
            // set when the second observer iterates it.
            mViewModel.querySupportRecords();
        });

        mViewModel.getSupportRecordLiveDate().observe(this, dates -> {
            if (dates == null) {
                return;
            }
            Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
            // One java.util.Calendar is reused to split each parsed date into year, month and day.
            Calendar instance = Calendar.getInstance();
            currentYear = Calendar.getInstance().get(Calendar.YEAR);
            currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
            // Last day of the current month, for example 29 for February in a leap year, so the
            // range ends on that month's final day.
            int day = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);

            txtCurrentMonth.setText(String.format("%s月", currentMonth));
            // The browsable range runs from 1 January five years before the current year to the
            // end of the current month. No later month can be shown.
            cvCalendar.setRange(currentYear - 5, 1, 1, currentYear, currentMonth, day);
            String formatDateStr = "yyyy-MM-dd";
            // The pattern must match the server date strings. A string that fails to parse is
            // logged and that day is left unmarked.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatDateStr);

            // 打卡日期
            for (String date : dateList) {
                try {
                    instance.setTime(simpleDateFormat.parse(date));
                    // Month is passed as +1 because java.util.Calendar months start at 0 while
                    // this calendar view uses 1-12. Both loops build keys the same way, so the
                    // same day always gives the same toString key.
                    com.haibin.calendarview.Calendar calendar = getSchemeCalendar(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DAY_OF_MONTH));
                    calendar.setScheme("打卡");
                    // A repeated check-in date overwrites the same key, so each day is counted
                    // once.
                    map.put(calendar.toString(), calendar);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // 应援日期，与打卡重合时标记为“同时”
            for (String date : dates) {
                try {
                    instance.setTime(simpleDateFormat.parse(date));
                    com.haibin.calendarview.Calendar calendar = getSchemeCalendar(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DAY_OF_MONTH));
                    // A support day that is already a check-in day becomes "同时" (both). A day
                    // already marked only as support is left unchanged.
                    if (map.containsKey(calendar.toString())) {
                        com.haibin.calendarview.Calendar c = map.get(calendar.toString());
                        if (StringUtils.equals(c.getScheme(), "打卡")) {
                            c.setScheme("同时");
                        }
                    } else {
                        calendar.setScheme("应援");
                        map.put(calendar.toString(), calendar);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // The merged map is handed to the calendar in one call, so all markers are drawn
            // together.
            cvCalendar.setSchemeDate(map);
            // Counts distinct marked days. For example, 3 check-in days and 2 support days sharing
            // one date gives 4.
            txtPunchCount.setText(String.valueOf(map.size()));
        });

    }

    @Override
    protected void setupView() {
        super.setupView();

        initImmerseStatusBar(llTitle, true);

        try {
            // Animation setup is wrapped so a missing asset is only logged and the page still
            // opens.
            lavAnim.setImageAssetsFolder("punch_anim");
            lavAnim.setAnimation("punch_anim.json");
            lavAnim.setRepeatCount(LottieDrawable.INFINITE);
            lavAnim.playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set here so the month label shows before any data arrive. The support observer sets
        // these values again.
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        txtCurrentMonth.setText(String.format("%s月", currentMonth));

        cvCalendar.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {

                // The grey arrow marks the current month, which is the last month in the range, so
                // there is no further month to scroll to.
                if (month == currentMonth && year == currentYear) {
                    ivCalendarRight.setImageResource(R.drawable.arrow_calendar_g_right);
                } else {
                    ivCalendarRight.setImageResource(R.drawable.arrow_calendar_right);
                }

                txtCurrentMonth.setText(String.format("%s月", month));
            }
        });

        cvCalendar.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                if (isClick) {
                    //友盟事件
                    UmengUtils.onEvent("word_checkin_calendar_click");
                    // Only days with a check-in, alone or together with support, open the history
                    // result. Support-only and unmarked days fall through to the toast branch.
                    if (calendar.hasScheme() && (StringUtils.equals(calendar.getScheme(), "打卡") || StringUtils
                            .equals(calendar.getScheme(), "同时"))) {
                        // The library's 1-based month is converted back to the 0-based form before
                        // formatting.
                        String date = DateUtils.convertDateFormat(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());

                        Intent intent = new Intent();
                        intent.putExtra("learn_word_mode", RecitationResultActivity.HISTORY_RECORD);
                        intent.putExtra("special_date", date);
                        pushActivity(RecitationResultActivity.class, intent);
                    } else {
                        // Builds midnight of the tapped day so it can be compared with midnight
                        // today.
                        Calendar c = new GregorianCalendar(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
                        try {
                            Calendar now = Calendar.getInstance();
                            // Today is reparsed from a date-only string, which drops the time of
                            // day. A tap on today without a check-in matches neither before nor
                            // after, so no toast is shown.
                            now.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(DateUtils
                                    .getToday()));

                            if (c.before(now)) {
                                ToastUtils.showShortToast("错过的就不要遗憾");
                            } else if (c.after(now)) {
                                ToastUtils.showShortToast("未来会很美好，值得期待。");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });

        // Starts the two-step load: check-in dates first, then support records.
        mViewModel.getRecordDates();

        ivCalendarRight.setOnClickListener(v -> cvCalendar.scrollToNext());

        ivCalendarLeft.setOnClickListener(v -> cvCalendar.scrollToPre());

        txtRecordShare.setOnClickListener(v -> {
            //友盟事件
            UmengUtils.onEvent("word_checkin_share_click");
            // The animation is paused while the share popup is open, and the dismiss listener
            // restarts it.
            lavAnim.cancelAnimation();
            pop = new RecitationSharePop.Builder().setGiftUCoin(false).setRecordPunch(false).setShareToQQ(true).setSlogan("努力过，分享一下").setActivity(this).init(this);
            pop.showPopupWindow();
            pop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lavAnim.playAnimation();
                }
            });
        });

        ivBookPlanBack.setOnClickListener(v -> {
            popActivity();
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes an open popup when the page leaves the foreground and drops the reference, so a
        // later tap builds a new one.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }

    }

    /**
     * Sets only year, month (1-12) and day. Callers attach the scheme text afterwards.
     */
    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to ShareUtil so that share flows started from the popup
        // receive their callbacks.
        ShareUtil.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
