// Stand-in for the Baidu auto-update SDK's AppUpdateInfo: a newer version on the server (never given: the stand-in has no update).
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {

    private String appVersionName, appChangeLog;

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getAppChangeLog() {
        return appChangeLog;
    }
}
