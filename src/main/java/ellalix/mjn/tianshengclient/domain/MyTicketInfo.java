/*
 * Holds a text value and a list of TicketOrderEntity rows, each carrying twenty-one String fields
 * that describe one coupon order: its counts, member and shop IDs, validity dates, prices and
 * payment data. The classes only store and return what their setters receive, without parsing,
 * validating or relating one field to another.
 */
package ellalix.mjn.tianshengclient.domain;

import java.util.List;

public class MyTicketInfo {
    private String content;
    /**
     * Stored by reference and null until setTicketOrder is called, so the caller's list and this
     * object's list are the same object.
     */
    private List<TicketOrderEntity> ticketOrder;

    public void setContent(String content) {
        this.content = content;
    }

    public void setTicketOrder(List<TicketOrderEntity> ticketOrder) {
        this.ticketOrder = ticketOrder;
    }

    public String getContent() {
        return content;
    }

    public List<TicketOrderEntity> getTicketOrder() {
        return ticketOrder;
    }

    /**
     * Static nested, so a row can be created and filled without an enclosing MyTicketInfo.
     */
    public static class TicketOrderEntity {
        private String Config;
        /**
         * couponsNum and acceptNum are independent text values; nothing keeps one from exceeding
         * the other, and both must be parsed before any numeric comparison.
         */
        private String couponsNum;
        private String CouponslD; // 编号
        private String acceptNum;
        private String MemberID; // 会员编号
        private String CreateDate;
        private String info;
        /**
         * IsUse is text rather than boolean, so whatever flag value is stored is returned
         * unchanged and the caller interprets it.
         */
        private String IsUse;
        private String CName; //优惠券名称
        /**
         * Nothing checks that StartDate comes before EndDate. Comparing them as strings gives the
         * right order only when both use the same zero-padded, largest-unit-first layout.
         */
        private String EndDate; //结束日期
        private String PayCode; //付款凭证
        private String StartDate; //开始日期
        private String State;
        private String ShopID; //店铺编号
        private String Img; // 优惠券图片
        private String Price; //面值
        private String OrderCode; //订单号
        /**
         * Price, salePrice and SumPrice are stored separately; SumPrice is never computed from the
         * other two here, so they can disagree.
         */
        private String salePrice; //售价
        private String SumPrice; //总价
        private String PayDate; //支付日期
        /**
         * forbiddenDate is the only field here whose name starts lower-case; its accessors still
         * follow the usual capitalised bean form, setForbiddenDate and getForbiddenDate.
         */
        private String forbiddenDate; //禁用日期

        public void setConfig(String Config) {
            this.Config = Config;
        }

        public void setCouponsNum(String couponsNum) {
            this.couponsNum = couponsNum;
        }

        /**
         * The accessor names copy the field spelling exactly, so anything that matches properties
         * by name must use this same spelling.
         */
        public void setCouponslD(String CouponslD) {
            this.CouponslD = CouponslD;
        }

        public void setAcceptNum(String acceptNum) {
            this.acceptNum = acceptNum;
        }

        public void setMemberID(String MemberID) {
            this.MemberID = MemberID;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setIsUse(String IsUse) {
            this.IsUse = IsUse;
        }

        public void setCName(String CName) {
            this.CName = CName;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }

        public void setPayCode(String PayCode) {
            this.PayCode = PayCode;
        }

        public void setStartDate(String StartDate) {
            this.StartDate = StartDate;
        }

        public void setState(String State) {
            this.State = State;
        }

        public void setShopID(String ShopID) {
            this.ShopID = ShopID;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }

        public void setOrderCode(String OrderCode) {
            this.OrderCode = OrderCode;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public void setSumPrice(String SumPrice) {
            this.SumPrice = SumPrice;
        }

        public void setPayDate(String PayDate) {
            this.PayDate = PayDate;
        }

        public void setForbiddenDate(String forbiddenDate) {
            this.forbiddenDate = forbiddenDate;
        }

        public String getConfig() {
            return Config;
        }

        public String getCouponsNum() {
            return couponsNum;
        }

        public String getCouponslD() {
            return CouponslD;
        }

        public String getAcceptNum() {
            return acceptNum;
        }

        public String getMemberID() {
            return MemberID;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public String getInfo() {
            return info;
        }

        public String getIsUse() {
            return IsUse;
        }

        public String getCName() {
            return CName;
        }

        public String getEndDate() {
            return EndDate;
        }

        public String getPayCode() {
            return PayCode;
        }

        public String getStartDate() {
            return StartDate;
        }

        public String getState() {
            return State;
        }

        public String getShopID() {
            return ShopID;
        }

        public String getImg() {
            return Img;
        }

        public String getPrice() {
            return Price;
        }

        public String getOrderCode() {
            return OrderCode;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public String getSumPrice() {
            return SumPrice;
        }

        public String getPayDate() {
            return PayDate;
        }

        public String getForbiddenDate() {
            return forbiddenDate;
        }
    }
}
