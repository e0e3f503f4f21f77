// Stand-in for the WeChat SDK's WXAPIFactory: no WeChat app is installed unless a test sets its API level.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static int supportAPI;
    private static String registeredAppId;
    private static BaseReq sentReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return supportAPI > 0;
            }

            @Override
            public int getWXAppSupportAPI() {
                return supportAPI;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (supportAPI == 0) return false;
                sentReq = req;
                return true;
            }
        };
    }

    /** Test hook: the API level of an installed WeChat app (0 = none). */
    public static void setInstalledSupportAPI(int api) {
        supportAPI = api;
    }

    /** Test hook: the app id last passed to registerApp. */
    public static String getRegisteredAppId() {
        return registeredAppId;
    }

    /** Test hook: the request last sent to WeChat. */
    public static BaseReq getSentReq() {
        return sentReq;
    }
}
