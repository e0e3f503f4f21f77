/*
 * Callback contract for OkHttpClientManager.postAsyn. T chooses between the raw body (String) and
 * Gson parsing. onError and onResponse must be implemented, while onBefore and onAfter default to
 * no-ops.
 */
package ellalix.mjn.tianshengclient.utils;

import com.squareup.okhttp.Request;

/**
 * OkHttpClientManager的回调：onBefore、onResponse或onError、onAfter都在主线程调用
 */
public abstract class ResultCallback<T> {

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}
