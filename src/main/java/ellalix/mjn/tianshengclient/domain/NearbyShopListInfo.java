/*
 * Holds a text value and a list of ShopinfoEntity rows, each describing one shop by its ID, name,
 * class, opening hours, state, image, address, phone, map coordinates and a distance. Every row
 * field is a String except Distance, which is a double. The classes only store and return values
 * through setters and getters, with no parsing or checks.
 */
package ellalix.mjn.tianshengclient.domain;

import java.util.List;

public class NearbyShopListInfo {
    private String content;
    /**
     * Kept by reference and null until setShopinfo is called, so sorting the list returned by
     * getShopinfo() reorders this object's own list.
     */
    private List<ShopinfoEntity> shopinfo;

    public void setContent(String content) {
        this.content = content;
    }

    public void setShopinfo(List<ShopinfoEntity> shopinfo) {
        this.shopinfo = shopinfo;
    }

    public String getContent() {
        return content;
    }

    public List<ShopinfoEntity> getShopinfo() {
        return shopinfo;
    }

    /**
     * Static nested, so rows can be built without a NearbyShopListInfo and attached afterwards
     * through setShopinfo.
     */
    public static class ShopinfoEntity {
        /**
         * OpenTime and CloseTime are plain text; nothing checks their format or that one comes
         * before the other.
         */
        private String CloseTime;
        /**
         * A primitive double, so an unset row reads 0.0 and looks the same as a shop at zero
         * distance. Unlike the text fields, rows can be ordered on it directly with
         * Double.compare, with no parsing step.
         */
        private double Distance;
        private String CreateDate;
        private String ClassID;
        private String OpenTime;
        private String State;
        private String ShopID;
        /**
         * Spelled with a lower-case first letter, unlike most fields here, yet its accessors are
         * still setShopName and getShopName.
         */
        private String shopName;
        private String Img;
        private String SaleState;
        private String Fex;
        /**
         * PointX and PointY are strings, so they must be parsed before any distance maths;
         * Double.parseDouble on a blank value throws NumberFormatException.
         */
        private String PointX;
        private String PointY;
        private String Addr;
        /**
         * Distinct from the outer class's content field; each row keeps its own Content value.
         */
        private String Content;
        private String ClassName;
        private String Tel;

        public void setCloseTime(String CloseTime) {
            this.CloseTime = CloseTime;
        }

        /**
         * Takes any double as given, including negative values or NaN, since nothing here checks
         * the range.
         */
        public void setDistance(double Distance) {
            this.Distance = Distance;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public void setClassID(String ClassID) {
            this.ClassID = ClassID;
        }

        public void setOpenTime(String OpenTime) {
            this.OpenTime = OpenTime;
        }

        public void setState(String State) {
            this.State = State;
        }

        public void setShopID(String ShopID) {
            this.ShopID = ShopID;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public void setSaleState(String SaleState) {
            this.SaleState = SaleState;
        }

        public void setFex(String Fex) {
            this.Fex = Fex;
        }

        public void setPointX(String PointX) {
            this.PointX = PointX;
        }

        public void setPointY(String PointY) {
            this.PointY = PointY;
        }

        public void setAddr(String Addr) {
            this.Addr = Addr;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public void setTel(String Tel) {
            this.Tel = Tel;
        }

        public String getCloseTime() {
            return CloseTime;
        }

        public double getDistance() {
            return Distance;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public String getClassID() {
            return ClassID;
        }

        public String getOpenTime() {
            return OpenTime;
        }

        public String getState() {
            return State;
        }

        public String getShopID() {
            return ShopID;
        }

        public String getShopName() {
            return shopName;
        }

        public String getImg() {
            return Img;
        }

        public String getSaleState() {
            return SaleState;
        }

        public String getFex() {
            return Fex;
        }

        public String getPointX() {
            return PointX;
        }

        public String getPointY() {
            return PointY;
        }

        public String getAddr() {
            return Addr;
        }

        public String getContent() {
            return Content;
        }

        public String getClassName() {
            return ClassName;
        }

        public String getTel() {
            return Tel;
        }
    }
}
