/*
 * Splits Alipay's raw result string on semicolons and picks out the resultStatus and result values
 * from their "key={value}" items. The memo item is ignored, and both fields stay null for null
 * input or a missing key.
 */
package ellalix.mjn.tianshengclient.alipay;

/**
 * 支付宝返回的结果："resultStatus={..};memo={..};result={..}"
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String item : rawResult.split(";")) {
            // resultStatus must be tested first because "resultStatus" also starts with "result";
            // swapping the branches would send the status into result.
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            } else if (item.startsWith("result")) {
                result = getValue(item, "result");
            }
        }
    }

    private String getValue(String item, String key) {
        String prefix = key + "={";
        // For example, "result={ok}" with key "result" gives "ok". An item lacking the "={" prefix
        // or the closing brace yields "" rather than null.
        return item.startsWith(prefix) && item.endsWith("}") ? item.substring(prefix.length(), item.length() - 1) : "";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
