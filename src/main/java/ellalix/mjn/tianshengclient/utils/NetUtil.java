/*
 * Reads Android's ConnectivityManager to report whether a network is usable, whether wifi or
 * mobile data is connected as an int code, and a readable label for the active link. Each method
 * queries the service afresh. getNetType also writes its readings into two static fields, which
 * every call shares.
 */
package ellalix.mjn.tianshengclient.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.telephony.TelephonyManager;

public class NetUtil {

    //判断网络连接
    public static boolean isConnected(Context context) {
        boolean isConnected = false;
        context = context.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // This checks isAvailable rather than isConnected, so a network reported as available
            // but not yet connected still yields true.
            if (info != null && info.isAvailable()) {
                isConnected = true;
            }
        }
        return isConnected;
    }

    /**
     * These are the codes getNetType returns; it returns 0 when it finds neither wifi nor mobile
     * connected.
     */
    public static final int TYPE_WIFI = 1001;
    public static final int TYPE_MOBILE = 1002;
    /**
     * These hold the last readings taken by getNetType, which clears them at its start; nothing
     * else in this class reads them.
     */
    private static State mWifiState = null;
    private static State mMobileState = null;

    public static int getNetType(Context mContext) {
        int netType = 0;
        mWifiState = null;
        mMobileState = null;

        ConnectivityManager conMan = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        conMan.getActiveNetworkInfo();

        // A device without that radio (a wifi-only tablet has no mobile one) has no NetworkInfo for it.
        NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        mWifiState = wifiInfo == null ? null : wifiInfo.getState();

        NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        mMobileState = mobileInfo == null ? null : mobileInfo.getState();

        // When both radios report a state, connected wifi wins. For example, wifi CONNECTED with
        // mobile CONNECTED gives TYPE_WIFI; wifi DISCONNECTED with mobile CONNECTED gives
        // TYPE_MOBILE; neither connected gives 0.
        if (mWifiState != null && mMobileState != null) {
            if (State.CONNECTED != mWifiState
                    && State.CONNECTED == mMobileState) {
                netType = TYPE_MOBILE;
            } else if (State.CONNECTED == mWifiState) {

                // 手机的wifi调制解调器
                netType = TYPE_WIFI;
            }
        } else if (mWifiState != null
                && State.CONNECTED == mWifiState) {
            // When mobile info is absent, only a connected wifi changes the result from 0.
            netType = TYPE_WIFI;

        }
        return netType;

    }

    /**
     * 获取当前网络连接的类型信息
     */
    public static String getActiveNetworkType(Context context) {
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cManager.getActiveNetworkInfo();

        //判断网络是否在连接
        String result = "disconnect";
        if (info != null && info.isAvailable()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                // Wifi returns at once, without a subtype suffix.
                return "WIFI";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                int subType = info.getSubtype();
                String type;
                // The subtype is a TelephonyManager network-type constant, grouped here into a
                // generation label; subtypes not listed fall to "unknown".
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        type = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        type = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        type = "4G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        type = "unknown";
                        break;
                    default:
                        type = "unknown";
                        break;
                }
                // For example, an HSDPA link gives "3G-" plus the subtype name the system reports,
                // such as "3G-HSDPA".
                result = type + "-" + info.getSubtypeName();
            } else {
                // An active network that is neither wifi nor mobile gives plain "unknown", with no
                // subtype name.
                result = "unknown";
            }
        }
        return result;
    }
}
