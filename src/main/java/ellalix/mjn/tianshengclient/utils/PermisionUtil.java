/*
 * Holds one fixed permission request code, 124, with no methods.
 */
package ellalix.mjn.tianshengclient.utils;

/**
 * 权限的工具类
 */
public class PermisionUtil {
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
}
