/*
 * Reads and writes String and boolean values in one private SharedPreferences file named by
 * SP_NAME, using the Context from UIUtils. The key constants name the stored entries: first-run
 * flag, phone, member id, user key, token, histories and coordinates.
 */
package ellalix.mjn.tianshengclient.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
    public static final String SP_NAME = "tianshengclient";
    public static final String IS_FIRST = "is_first";
    public static final String PHONE = "phone";
    public static final String MEMBER_ID = "member_id";
    public static final String USER_KEY = "user_key";
    public static final String TOKEN = "token";
    public static final String PRODUCT_HISTORY = "product_history";
    public static final String LOCATION_HISTORY = "location_history";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    /**
     * Requires UIUtils.getContext() to return a usable Context; Android caches the instance per
     * file name, so looking it up on every call stays cheap.
     */
    public static SharedPreferences getSharedPre() {
        Context context = UIUtils.getContext();
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getSharedStringData(String key, String defValue) {
        return getSharedPre().getString(key, defValue);
    }

    /**
     * Returns "" rather than null when the key is absent.
     */
    public static String getSharedStringData(String key) {
        return getSharedStringData(key, "");
    }

    /**
     * A null value removes the key, so it reads back as null (LoginUtils.isLogin()).
     */
    public static void setSharedStringData(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a following read
        // sees the value even before it is saved.
        getSharedPre().edit().putString(key, value).apply();
    }

    public static boolean getSharedBooleanData(String key, boolean defValue) {
        return getSharedPre().getBoolean(key, defValue);
    }

    public static void setSharedBooleanData(String key, boolean value) {
        getSharedPre().edit().putBoolean(key, value).apply();
    }
}
