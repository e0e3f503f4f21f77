/*
 * Formats prices as strings: a unit price times a count, and a number printed with two decimals.
 */
package ellalix.mjn.tianshengclient.utils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 价格的转换
 * 1、计算总价
 * 2、把double类型对象，转换为0.00类型
 */

public class PriceUtils implements Serializable {
    //计算总价
    public static String sumPrice(Double singlePrice, double count) {
        // new BigDecimal(double) keeps the exact binary value, so the product is rounded to 6
        // places before converting back; 0.1 × 3 gives "0.3" rather than "0.30000000000000004". A
        // null singlePrice throws on unboxing.
        final BigDecimal s = new BigDecimal(singlePrice);
        final BigDecimal c = new BigDecimal(count);
        return (s.multiply(c).setScale(6, RoundingMode.HALF_EVEN).doubleValue() + "");
    }

    //数字保留两位小数转
    public static String round(Double price) {
        // "0.00" always prints two decimals using DecimalFormat's default HALF_EVEN rounding, so
        // 2.5 becomes "2.50".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(price);
    }

}
