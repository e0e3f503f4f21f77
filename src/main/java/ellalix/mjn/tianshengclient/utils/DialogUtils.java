/*
 * Shows a brief, title-less message dialog over an activity, with either a success icon or a
 * failure icon, and closes it after two seconds. Both methods build the dialog on the main thread
 * from the same layout and fill in the text and icon. They then show it and schedule a delayed
 * dismiss of that same instance through the shared handler.
 */
package ellalix.mjn.tianshengclient.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import ellalix.mjn.tianshengclient.R;

/**
 * DialogUtils Dialog工具类
 */
public class DialogUtils {

    public static void showSuccessDialog(final String text, final Activity activity) {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is bound to the given activity, so its window lives only as long as
                // that activity does. Keeping it in a final local lets the delayed task dismiss
                // this exact instance.
                final Dialog dialog = new Dialog(activity);
                View dialogView = UIUtils.inflate(R.layout.dialog_success);
                TextView tv_text = (TextView) dialogView.findViewById(R.id.tv_success_text);
                tv_text.setText(text);
                ImageView iv_icon = (ImageView) dialogView.findViewById(R.id.iv_dialog_icon);
                iv_icon.setImageResource(R.drawable.dialog_icon);
                // The no-title feature has to be requested before setContentView, since Android
                // rejects window feature requests once content has been added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogView);
                dialog.show();
                // The dismiss runs on the main thread 2000 ms after showing. The dialog is not
                // returned, so this task is the only thing that closes it in code.
                UIUtils.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UIUtils.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Once the activity is destroyed its dialog window is gone already.
                                if (!activity.isDestroyed()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                }, 2000);
            }
        });
    }
    
    public static void showFailedDialog(final String text, final Activity activity) {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity);
                // Failure dialogs reuse the success layout and its view ids, and only the icon
                // resource differs from showSuccessDialog.
                View dialogView = UIUtils.inflate(R.layout.dialog_success);
                TextView tv_text = (TextView) dialogView.findViewById(R.id.tv_success_text);
                ImageView iv_icon = (ImageView) dialogView.findViewById(R.id.iv_dialog_icon);
                iv_icon.setImageResource(R.drawable.dialog_icon_failed);
                tv_text.setText(text);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogView);
                dialog.show();
                UIUtils.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UIUtils.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Once the activity is destroyed its dialog window is gone already.
                                if (!activity.isDestroyed()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                }, 2000);
            }
        });
    }
}
