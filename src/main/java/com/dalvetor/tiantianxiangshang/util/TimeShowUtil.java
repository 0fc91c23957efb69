package com.dalvetor.tiantianxiangshang.util;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeShowUtil {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * time 为 "yyyy-MM-dd HH:mm:ss"，显示距今多久：刚刚、N分钟前、N小时前、N天前（30 天内），再早显示日期
     */
    public static void loadTime(String time, TextView textView) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException | NullPointerException e) {
            textView.setText("");
            return;
        }
        long ago = System.currentTimeMillis() - date.getTime();
        if (ago < MINUTE) {
            textView.setText("刚刚");
        } else if (ago < HOUR) {
            textView.setText(ago / MINUTE + "分钟前");
        } else if (ago < DAY) {
            textView.setText(ago / HOUR + "小时前");
        } else if (ago < 30 * DAY) {
            textView.setText(ago / DAY + "天前");
        } else {
            textView.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date));
        }
    }
}
