/*
 * Formats a seconds timestamp string with the caller's pattern.
 */
package com.dalvetor.tiantianxiangshang.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 秒级时间戳转成 format 格式的日期；空或非数字返回 ""
     */
    public static String TimeStamp2Date(String seconds, String format) {
        if (TextUtils.isEmpty(seconds) || !TextUtils.isDigitsOnly(seconds)) {
            return "";
        }
        // Seconds times 1000 give milliseconds, so "60" becomes one minute after the epoch, shown
        // in the device's default time zone. isDigitsOnly also rejects negatives such as "-5".
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
    }
}
