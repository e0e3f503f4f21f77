/*
 * Holds a content string and a list of orders, with no logic beyond storing and returning values.
 * Each list element is an OrderListEntity wrapping one OrderinfoEntity, which holds the order
 * header values and its own list of OrderDetailInfoEntity goods lines. A goods name is therefore
 * reached through getOrderList, getOrderinfo, getOrderDetailInfo and getName in turn. Any of those
 * steps returns null when its value was never set. These nested types mirror OrderDetailInfo's but
 * are separate classes, and none of them implements Parcelable.
 */
package ellalix.mjn.tianshengclient.domain;

import java.util.List;

/**
 * 类名 :我的界面传过来的订单
 */
public class OrderListInfo {

    private String content;
    /**
     * Null until set. getOrderList then returns null, not an empty list, so callers iterating it
     * must check first.
     */
    private List<OrderListEntity> orderList;

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Keeps the caller's list reference itself rather than a copy, so later changes to that list
     * are visible here.
     */
    public void setOrderList(List<OrderListEntity> orderList) {
        this.orderList = orderList;
    }

    public String getContent() {
        return content;
    }

    public List<OrderListEntity> getOrderList() {
        return orderList;
    }

    /**
     * A wrapper with one field that adds a level between the list and the order values.
     * getOrderinfo returns null for an element whose orderinfo was never set.
     */
    public static class OrderListEntity {
        private OrderinfoEntity orderinfo;

        public void setOrderinfo(OrderinfoEntity orderinfo) {
            this.orderinfo = orderinfo;
        }

        public OrderinfoEntity getOrderinfo() {
            return orderinfo;
        }

        /**
         * Same name as OrderDetailInfo.OrderinfoEntity but a different type; the two cannot be
         * assigned to each other.
         */
        public static class OrderinfoEntity {
            private String receiveDate;
            private String Addr;
            private String MemberID;
            private String CreateDate;
            private String State;
            private String receiveType;
            private String sendPrice;
            private String shopName;
            private String ShopID;
            private String OrderCode;
            private String SumPrice;
            /**
             * This uppercase TEL is the only phone field here. Unlike
             * OrderDetailInfo.OrderinfoEntity, there is no lowercase Tel field, so a second phone
             * value cannot be held on list entries.
             */
            private String TEL;
            private String OrderID;
            private String PayDate;
            private String PayType;
            private String MemberName;
            /**
             * If never set, getOrderDetailInfo returns null rather than an empty list.
             */
            private List<OrderDetailInfoEntity> orderDetailInfo;

            /**
             * Setters take values as given, with no null or format check; every price, date and
             * count is kept as text.
             */
            public void setReceiveDate(String receiveDate) {
                this.receiveDate = receiveDate;
            }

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

            public void setPayDate(String PayDate) {
                this.PayDate = PayDate;
            }

            public void setPayType(String PayType) {
                this.PayType = PayType;
            }

            public void setMemberName(String MemberName) {
                this.MemberName = MemberName;
            }

            /**
             * Getters return the stored references directly; nothing is derived, defaulted or
             * copied.
             */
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
             * Carries the same twelve fields as OrderDetailGoods but is a different type without
             * Parcelable, so turning it into one means copying each field.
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
                 * Same pattern as the enclosing classes: each setter stores its argument unchanged
                 * and each getter returns it.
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
}
