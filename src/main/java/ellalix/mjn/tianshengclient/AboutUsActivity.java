/*
 * Shows the about screen with a fixed version label, a link that opens the user agreement in the
 * in-app web page, and a manual update check through the Baidu auto-update SDK. Tapping the update
 * item runs a check. Its callback either installs a package that is already downloaded, asks the
 * user whether to download a newer version, or reports that the app is current. A download that
 * the user starts reports back through a second callback, which installs the finished APK or shows
 * a network hint on failure.
 */
package ellalix.mjn.tianshengclient;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;

import ellalix.mjn.tianshengclient.utils.ToastUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private View updateView;
    private TextView versionTV;
    private ProgressDialog mPDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_about_us);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);
        updateView = findViewById(R.id.tv_update);
        updateView.setOnClickListener(this);
        versionTV = (TextView) findViewById(R.id.tv_app_version);
    }

    @Override
    protected void initData() {
        // The label is a fixed string, not read from the installed package, so it changes only
        // when this text is edited.
        versionTV.setText("版本 1.2.0  Build 26");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_protocol:
                UIUtils.startActivity(getWebIntent());
                break;
            case R.id.tv_update:
                // 在当前activity中进行检查更新操作
                BDAutoUpdateSDK.cpUpdateCheck(this, new MyCPCheckUpdateCallback());
                break;
            default:
                break;
        }
    }

    /**
     * Builds the WebActivity intent, passing the agreement page address under "url" and the header
     * text under "title".
     */
    private Intent getWebIntent() {
        Intent intent = new Intent(UIUtils.getContext(), WebActivity.class);
        intent.putExtra("url", "http://app.example/User_Agreement.php");
        intent.putExtra("title", "用户协议");
        return intent;
    }

    /**
     * Handles the result of cpUpdateCheck. The branches are tested in order, so a package already
     * on disk wins over any server update info.
     */
    private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {

        @Override
        public void onCheckUpdateCallback(final AppUpdateInfo info,
                                          AppUpdateInfoForInstall infoForInstall) {
            // A non-empty install path means the package is already on disk, so it goes straight
            // to install without showing a dialog.
            if (null != infoForInstall && !TextUtils.isEmpty(infoForInstall.getInstallPath())) { // 本地有已下载好的安装包，直接弹出安装提示
                BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(), infoForInstall.getInstallPath());
            } else if (null != info) { // 服务端有更新，根据info，执行相应逻辑操作
                // 先准备好弹出升级提示框需要的参数，然后直接弹出
                AlertDialog.Builder b = new AlertDialog.Builder(AboutUsActivity.this);
                b.setTitle("检查更新");
                b.setMessage("发现新版本" + info.getAppVersionName() + "\n" + info.getAppChangeLog() + "\n" + "是否升级？");

                b.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // This button shows a toast and starts the download from this activity, with
                // UpdateDownloadCallback receiving the result.
                b.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showToast("正在后台下载最新版本，请稍候。。");
                        // 在当前activity中进行下载apk操作
                        BDAutoUpdateSDK.cpUpdateDownload(AboutUsActivity.this, info, new UpdateDownloadCallback());
                    }
                });
                AlertDialog ad = b.create();
                ad.show();
            } else {
                // Reached when there is no usable install path and the server info is null.
                ToastUtil.showToast(AboutUsActivity.this, "当前版本已是最新");
            }
        }
    }

    /**
     * Receives download events; only completion and failure have any effect, while start, progress
     * and stop are ignored.
     */
    private class UpdateDownloadCallback implements CPUpdateDownloadCallback {

        @Override
        public void onDownloadComplete(String apkPath) {
            // Installs from the path the SDK reports once the APK has finished downloading.
            BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(), apkPath);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onPercent(int percent, long rcvLen, long fileSize) {

        }

        @Override
        public void onFail(Throwable error, String content) {
            // Every download failure shows the same network hint; the error and content arguments
            // are not used.
            showToast("请检查您的网络");
        }

        @Override
        public void onStop() {

        }
    }
}
