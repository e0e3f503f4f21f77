/*
 * Wraps the typed request callback with an optional loading dialog: onBefore shows it only when
 * showBar was set, and onError, onResponse and onAfter each dismiss it. Subclasses overriding
 * these must call super, or the dialog stays open.
 */
package ellalix.mjn.tianshengclient.utils;

import android.content.Context;

import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.view.LoadProgressBar;

/**
 * 通用的回调，回调外面能够使用泛型，而不是Object。
 * 并且按需显示和关闭加载框。
 */
public abstract class RequestResultCallBack<T> extends ResultCallback<T> {

    private LoadProgressBar mDialog;
    private boolean mShowBar;
    private Context mContext;

    /**
     * With this constructor no dialog exists, so the show and dismiss calls do nothing.
     */
    public RequestResultCallBack(){}

    public RequestResultCallBack(Context context, boolean showBar) {
        mContext = context;
        mShowBar = showBar;
        // The dialog is created even when showBar is false; it is then never shown, only
        // dismissed.
        mDialog = new LoadProgressBar(mContext);
    }

    @Override
    public void onError(Request request, Exception e) {
        if (mDialog != null)
            mDialog.dismiss();
    }

    @Override
    public void onResponse(T response) {
        if (mDialog != null)
            mDialog.dismiss();
    }

    @Override
    public void onBefore(Request request) {
        if (mShowBar) {
            if (mDialog != null)
                mDialog.show();
        }
        super.onBefore(request);
    }

    @Override
    public void onAfter() {
        if (mDialog != null)
            mDialog.dismiss();
        super.onAfter();
    }
}
