/*
 * Turns a string into its MD5 digest as text: the string is encoded as UTF-8 and hashed, and each
 * of the 16 digest bytes becomes two lowercase hex digits, giving 32 characters.
 */
package ellalix.mjn.tianshengclient.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /** UTF-8文本的MD5，小写十六进制 */
    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x prints a byte as unsigned, so -1 becomes "ff" and 10 becomes "0a"; the zero
                // pad keeps every byte at two digits.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this is not expected; it is rethrown
            // unchecked so callers need no try.
            throw new IllegalStateException(e);
        }
    }
}
