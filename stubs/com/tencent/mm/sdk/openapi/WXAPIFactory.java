// Stand-in for the WeChat SDK's WXAPIFactory: no WeChat app is installed unless a test sets its API level;
// an installed WeChat pays a PayReq and answers by starting the app's wxapi.WXPayEntryActivity.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    private static int supportAPI;
    private static String registeredAppId;
    private static BaseReq sentReq;
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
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
                if (req instanceof PayReq) {
                    // Answers success (errCode 0) at once, with no paying; WeChat shows its
                    // payment screen first.
                    context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                            .putExtra(ERR_CODE, 0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(ERR_CODE)) return false;
                // Every answer is a PayResp here; the SDK builds the type the answer carries.
                BaseResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, -1);
                handler.onResp(resp);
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
