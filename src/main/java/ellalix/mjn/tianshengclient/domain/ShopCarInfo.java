/*
 * Holds a shopping-cart response as plain mutable data in three levels. ShopCarInfo carries a
 * content string and a list of CartInfoEntity groups, and each group carries shop-level fields and
 * its own list of ShopCartInfoEntity item rows. Accessors only read and assign fields, so nothing
 * here computes totals or keeps the levels consistent. A caller walks getCartInfo, then
 * getShopCartInfo on each group. Unset references are null, and the one int field defaults to 0.
 */
package ellalix.mjn.tianshengclient.domain;

import java.util.List;

/**
 * 购物车的组数据类
 */
public class ShopCarInfo {

    private String content;
    /**
     * Stored and returned as the same list object. A null list means no groups were set, so a
     * caller has to check for it before iterating.
     */
    private List<CartInfoEntity> CartInfo;

    public void setCartInfo(List<CartInfoEntity> CartInfo) {
        this.CartInfo = CartInfo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<CartInfoEntity> getCartInfo() {
        return CartInfo;
    }

    public String getContent() {
        return content;
    }

    /**
     * One cart group. Its ShopID and the ShopID on each of its item rows are set independently, so
     * nothing here guarantees that they match.
     */
    public static class CartInfoEntity {

        private String PointX;
        private String PointY;
        private String ShopID;
        /**
         * cartSumPrice is text and is not derived from the rows' SumPrice values; it holds
         * whatever was set. Two rows with SumPrice "10" and "5" do not make it "15" unless the
         * setter is given "15".
         */
        private String cartSumPrice;
        /**
         * The only int field in this file, so it reads as 0 rather than null when it is never set.
         * A caller cannot tell an unset value from a real 0.
         */
        private int sendPrice;
        private List<ShopCartInfoEntity> shopCartInfo;
        private String shopName;

        public void setPointX(String PointX) {
            this.PointX = PointX;
        }

        public void setPointY(String PointY) {
            this.PointY = PointY;
        }

        public void setShopID(String shopID) {
            this.ShopID = shopID;
        }

        public void setCartSumPrice(String cartSumPrice) {
            this.cartSumPrice = cartSumPrice;
        }

        public void setSendPrice(int sendPrice) {
            this.sendPrice = sendPrice;
        }

        public void setShopCartInfo(List<ShopCartInfoEntity> shopCartInfo) {
            this.shopCartInfo = shopCartInfo;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getPointX() {
            return PointX;
        }

        public String getPointY() {
            return PointY;
        }

        public String getShopID() {
            return ShopID;
        }

        public String getCartSumPrice() {
            return cartSumPrice;
        }

        public int getSendPrice() {
            return sendPrice;
        }

        public List<ShopCartInfoEntity> getShopCartInfo() {
            return shopCartInfo;
        }

        public String getShopName() {
            return shopName;
        }

        /**
         * One item row inside a group. Quantity, prices and the checked flag are all Strings, so a
         * caller must parse GoodsNum and Price itself. SumPrice is stored as given, not computed
         * from them.
         */
        public static class ShopCartInfoEntity {

            private String GoodsNum;
            private String MemberID;
            private String Img;
            private String Price;
            private String SumPrice;
            private String State;
            /**
             * checked is a String rather than a boolean, so any selection test has to compare
             * text. Nothing here limits which values can be set.
             */
            private String checked;
            private String CartID;
            private String CreateDate;
            private String ShopID;
            private String Name;
            private String ShopGoodsID;

            public void setGoodsNum(String goodsNum) {
                this.GoodsNum = goodsNum;
            }

            public void setMemberID(String memberID) {
                this.MemberID = memberID;
            }

            public void setImg(String img) {
                this.Img = img;
            }

            public void setPrice(String price) {
                this.Price = price;
            }

            public void setSumPrice(String sumPrice) {
                this.SumPrice = sumPrice;
            }

            public void setState(String state) {
                this.State = state;
            }

            public void setChecked(String checked) {
                this.checked = checked;
            }

            public void setCartID(String cartID) {
                this.CartID = cartID;
            }

            public void setCreateDate(String createDate) {
                this.CreateDate = createDate;
            }

            public void setShopID(String shopID) {
                this.ShopID = shopID;
            }

            public void setName(String name) {
                this.Name = name;
            }

            public void setShopGoodsID(String shopGoodsID) {
                this.ShopGoodsID = shopGoodsID;
            }

            public String getGoodsNum() {
                return GoodsNum;
            }

            public String getMemberID() {
                return MemberID;
            }

            public String getImg() {
                return Img;
            }

            public String getPrice() {
                return Price;
            }

            public String getSumPrice() {
                return SumPrice;
            }

            public String getState() {
                return State;
            }

            public String getChecked() {
                return checked;
            }

            public String getCartID() {
                return CartID;
            }

            public String getCreateDate() {
                return CreateDate;
            }

            public String getShopID() {
                return ShopID;
            }

            public String getName() {
                return Name;
            }

            public String getShopGoodsID() {
                return ShopGoodsID;
            }
        }
    }
}
