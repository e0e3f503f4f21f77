/*
 * Static helpers that reach UI resources through the application-wide context and main-thread
 * Handler held by BaseApplication, so they can be called without an Activity at hand.
 */
package ellalix.mjn.tianshengclient.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;

import ellalix.mjn.tianshengclient.BaseApplication;

/**
 * 描述：UI相关的工具，全局的上下文、主线程的Handler
 */
public class UIUtils {

    public static Context getContext() {
        return BaseApplication.getApplication();
    }

    public static Handler getHandler() {
        return BaseApplication.getMainHandler();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static View inflate(int resId) {
        // With a null root, layout attributes on the inflated root element are not turned into
        // LayoutParams.
        return View.inflate(getContext(), resId, null);
    }

    public static int dip2px(int dip) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3 dip at density 1.5 is 4.5, plus 0.5 is 5.
        return (int) (dip * density + 0.5f);
    }

    public static void runInMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once; from any other thread it is posted and
        // runs later.
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            runnable.run();
        } else {
            getHandler().post(runnable);
        }
    }

    /**
     * 从任意线程、以全局上下文启动界面：在调用者的标记上加上NEW_TASK
     */
    public static void startActivity(final Intent intent) {
        // The application context is not an Activity, so starting an activity from it requires
        // this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                getContext().startActivity(intent);
            }
        });
    }
}
