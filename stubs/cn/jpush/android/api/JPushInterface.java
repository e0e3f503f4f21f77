// Stand-in for JPush's JPushInterface: setAlias answers at once; sendMessage delivers a custom message as the push service would.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    /** 在主线程回调 gotResult(0, alias, null) */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        // Always answers 0 in this stub; JPush can answer with error codes.
        new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, null));
    }

    /** 以自定义消息广播送达本应用 */
    public static void sendMessage(Context context, String title, String message) {
        context.sendBroadcast(new Intent(ACTION_MESSAGE_RECEIVED).setPackage(context.getPackageName())
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_MESSAGE, message));
    }
}
