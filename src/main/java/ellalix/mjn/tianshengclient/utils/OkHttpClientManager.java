/*
 * Sends form POST requests and hands the results to a ResultCallback on the main thread. postAsyn
 * encodes the params, calls onBefore directly, then queues the call on the shared OkHttpClient. On
 * OkHttp's thread the body is read, non-2xx codes become errors, and getType picks the target type
 * from the callback's class. deliver then posts to UIUtils' main handler, which calls onError or
 * onResponse and then onAfter, so onAfter follows every request.
 */
package ellalix.mjn.tianshengclient.utils;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Map;

/**
 * 网络请求：表单POST，结果在主线程回调；T为String时给原文，否则用Gson解析成T
 */
public class OkHttpClientManager {

    private static final OkHttpClient sClient = new OkHttpClient();
    private static final Gson sGson = new Gson();

    public static <T> void postAsyn(String url, Map<String, String> params, final ResultCallback<T> callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is sent as an empty field rather than dropped, so the key is always
            // present.
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        final Request request = new Request.Builder().url(url).post(builder.build()).build();
        callback.onBefore(request);
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                deliver(callback, request, null, e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // The body is read before the status check, so it is consumed on error
                    // responses too.
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Example: new ResultCallback<List<AdvEntity>>(){} resolves to
                    // List<AdvEntity>, which Gson parses; a ResultCallback<String> gets the raw
                    // body.
                    Type type = getType(callback.getClass());
                    deliver(callback, request, type == String.class ? body : sGson.fromJson(body, type), null);
                } catch (Exception e) {
                    deliver(callback, request, null, e);
                }
            }
        });
    }

    /** 回调类的泛型参数，找不到时按String处理 */
    private static Type getType(Class<?> clazz) {
        // Example: for class D extends C<Foo>, D's generic superclass C<Foo> gives Foo directly.
        // Where the argument is still a type variable, the loop moves on to the next superclass.
        for (; clazz != null; clazz = clazz.getSuperclass()) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType
                    && ResultCallback.class.isAssignableFrom((Class<?>) ((ParameterizedType) type).getRawType())) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (!(arg instanceof TypeVariable)) {
                    return arg;
                }
            }
        }
        return String.class;
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(final ResultCallback<T> callback, final Request request, final Object result, final Exception e) {
        UIUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (e != null) {
                    callback.onError(request, e);
                } else {
                    callback.onResponse((T) result);
                }
                callback.onAfter();
            }
        });
    }
}
