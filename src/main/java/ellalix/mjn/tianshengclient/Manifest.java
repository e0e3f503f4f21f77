/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package ellalix.mjn.tianshengclient;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "ellalix.mjn.tianshengclient.permission.JPUSH_MESSAGE";
    }
}
