/*
 * Hands out one shared fixed pool of three threads, created on first request.
 */
package ellalix.mjn.tianshengclient.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 描述：线程池管理，短任务（等待、图片处理）放在这里执行
 */
public class ThreadManager {

    private static ExecutorService mShortPool;

    /**
     * Synchronized so two first callers can't each create a pool. Tasks beyond three wait in the
     * queue until a thread frees up.
     */
    public static synchronized ExecutorService getShortPool() {
        if (mShortPool == null) {
            mShortPool = Executors.newFixedThreadPool(3);
        }
        return mShortPool;
    }
}
