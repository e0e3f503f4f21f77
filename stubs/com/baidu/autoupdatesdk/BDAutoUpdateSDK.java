// Stand-in for the Baidu auto-update SDK: there is no update server, so a check always answers that there is no update.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class BDAutoUpdateSDK {

    /** 在主线程回答：无新版本、无已下载的安装包 */
    public static void cpUpdateCheck(Context context, CPCheckUpdateCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCheckUpdateCallback(null, null));
    }

    public static void cpUpdateDownload(Context context, AppUpdateInfo info, CPUpdateDownloadCallback callback) {
        // Fails at once without calling onStart; the SDK would download a package first.
        callback.onFail(new IllegalStateException("no update"), "no update");
    }

    public static void cpUpdateInstall(Context context, String apkPath) {
        context.startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
