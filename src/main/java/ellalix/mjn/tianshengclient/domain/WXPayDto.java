/*
 * Holds the parameters for launching a WeChat Pay request, all strings read through getters only.
 */
package ellalix.mjn.tianshengclient.domain;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付的预支付参数
 */
public class WXPayDto {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * "package" is a Java keyword, so the field has another name and Gson's SerializedName maps
     * the JSON key "package" onto it; without the annotation the field would stay null.
     */
    @SerializedName("package")
    private String mpackage;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getMpackage() {
        return mpackage;
    }

    public String getSign() {
        return sign;
    }
}
