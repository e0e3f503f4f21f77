// Stand-in for the Baidu auto-update SDK's AppUpdateInfoForInstall: an already downloaded package (never given: the stand-in has no update).
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {

    private String installPath;

    public String getInstallPath() {
        return installPath;
    }
}
