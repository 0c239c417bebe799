// Stand-in for SingleDateAndTimePicker (com.github.florent37:singledateandtimepicker, not served here): three wheels
// (day from today, hour, minute) made of NumberPickers; getDate reads them, never earlier than minDate.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SingleDateAndTimePicker extends LinearLayout {
    private static final int DAYS = 60;
    private final Calendar today = Calendar.getInstance();
    private final NumberPicker days;
    private final NumberPicker hours;
    private final NumberPicker minutes;
    private Date minDate;
    private boolean mustBeOnFuture;

    /**
     * attrs only reaches LinearLayout here. The library reads its own picker attributes from attrs
     * to configure the wheels.
     */
    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        String[] labels = new String[DAYS];
        SimpleDateFormat format = new SimpleDateFormat("EEE dd MMM", Locale.getDefault());
        for (int i = 0; i < DAYS; i++) labels[i] = format.format(dayAt(i).getTime());
        days = wheel(0, DAYS - 1, labels);
        hours = wheel(0, 23, null);
        minutes = wheel(0, 59, null);
        setDefaultDate(new Date());
    }

    private Calendar dayAt(int index) {
        Calendar day = (Calendar) today.clone();
        day.add(Calendar.DAY_OF_MONTH, index);
        return day;
    }

    private NumberPicker wheel(int min, int max, String[] labels) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(labels);
        picker.setWrapSelectorWheel(labels == null);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, labels != null ? 2f : 1f));
        return picker;
    }

    public Date getMinDate() {
        return minDate;
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
    }

    /**
     * Always false, because nothing here sets it. In the library it can be turned on from code or
     * XML.
     */
    public boolean mustBeOnFuture() {
        return mustBeOnFuture;
    }

    public void setDefaultDate(Date date) {
        if (date == null) return;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        long dayIndex = (date.getTime() - today.getTimeInMillis()) / (24L * 60 * 60 * 1000);
        days.setValue((int) Math.max(0, Math.min(DAYS - 1, dayIndex)));
        hours.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minutes.setValue(calendar.get(Calendar.MINUTE));
    }

    public Date getDate() {
        Calendar date = dayAt(days.getValue());
        date.set(Calendar.HOUR_OF_DAY, hours.getValue());
        date.set(Calendar.MINUTE, minutes.getValue());
        Date picked = date.getTime();
        return minDate != null && picked.before(minDate) ? minDate : picked;
    }
}
