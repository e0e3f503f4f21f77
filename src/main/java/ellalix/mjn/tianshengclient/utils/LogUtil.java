/*
 * Provides static i, d, e, v and w logging calls, overloaded by string tag or object, with an
 * optional throwable. Every body is empty, yet callers still evaluate their arguments, such as
 * concatenated messages.
 */
package ellalix.mjn.tianshengclient.utils;

/**
 * Logging facade; all methods are no-ops in this build.
 */
 public class LogUtil {


    static public void i(String PAGETAG, String msg) {
    }

    /**
     * The object overload takes any value in place of a tag, and ignores it like the rest.
     */
    static public void i(Object obj, String msg) {
    }

    static public void i(String PAGETAG, String msg, Throwable tr) {
    }

    static public void d(String msg) {
    }

    static public void d(String PAGETAG, String msg) {
    }

    static public void d(Object obj, String msg) {
    }

    static public void e(String PAGETAG, String msg) {
    }

    static public void e(Object obj, String msg) {
    }

    static public void e(String PAGETAG, String msg, Throwable throwable) {
    }

    static public void v(String PAGETAG, String msg) {
    }

    static public void w(String PAGETAG, String msg, Exception e) {
    }

    static public void w(String PAGETAG, String msg) {
    }

    static public void w(Object obj, String msg) {
    }

    static public void w(String PAGETAG, String msg, Throwable throwable) {
    }



}
