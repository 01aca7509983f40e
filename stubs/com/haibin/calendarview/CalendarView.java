// Stand-in for CalendarView (com.haibin.calendarview.CalendarView): a month grid (weeks start on Sunday) that
// starts on the current month, pages within setRange, marks days found in setSchemeDate and reports taps.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private int year, month;                 // the month shown, 1-based
    private int minYm = Integer.MIN_VALUE, maxYm = Integer.MAX_VALUE, minYmd = Integer.MIN_VALUE, maxYmd = Integer.MAX_VALUE;
    private Map<String, Calendar> schemes = new HashMap<>();
    private Calendar selected;
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarSelectListener selectListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        year = now.get(java.util.Calendar.YEAR);
        month = now.get(java.util.Calendar.MONTH) + 1;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        minYm = minYear * 12 + minMonth - 1;
        maxYm = maxYear * 12 + maxMonth - 1;
        minYmd = (minYear * 100 + minMonth) * 100 + minDay;
        maxYmd = (maxYear * 100 + maxMonth) * 100 + maxDay;
        int ym = Math.max(minYm, Math.min(maxYm, year * 12 + month - 1));
        showMonth(ym);
    }

    public void setSchemeDate(Map<String, Calendar> map) {
        schemes = map == null ? new HashMap<String, Calendar>() : map;
        invalidate();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void scrollToNext() {
        int ym = year * 12 + month - 1 + 1;
        if (ym <= maxYm) showMonth(ym);
    }

    public void scrollToPre() {
        int ym = year * 12 + month - 1 - 1;
        if (ym >= minYm) showMonth(ym);
    }

    private void showMonth(int ym) {
        int newYear = ym / 12, newMonth = ym % 12 + 1;
        boolean changed = newYear != year || newMonth != month;
        year = newYear;
        month = newMonth;
        invalidate();
        if (changed && monthChangeListener != null) monthChangeListener.onMonthChange(year, month);
    }

    private int firstWeekday() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private Calendar day(int d) {
        String key = new StringBuilder().append(year).append(month < 10 ? "0" : "").append(month).append(d < 10 ? "0" : "").append(d).toString();
        Calendar marked = schemes.get(key);
        if (marked != null) return marked;
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(d);
        return c;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int wanted = width / 7 * 7;
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : wanted;
        setMeasuredDimension(width, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / 7f, ch = getHeight() / 7f;
        paint.setTextSize(ch * 0.4f);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) canvas.drawText(WEEK[i], cw * (i + 0.5f), ch * 0.65f, paint);
        int first = firstWeekday(), days = daysInMonth();
        for (int d = 1; d <= days; d++) {
            int cell = first + d - 1;
            float cx = cw * (cell % 7 + 0.5f), cy = ch * (cell / 7 + 1.5f);
            Calendar c = day(d);
            if (c.hasScheme()) {
                paint.setColor(schemeColor(c.getScheme()));
                canvas.drawCircle(cx, cy, Math.min(cw, ch) * 0.4f, paint);
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(inRange(c) ? Color.DKGRAY : Color.LTGRAY);
            }
            if (selected != null && selected.toString().equals(c.toString())) paint.setFakeBoldText(true);
            canvas.drawText(String.valueOf(d), cx, cy + paint.getTextSize() / 3, paint);
            paint.setFakeBoldText(false);
        }
    }

    /**
     * The mark colour comes from the scheme text's hash, with each RGB channel forced into
     * 0x40..0x7F. In the library, it comes from the day's own scheme colour or the view's scheme
     * theme colour.
     */
    private static int schemeColor(String scheme) {
        return 0xFF000000 | (scheme.hashCode() & 0x7F7F7F) | 0x404040;
    }

    private boolean inRange(Calendar c) {
        int ymd = (c.getYear() * 100 + c.getMonth()) * 100 + c.getDay();
        return ymd >= minYmd && ymd <= maxYmd;
    }

    /**
     * Only the ACTION_DOWN position is used to pick a day, so a drag acts as a tap where it began
     * and swiping never turns the month here. In the library, a horizontal swipe pages between
     * months.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float cw = getWidth() / 7f, ch = getHeight() / 7f;
            if (cw <= 0 || ch <= 0) return true;
            int row = (int) (downY / ch) - 1, col = (int) (downX / cw);
            int d = row * 7 + col - firstWeekday() + 1;
            if (row >= 0 && d >= 1 && d <= daysInMonth()) selectDay(d);
            return true;
        }
        return true;
    }

    private void selectDay(int d) {
        Calendar c = day(d);
        if (!inRange(c)) {
            if (selectListener != null) selectListener.onCalendarOutOfRange(c);
            return;
        }
        selected = c;
        invalidate();
        if (selectListener != null) selectListener.onCalendarSelect(c, true);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }
}
