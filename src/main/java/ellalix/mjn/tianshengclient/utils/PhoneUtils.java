/*
 * Masks the middle digits of a phone number for display.
 */
package ellalix.mjn.tianshengclient.utils;

public class PhoneUtils {
    //手机号的保密处理
    public static String getHidePhone(String phone) {
        // Needs at least 7 characters, or substring throws; "12345678901" becomes "123****8901".
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

}
