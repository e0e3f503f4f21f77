/*
 * Shows short messages through one shared Toast with a custom layout. Every showToast overload
 * ends in show, which builds the view and Toast on first use and afterwards only changes the text
 * and duration. A new message therefore replaces the text of one still on screen rather than
 * queueing behind it.
 */
package ellalix.mjn.tianshengclient.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ellalix.mjn.tianshengclient.BaseApplication;
import ellalix.mjn.tianshengclient.R;

@SuppressLint("InflateParams")
public class ToastUtil {

    /**
     * Shared by all callers; set on the first show and never cleared.
     */
    private static Toast toast = null;
    private static View v = null;
    private static TextView tv = null;

    /**
     * 显示短提示消息
     */
    public static void showToast(Context context, int stringId) {
        try {
            // A failed resource lookup, such as an unknown id, is caught and the word "error" is
            // shown instead.
            String text = context.getResources().getString(stringId);
            show(context, text, Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
            show(context, "error", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 显示指定时长的提示消息
     */
    public static void showToast(Context context, int stringId, int duration) {
        try {
            String text = context.getResources().getString(stringId);
            show(context, text, duration);
        } catch (Exception e) {
            show(context, "error", duration);
        }
    }

    /**
     * 显示短时间的提示消息
     */
    public static void showToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示提示消息
     */
    public static void showToast(Context context, String text, int duration) {
        show(context, text, duration);
    }

    /**
     * 提示消息
     */
    private static void show(Context context, String text, int duration) {
        Context appContext;
        // A null context falls back to the application object, so callers without an Activity can
        // still show messages.
        if (context == null) {
            appContext = BaseApplication.getApplication().getApplicationContext();
        } else {
            appContext = context.getApplicationContext();
        }

        LayoutInflater mInflater = LayoutInflater.from(appContext);
        // The view and Toast are built once, with the application context, so they hold no
        // Activity for the whole process.
        if (toast == null) {
            v = mInflater.inflate(R.layout.include_toast, null);
            tv = (TextView) v.findViewById(R.id.toast_tv_content);
            toast = new Toast(appContext);
            toast.setView(v);
        }
        toast.setDuration(duration);
        tv.setText(text);
        toast.show();
    }
}
