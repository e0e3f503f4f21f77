/*
 * Carries one titled group of items: a group ID, an order value and a class name, plus a list of
 * InfoEntity rows that each describe one item's IDs, price, image and name as strings. The outer
 * class and its rows are plain beans whose setters store references unchanged and whose getters
 * return them, with nothing validated or computed.
 */
package ellalix.mjn.tianshengclient.domain;

import java.util.List;

public class HomeProductsInfo {
    private String SIGCID;
    private String OrderID;
    private String ClassName;
    /**
     * Stored by reference and null until setInfo is called, so changes made through getInfo() also
     * change this object's own list.
     */
    private List<InfoEntity> info;

    public void setSIGCID(String SIGCID) {
        this.SIGCID = SIGCID;
    }

    public void setOrderID(String OrderID) {
        this.OrderID = OrderID;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public void setInfo(List<InfoEntity> info) {
        this.info = info;
    }

    public String getSIGCID() {
        return SIGCID;
    }

    public String getOrderID() {
        return OrderID;
    }

    public String getClassName() {
        return ClassName;
    }

    public List<InfoEntity> getInfo() {
        return info;
    }

    /**
     * A non-static inner class, so each row keeps a hidden reference to a HomeProductsInfo and can
     * only be built through one, as in outer.new InfoEntity(). Its implicit constructor takes that
     * outer instance as a hidden parameter, so code that looks for a true no-argument constructor
     * finds none.
     */
    public class InfoEntity {
        private String State;
        /**
         * Independent of the outer class's OrderID field of the same name; setting one never
         * touches the other.
         */
        private String OrderID;
        private String GoodsID;
        private String ShopID;
        private String ShopGoodsID;
        /**
         * Price is text, so it must be parsed before sums or comparisons; Double.parseDouble on an
         * empty value throws NumberFormatException.
         */
        private String Price;
        private String ShopIndexGoodsID;
        private String GoodsImg;
        private String CreateDate;
        private String ClassID;
        private String GoodsName;

        public void setShopGoodsID(String ShopGoodsID) {
            this.ShopGoodsID = ShopGoodsID;
        }

        public void setState(String State) {
            this.State = State;
        }

        public void setOrderID(String OrderID) {
            this.OrderID = OrderID;
        }

        public void setGoodsID(String GoodsID) {
            this.GoodsID = GoodsID;
        }

        public void setShopID(String ShopID) {
            this.ShopID = ShopID;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }

        public void setShopIndexGoodsID(String ShopIndexGoodsID) {
            this.ShopIndexGoodsID = ShopIndexGoodsID;
        }

        public void setGoodsImg(String GoodsImg) {
            this.GoodsImg = GoodsImg;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public void setClassID(String ClassID) {
            this.ClassID = ClassID;
        }

        public void setGoodsName(String GoodsName) {
            this.GoodsName = GoodsName;
        }

        public String getShopGoodsID() {
            return ShopGoodsID;
        }

        public String getState() {
            return State;
        }

        public String getOrderID() {
            return OrderID;
        }

        public String getGoodsID() {
            return GoodsID;
        }

        public String getShopID() {
            return ShopID;
        }

        public String getPrice() {
            return Price;
        }

        public String getShopIndexGoodsID() {
            return ShopIndexGoodsID;
        }

        public String getGoodsImg() {
            return GoodsImg;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public String getClassID() {
            return ClassID;
        }

        public String getGoodsName() {
            return GoodsName;
        }
    }
}
