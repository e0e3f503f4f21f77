/*
 * Static time helpers that give a relative Chinese label for how long ago a timestamp was, trim
 * seconds from a time string, and format dates with a pattern. The period constants build on each
 * other, so a month is fixed at 30 days and a year at 360.
 */
package ellalix.mjn.tianshengclient.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * DateUtils
 *
 * @TODO 时间工具类
 */
public class DateUtils {
    
    /** 一分钟 **/
    public static final long ONE_MINUTE = 60 * 1000L;
    /** 一小时 **/
    public static final long ONE_HOUR = 60 * ONE_MINUTE;
    /** 一天 **/
    public static final long ONE_DAY = 24 * ONE_HOUR;
    /** 一个月 **/
    public static final long ONE_MONTH = 30 * ONE_DAY;
    /** 一年 **/
    public static final long ONE_YEAR = 12 * ONE_MONTH;
    
    /**
     * 刷新更新时间
     * @param updatedAtValue 每次更新时间
     * @return
     */
    public static String refreshUpdatedAtValue(long updatedAtValue){
        long lastUpdateTime = updatedAtValue;
        long currentTime = System.currentTimeMillis();
        long timePassed = currentTime - lastUpdateTime;
        long timeIntoFormat;
        // -1 marks that no update was recorded, and it gets the just-updated label.
        if (lastUpdateTime == -1) {
            return "刚刚更新";
        }
        // A timestamp ahead of the clock also reads as just updated instead of giving a negative
        // count.
        if (timePassed < 0) {
            return "刚刚更新";
        }
        if (timePassed < ONE_MINUTE) {
            return "刚刚更新";
        } else if (timePassed < ONE_HOUR) {
            // Integer division truncates, so 119 seconds passed gives 1 minute ago.
            timeIntoFormat = timePassed / ONE_MINUTE;
            return timeIntoFormat + "分钟前";
        } else if (timePassed < ONE_DAY) {
            timeIntoFormat = timePassed / ONE_HOUR;
            return timeIntoFormat + "小时前";
        } else if (timePassed < ONE_MONTH) {
            timeIntoFormat = timePassed / ONE_DAY;
            return timeIntoFormat + "天前";
        } else if (timePassed < ONE_YEAR) {
            timeIntoFormat = timePassed / ONE_MONTH;
            return timeIntoFormat + "个月前";
        } else {
            // With 360-day years, 400 days passed gives 1 year ago.
            timeIntoFormat = timePassed / ONE_YEAR;
            return timeIntoFormat + "年前";
        }
    }

    /**
     * 去掉时间里的秒："yyyy-MM-dd HH:mm:ss" → "yyyy-MM-dd HH:mm"，"HH:mm:ss" → "HH:mm"
     */
    public static String getDate(String time) {
        // A trailing H:mm:ss, with optional fractional seconds, is cut to hours and minutes, so
        // 12:30:45.123 becomes 12:30. Other strings come back unchanged, and null gives an empty
        // string.
        return time == null ? "" : time.replaceFirst("(\\d{1,2}:\\d{2}):\\d{2}(\\.\\d+)?$", "$1");
    }

    public static String getFormatDateTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String getCurrentYear() {
        return getFormatDateTime(new Date(), "yyyy");
    }

    public static String getCurrentMonth() {
        return getFormatDateTime(new Date(), "MM");
    }

    public static String getCurrentDay() {
        return getFormatDateTime(new Date(), "dd");
    }
}
