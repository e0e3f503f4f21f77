/*
 * Holds a content string plus one CartInfoEntity describing a single shop's cart: shop name and
 * ShopID, sendPrice, cartSumPrice and the list of cart lines. It only stores and returns values;
 * nothing here sums lines or checks the total against them.
 */
package ellalix.mjn.tianshengclient.domain;

import java.util.List;

/**
 * 类名 :订单返回确认
 */
public class OrderSubmitInfo {

    private String content;
    /**
     * Capitalized field name, but its accessors are still setCartInfo and getCartInfo. It stays
     * null until set.
     */
    private CartInfoEntity CartInfo;

    public void setContent(String content) {
        this.content = content;
    }

    public void setCartInfo(CartInfoEntity CartInfo) {
        this.CartInfo = CartInfo;
    }

    public String getContent() {
        return content;
    }

    public CartInfoEntity getCartInfo() {
        return CartInfo;
    }

    public static class CartInfoEntity {
        /**
         * A single list under one shopName and ShopID, so one CartInfoEntity describes the lines
         * of one shop only.
         */
        private List<ShopCartInfoEntity> shopCartInfo;
        private String shopName;
        private String ShopID;
        /**
         * The only price held as an int in these classes; every other price is a String. An unset
         * value reads as 0, which cannot be told apart from a real zero.
         */
        private int sendPrice;
        /**
         * Kept as text. No code here computes it from the SumPrice values of the lines.
         */
        private String cartSumPrice;

        public void setShopCartInfo(List<ShopCartInfoEntity> shopCartInfo) {
            this.shopCartInfo = shopCartInfo;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setShopID(String ShopID) {
            this.ShopID = ShopID;
        }

        public void setSendPrice(int sendPrice) {
            this.sendPrice = sendPrice;
        }

        public void setCartSumPrice(String cartSumPrice) {
            this.cartSumPrice = cartSumPrice;
        }

        public List<ShopCartInfoEntity> getShopCartInfo() {
            return shopCartInfo;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopID() {
            return ShopID;
        }

        public int getSendPrice() {
            return sendPrice;
        }

        public String getCartSumPrice() {
            return cartSumPrice;
        }

        /**
         * A cart line, with CartID and checked where the order goods lines have OrderCode and
         * OrderDetailID. Its unit price field is Price with a capital letter, unlike price
         * elsewhere.
         */
        public static class ShopCartInfoEntity {
            private String Name;
            private String ShopGoodsID;
            private String GoodsNum;
            private String State;
            private String Img;
            private String ShopID;
            private String CartID;
            private String Price;
            private String SumPrice;
            private String CreateDate;
            /**
             * Held as a String rather than a boolean; how its text maps to checked or unchecked is
             * left to callers.
             */
            private String checked;
            private String MemberID;

            public void setName(String Name) {
                this.Name = Name;
            }

            public void setShopGoodsID(String ShopGoodsID) {
                this.ShopGoodsID = ShopGoodsID;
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

            public void setCartID(String CartID) {
                this.CartID = CartID;
            }

            public void setPrice(String Price) {
                this.Price = Price;
            }

            public void setSumPrice(String SumPrice) {
                this.SumPrice = SumPrice;
            }

            public void setCreateDate(String CreateDate) {
                this.CreateDate = CreateDate;
            }

            public void setChecked(String checked) {
                this.checked = checked;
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

            public String getCartID() {
                return CartID;
            }

            public String getPrice() {
                return Price;
            }

            public String getSumPrice() {
                return SumPrice;
            }

            public String getCreateDate() {
                return CreateDate;
            }

            public String getChecked() {
                return checked;
            }

            public String getMemberID() {
                return MemberID;
            }
        }
    }


}
