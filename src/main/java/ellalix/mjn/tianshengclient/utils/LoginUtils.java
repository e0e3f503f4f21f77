/*
 * Reports login state from the stored "user_key" value: any non-null result, even an empty string,
 * counts as logged in.
 */
package ellalix.mjn.tianshengclient.utils;

public class LoginUtils {

    /**
     * 获取登录状态
     */
    public static boolean isLogin() {
        String userKey = SPUtil.getSharedStringData("user_key", null);
        return userKey != null;
    }
}
