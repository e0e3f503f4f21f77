/*
 * Builds the key=value order string for an Alipay mobile payment and signs text with SHA1withRSA,
 * using a PKCS#8 private key held as a Base64 constant. The order string, its signature and the
 * fragment from getSignType are separate pieces, and joining them is up to the caller.
 */
package ellalix.mjn.tianshengclient.alipay;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单信息和签名；商户参数需自行配置，未配置私钥时签名为空
 */
public class PayPrepare {
    /** 合作者身份ID */
    private static final String PARTNER = "";
    /** 收款支付宝账号 */
    private static final String SELLER = "";
    /** 服务器异步通知地址 */
    private static final String NOTIFY_URL = "";
    /** 商户私钥，pkcs8格式，Base64 */
    private static final String RSA_PRIVATE = "";

    public static String getOrderInfo(String subject, String body, String price, String outTradeNo) {
        // Each value is wrapped in double quotes and inserted verbatim. The fixed fields set the
        // service name, payment type 1, the UTF-8 charset and an it_b_pay of 30m.
        return "partner=\"" + PARTNER + "\""
                + "&seller_id=\"" + SELLER + "\""
                + "&out_trade_no=\"" + outTradeNo + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + price + "\""
                + "&notify_url=\"" + NOTIFY_URL + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\""
                + "&return_url=\"m.alipay.com\"";
    }

    /** SHA1withRSA签名，Base64 */
    public static String sign(String content) {
        // If the key constant is empty, no signing is attempted and an empty string comes back.
        // That is the same value returned on any failure below, so callers can't tell the two
        // cases apart.
        if (RSA_PRIVATE.isEmpty()) {
            return "";
        }
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            // The key text is Base64-decoded, wrapped as a PKCS#8 spec and turned into an RSA
            // private key; a malformed key throws here and ends in the catch.
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT))));
            // Content is signed as UTF-8 bytes, matching the _input_charset declared in the order
            // string.
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 signature on a single line with no newline characters.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }
}
