/*
 * Base page whose subclass supplies load() and createLoadedView(). show() runs load() on the
 * calling thread, clears the frame, and adds either the content view or a centred tip.
 */
package ellalix.mjn.tianshengclient.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 描述：按加载结果显示页面：失败、无数据，或由createLoadedView()建立的内容
 */
public abstract class LoadingPage extends FrameLayout {

    public enum LoadResult {
        ERROR, EMPTY, SUCCEED
    }

    private View mLoadedView;

    public LoadingPage(Context context) {
        super(context);
    }

    /**
     * 执行load()，按结果切换页面；内容页只建立一次
     */
    public void show() {
        LoadResult result = load();
        removeAllViews();
        if (result == LoadResult.SUCCEED) {
            // If createLoadedView returns null, nothing is added and the next successful show
            // tries again.
            if (mLoadedView == null) {
                mLoadedView = createLoadedView();
            }
            if (mLoadedView != null) {
                addView(mLoadedView);
            }
        } else {
            // A new tip view is made on each call, since removeAllViews dropped the old one.
            TextView tipTV = new TextView(getContext());
            tipTV.setGravity(Gravity.CENTER);
            tipTV.setText(result == LoadResult.EMPTY ? "暂无数据" : "加载失败");
            addView(tipTV);
        }
    }

    public abstract LoadResult load();

    public abstract View createLoadedView();
}
