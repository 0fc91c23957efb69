/*
 * Parses a timestamp string, buckets the elapsed seconds and always writes the resulting label to
 * the TextView.
 */
package com.dalvetor.tiantianxiangshang.util;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeShowUtil {

    /**
     * time 为 "yyyy-MM-dd HH:mm:ss"，显示距今多久：刚刚、N分钟前、N小时前、N天前（30 天内），再早显示日期
     */
    public static void loadTime(String time, TextView textView) {
        String show = "";
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
            // Elapsed seconds. A time in the future gives a negative value and so shows the first
            // label.
            long ago = (System.currentTimeMillis() - date.getTime()) / 1000;
            if (ago < 60) {
                show = "刚刚";
            } else if (ago < 3600) {
                // Integer division truncates: 119 s shows 1 minute, and 7199 s shows 1 hour.
                show = ago / 60 + "分钟前";
            } else if (ago < 86400) {
                show = ago / 3600 + "小时前";
            } else if (ago < 30 * 86400) {
                show = ago / 86400 + "天前";
            } else {
                show = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
            }
        } catch (ParseException | NullPointerException e) {
            // 时间为空或格式不对时不显示
        }
        // Runs after a failure too, so a bad or null time clears any earlier text to "".
        textView.setText(show);
    }
}
