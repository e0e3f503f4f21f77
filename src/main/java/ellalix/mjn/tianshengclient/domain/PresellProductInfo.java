/*
 * Holds a response listing goods on presell as plain mutable data: a content string plus a list of
 * InfoEntity rows, with no advertisement list. Accessors only read or write fields, with no
 * validation or copying, and every field is null until set. The row shape matches the
 * PresellListInfo rows except that it adds a kind string.
 */
package ellalix.mjn.tianshengclient.domain;

import java.util.List;

/**
 * 预售中的品种
 */
public class PresellProductInfo {

    private String content;
    /**
     * Stored and returned as the same list object, so changes made through one reference show
     * through the other. Null means the setter was never called or was given null.
     */
    private List<InfoEntity> info;

    public void setContent(String content) {
        this.content = content;
    }

    public void setInfo(List<InfoEntity> info) {
        this.info = info;
    }

    public String getContent() {
        return content;
    }

    public List<InfoEntity> getInfo() {
        return info;
    }

    /**
     * One presell goods row. All values, including prices, month and dates, are kept as text. Any
     * numeric or date handling has to parse them at the caller and guard against null or malformed
     * strings.
     */
    public static class InfoEntity {

        private String GoodsID;
        private String Name;
        private String Img;
        /**
         * kind is the only field this row has that the PresellListInfo row lacks; nothing here
         * checks its value.
         */
        private String kind;
        private String salePrice;
        private String Code_Sec;
        private String Place;
        private String GDes;
        private String TradeMark;
        private String ShopGoodsID;
        private String Code;
        private String ShopID;
        private String Price;
        /**
         * saleMonth stays text like the rest, so it compares as text: "12".compareTo("3") is
         * negative even though 12 is greater than 3.
         */
        private String saleMonth;
        private String DiscountPrice;
        private String MarketDate;
        private String SendDate;
        private String info;

        public void setGoodsID(String GoodsID) {
            this.GoodsID = GoodsID;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public void setCode_Sec(String Code_Sec) {
            this.Code_Sec = Code_Sec;
        }

        public void setPlace(String Place) {
            this.Place = Place;
        }

        public void setGDes(String GDes) {
            this.GDes = GDes;
        }

        public void setTradeMark(String TradeMark) {
            this.TradeMark = TradeMark;
        }

        public void setShopGoodsID(String ShopGoodsID) {
            this.ShopGoodsID = ShopGoodsID;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public void setShopID(String ShopID) {
            this.ShopID = ShopID;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }

        public void setSaleMonth(String saleMonth) {
            this.saleMonth = saleMonth;
        }

        public void setDiscountPrice(String DiscountPrice) {
            this.DiscountPrice = DiscountPrice;
        }

        public void setMarketDate(String MarketDate) {
            this.MarketDate = MarketDate;
        }

        public void setSendDate(String SendDate) {
            this.SendDate = SendDate;
        }

        /**
         * Named like the outer setInfo, but it takes a single String rather than a list of rows.
         */
        public void setInfo(String info) {
            this.info = info;
        }

        public String getGoodsID() {
            return GoodsID;
        }

        public String getName() {
            return Name;
        }

        public String getImg() {
            return Img;
        }

        public String getKind() {
            return kind;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public String getCode_Sec() {
            return Code_Sec;
        }

        public String getPlace() {
            return Place;
        }

        public String getGDes() {
            return GDes;
        }

        public String getTradeMark() {
            return TradeMark;
        }

        public String getShopGoodsID() {
            return ShopGoodsID;
        }

        public String getCode() {
            return Code;
        }

        public String getShopID() {
            return ShopID;
        }

        public String getPrice() {
            return Price;
        }

        public String getSaleMonth() {
            return saleMonth;
        }

        public String getDiscountPrice() {
            return DiscountPrice;
        }

        public String getMarketDate() {
            return MarketDate;
        }

        public String getSendDate() {
            return SendDate;
        }

        public String getInfo() {
            return info;
        }
    }
}
