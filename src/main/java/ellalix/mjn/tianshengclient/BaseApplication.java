package ellalix.mjn.tianshengclient;

import android.app.Application;
import android.os.Handler;

/**
 * 描述：全局的上下文和主线程的Handler
 */
public class BaseApplication extends Application {

    private static Application mApplication;
    private static Handler mMainThreadHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        mMainThreadHandler = new Handler();
    }

    public static Application getApplication() {
        return mApplication;
    }

    public static Handler getMainHandler() {
        return mMainThreadHandler;
    }
}
