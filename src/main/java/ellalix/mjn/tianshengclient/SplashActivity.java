/*
 * Splash screen that waits three seconds on a pooled background thread. It then opens the guide
 * screen when the stored "is_first" flag is true, which is also its default when unset, or the
 * home screen otherwise, and finishes itself either way.
 */
package ellalix.mjn.tianshengclient;

import android.content.Intent;
import android.os.SystemClock;

import ellalix.mjn.tianshengclient.manager.ThreadManager;
import ellalix.mjn.tianshengclient.utils.SPUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;

/**
 * 描述：splash界面
 */
public class SplashActivity extends BaseActivity {
    @Override
    protected void initView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initData() {
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                // The three-second sleep blocks only the pool thread, not the UI thread.
                SystemClock.sleep(3000);
                boolean isFirst = SPUtil.getSharedBooleanData("is_first", true);
                if (isFirst == true) {
                    Intent intent = new Intent(UIUtils.getContext(), GuideActivity.class);
                    UIUtils.startActivity(intent);
                    finish();
                } else {//跳转到首页
                    Intent intent = new Intent(UIUtils.getContext(), HomeActivity.class);
                    UIUtils.startActivity(intent);
                    finish();
                }
            }
        });
    }

    //禁用返回键
    @Override
    public void onBackPressed() {
    }
}
