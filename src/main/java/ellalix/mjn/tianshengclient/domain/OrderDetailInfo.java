/*
 * Holds a content string plus one order, with no parsing, conversion or Parcelable support. Data
 * sits three levels deep: OrderDetailInfo holds an OrderinfoEntity, which holds the order header
 * values and a list of OrderDetailInfoEntity goods lines. The header and goods lines carry the
 * same field names as OrderDetailEntity and OrderDetailGoods, but they are separate types, so
 * moving data between them means copying field by field. The class is marked @Deprecated, so the
 * compiler warns wherever it is used.
 */
package ellalix.mjn.tianshengclient.domain;

import java.util.List;

/**
 * 类名 :给打印的实体类
 */
@Deprecated
public class OrderDetailInfo {

    /**
     * Sits beside orderinfo at the top level; nothing ties the two together or checks one against
     * the other.
     */
    private String content;
    /**
     * A single order rather than a list. It stays null until set, so getOrderinfo can return null.
     */
    private OrderinfoEntity orderinfo;

    public void setContent(String content) {
        this.content = content;
    }

    public void setOrderinfo(OrderinfoEntity orderinfo) {
        this.orderinfo = orderinfo;
    }

    public String getContent() {
        return content;
    }

    public OrderinfoEntity getOrderinfo() {
        return orderinfo;
    }

    /**
     * Static nested, so it can be created without an OrderDetailInfo instance. It does not
     * implement Parcelable, unlike OrderDetailEntity, so it cannot be written to a Parcel as it
     * stands.
     */
    public static class OrderinfoEntity {
        private String receiveDate;
        private String Addr;
        private String MemberID;
        private String CreateDate;
        private String Tel;
        private String State;
        private String receiveType;
        private String sendPrice;
        private String shopName;
        private String ShopID;
        private String OrderCode;
        private String SumPrice;
        /**
         * Differs from Tel only by letter case; the two are separate values with separate
         * accessors.
         */
        private String TEL;
        private String OrderID;
        private String PayDate;
        private String PayType;
        private String MemberName;
        /**
         * The element type is the nested OrderDetailInfoEntity, not OrderDetailGoods, so a list of
         * one type cannot be assigned to the other.
         */
        private List<OrderDetailInfoEntity> orderDetailInfo;


        /**
         * Setters come first and getters after, grouped by kind rather than paired per field; each
         * of the eighteen fields still has exactly one of each.
         */
        public void setReceiveDate(String receiveDate) {
            this.receiveDate = receiveDate;
        }

        /**
         * Stores the caller's list reference itself, so later changes to that list show through
         * getOrderDetailInfo.
         */
        public void setOrderDetailInfo(List<OrderDetailInfoEntity> orderDetailInfo) {
            this.orderDetailInfo = orderDetailInfo;
        }

        public void setOrderID(String OrderID) {
            this.OrderID = OrderID;
        }

        public void setReceiveType(String receiveType) {
            this.receiveType = receiveType;
        }

        public void setSendPrice(String sendPrice) {
            this.sendPrice = sendPrice;
        }

        public void setMemberID(String MemberID) {
            this.MemberID = MemberID;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public void setState(String State) {
            this.State = State;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setTEL(String TEL) {
            this.TEL = TEL;
        }

        public void setShopID(String ShopID) {
            this.ShopID = ShopID;
        }

        public void setOrderCode(String OrderCode) {
            this.OrderCode = OrderCode;
        }

        public void setSumPrice(String SumPrice) {
            this.SumPrice = SumPrice;
        }

        public void setAddr(String Addr) {
            this.Addr = Addr;
        }

        public void setTel(String Tel) {
            this.Tel = Tel;
        }

        public void setPayDate(String PayDate) {
            this.PayDate = PayDate;
        }

        public void setPayType(String PayType) {
            this.PayType = PayType;
        }

        public void setMemberName(String MemberName) {
            this.MemberName = MemberName;
        }

        public String getReceiveDate() {
            return receiveDate;
        }

        public List<OrderDetailInfoEntity> getOrderDetailInfo() {
            return orderDetailInfo;
        }

        public String getOrderID() {
            return OrderID;
        }

        public String getReceiveType() {
            return receiveType;
        }

        public String getSendPrice() {
            return sendPrice;
        }

        public String getMemberID() {
            return MemberID;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public String getState() {
            return State;
        }

        public String getShopName() {
            return shopName;
        }

        public String getTEL() {
            return TEL;
        }

        public String getShopID() {
            return ShopID;
        }

        public String getOrderCode() {
            return OrderCode;
        }

        public String getSumPrice() {
            return SumPrice;
        }

        public String getAddr() {
            return Addr;
        }

        public String getTel() {
            return Tel;
        }

        public String getPayDate() {
            return PayDate;
        }

        public String getPayType() {
            return PayType;
        }

        public String getMemberName() {
            return MemberName;
        }

        /**
         * Has the same twelve fields as OrderDetailGoods, but without Parcelable. It is also
         * distinct from the same-named class nested in OrderListInfo, so imports must pick the
         * right one.
         */
        public static class OrderDetailInfoEntity {
            private String Name;
            private String ShopGoodsID;
            private String price;
            private String GoodsNum;
            private String State;
            private String Img;
            private String ShopID;
            private String OrderCode;
            private String OrderDetailID;
            private String SumPrice;
            private String CreateDate;
            private String MemberID;

            /**
             * Setters store values as given, with no null or format check; prices and counts stay
             * text.
             */
            public void setName(String Name) {
                this.Name = Name;
            }

            public void setShopGoodsID(String ShopGoodsID) {
                this.ShopGoodsID = ShopGoodsID;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setGoodsNum(String GoodsNum) {
                this.GoodsNum = GoodsNum;
            }

            public void setState(String State) {
                this.State = State;
            }

            public void setImg(String Img) {
                this.Img = Img;
            }

            public void setShopID(String ShopID) {
                this.ShopID = ShopID;
            }

            public void setOrderCode(String OrderCode) {
                this.OrderCode = OrderCode;
            }

            public void setOrderDetailID(String OrderDetailID) {
                this.OrderDetailID = OrderDetailID;
            }

            public void setSumPrice(String SumPrice) {
                this.SumPrice = SumPrice;
            }

            public void setCreateDate(String CreateDate) {
                this.CreateDate = CreateDate;
            }

            public void setMemberID(String MemberID) {
                this.MemberID = MemberID;
            }

            public String getName() {
                return Name;
            }

            public String getShopGoodsID() {
                return ShopGoodsID;
            }

            public String getPrice() {
                return price;
            }

            public String getGoodsNum() {
                return GoodsNum;
            }

            public String getState() {
                return State;
            }

            public String getImg() {
                return Img;
            }

            public String getShopID() {
                return ShopID;
            }

            public String getOrderCode() {
                return OrderCode;
            }

            public String getOrderDetailID() {
                return OrderDetailID;
            }

            public String getSumPrice() {
                return SumPrice;
            }

            public String getCreateDate() {
                return CreateDate;
            }

            public String getMemberID() {
                return MemberID;
            }
        }
    }
}
