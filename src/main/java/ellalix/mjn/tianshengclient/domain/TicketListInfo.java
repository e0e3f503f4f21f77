/*
 * Holds a shop's coupon list response: a content string and one entry per coupon with number,
 * name, face value, sale price, description and start and end dates, all strings with getters
 * only.
 */
package ellalix.mjn.tianshengclient.domain;

import java.util.List;

/**
 * 门店的优惠券列表；券的字段与MyTicketInfo相同
 */
public class TicketListInfo {
    private String content;
    private List<ShopinfoEntity> shopinfo;

    public String getContent() {
        return content;
    }

    public List<ShopinfoEntity> getShopinfo() {
        return shopinfo;
    }

    public static class ShopinfoEntity {
        private String CouponslD; // 编号
        private String CName; // 优惠券名称
        /**
         * Face value and sale price are text. A coupon worth 10 that sells for 8 needs both parsed
         * before the saving of 2 can be worked out.
         */
        private String Price; // 面值
        private String salePrice; // 售价
        private String info; // 说明
        /**
         * Both dates are kept as given, so checking whether a coupon is current means parsing both
         * ends.
         */
        private String StartDate; // 开始日期
        private String EndDate; // 结束日期

        public String getCouponslD() {
            return CouponslD;
        }

        public String getCName() {
            return CName;
        }

        public String getPrice() {
            return Price;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public String getInfo() {
            return info;
        }

        public String getStartDate() {
            return StartDate;
        }

        public String getEndDate() {
            return EndDate;
        }
    }
}
