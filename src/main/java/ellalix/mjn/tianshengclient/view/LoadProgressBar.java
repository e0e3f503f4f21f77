/*
 * Shows a modal progress dialog with a spinner and text, but only for an Activity context. The
 * dialog is built on the first show and reused, so show and dismiss can be called repeatedly.
 * Touching outside does not cancel it.
 */
package ellalix.mjn.tianshengclient.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 描述：请求时的加载框；只在未结束的Activity上显示，传入全局上下文时不显示
 */
public class LoadProgressBar {

    private final Context mContext;
    private Dialog mDialog;

    public LoadProgressBar(Context context) {
        mContext = context;
    }

    public void show() {
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mDialog == null) {
            LinearLayout layout = new LinearLayout(mContext);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            // 16dp in pixels, for example 32 at density 2.
            int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            layout.addView(new ProgressBar(mContext));
            TextView textTV = new TextView(mContext);
            textTV.setText("加载中...");
            textTV.setPadding(padding, 0, 0, 0);
            layout.addView(textTV);
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(layout);
            mDialog.setCanceledOnTouchOutside(false);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        // 界面已销毁时窗口已不在，不再关闭
        if (mDialog != null && mDialog.isShowing() && !((Activity) mContext).isDestroyed()) {
            mDialog.dismiss();
        }
    }
}
