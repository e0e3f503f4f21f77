/*
 * Builds a Base64 token from today's date and from a date shifted forward by a random offset. Five
 * random digits are placed before each year, month and day part.
 */
package ellalix.mjn.tianshengclient.utils;

import android.util.Base64;

import java.util.Date;
import java.util.Random;

/**
 * EncryptUtils
 *
 * @TODO 用于加密
 */
public class EncryptUtils {
    
    /**
     * Whole days from 0 to 19, chosen once when the class loads and appended as the token's last
     * one or two digits.
     */
    private static long diffTime = (long) (Math.random() * 20);
    
    public static String getEncrypt() {
        String currentYear = DateUtils.getCurrentYear();
        String currentMonth = DateUtils.getCurrentMonth();
        String currentDay = DateUtils.getCurrentDay();
        String curDate = getRandom() + currentYear + getRandom() + currentMonth + getRandom() + currentDay;
        String year = DateUtils.getFormatDateTime(new Date(System.currentTimeMillis() + diffTime * DateUtils.ONE_DAY), "yyyy");
        String month = DateUtils.getFormatDateTime(new Date(System.currentTimeMillis() + diffTime * DateUtils.ONE_DAY), "MM");
        String day = DateUtils.getFormatDateTime(new Date(System.currentTimeMillis() + diffTime * DateUtils.ONE_DAY), "dd");
        String fileDate = getRandom() + year + getRandom() + month + getRandom() + day;
        // Before encoding, the string holds 23 characters for today, 23 for the shifted date, then
        // diffTime, so 47 or 48 characters in all.
        return Base64.encodeToString((curDate + fileDate + diffTime).getBytes(), Base64.NO_WRAP);
    }
    
    /**
     * Five digits, each from 0 to 9, so leading zeros are kept.
     */
    public static String getRandom() {
        StringBuilder random = new StringBuilder();
        random.append(new Random().nextInt(10)).append(new Random().nextInt(10)).append(new Random().nextInt(10)).append(new Random().nextInt(10)).append(new Random().nextInt(10));
        return random.toString();
    }
}
