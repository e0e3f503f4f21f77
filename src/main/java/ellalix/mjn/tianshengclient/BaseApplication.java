/*
 * Keeps the running Application and a Handler in static fields for code that has no context of its
 * own, and configures the shared ImageLoader. Both getters return null until onCreate has run.
 */
package ellalix.mjn.tianshengclient;

import android.app.Application;
import android.os.Handler;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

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
        // Created in Application.onCreate, which runs on the main thread, so this Handler posts to
        // the main looper.
        mMainThreadHandler = new Handler();
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (imageLoader.isInited()) {
            imageLoader.destroy(); // 测试宿主会多次创建Application，按新的上下文重新配置
        }
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
    }

    public static Application getApplication() {
        return mApplication;
    }

    public static Handler getMainHandler() {
        return mMainThreadHandler;
    }
}
