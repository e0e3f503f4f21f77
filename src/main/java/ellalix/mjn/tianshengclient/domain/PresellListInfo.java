/*
 * Holds one presell listing response as plain mutable data: a content string, a list of InfoEntity
 * goods rows and a list of AdvEntity entries. Every accessor only reads or writes a field, so
 * nothing is validated, copied or computed. Each field stays null until its setter runs. Callers
 * fill the object through the setters, then walk getInfo and getAdv.
 */
package ellalix.mjn.tianshengclient.domain;

import ellalix.mjn.tianshengclient.entity.AdvEntity;

import java.util.List;

/**
 * 预售界面商品列表条目
 */
public class PresellListInfo {

    private String content;
    /**
     * The list is stored by reference, and getInfo hands back that same object, so anything a
     * caller later adds or removes shows through both.
     */
    private List<InfoEntity> info;

    /**
     * Kept apart from info, so goods rows and AdvEntity entries never share one list; this can be
     * null while info is set, or the reverse.
     */
    private List<AdvEntity> adv;

    public void setContent(String content) {
        this.content = content;
    }

    public void setInfo(List<InfoEntity> info) {
        this.info = info;
    }

    public void setAdv(List<AdvEntity> adv) {
        this.adv = adv;
    }

    public String getContent() {
        return content;
    }

    public List<InfoEntity> getInfo() {
        return info;
    }

    public List<AdvEntity> getAdv() {
        return adv;
    }

    /**
     * One goods row. Every field, prices and dates included, is a String. A caller that sorts or
     * sums must parse the text itself and handle null or non-numeric values, because nothing here
     * converts them.
     */
    public static class InfoEntity {

        private String GoodsID;
        private String Name;
        private String Img;
        private String ShopID;
        private String Code;
        /**
         * salePrice, Price and DiscountPrice are three independent strings. No code here relates
         * them, so a row may carry any mix of them, or none.
         */
        private String salePrice;
        private String Code_Sec;
        private String Place;
        private String GDes;
        private String TradeMark;
        private String Price;
        private String ShopGoodsID;
        private String DiscountPrice;
        private String MarketDate;
        private String SendDate;
        /**
         * This is a plain string on the row and is distinct from the outer info field, which holds
         * the list of rows.
         */
        private String info;
        private String saleMonth;

        public void setGoodsID(String GoodsID) {
            this.GoodsID = GoodsID;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public void setShopID(String ShopID) {
            this.ShopID = ShopID;
        }

        public void setCode(String Code) {
            this.Code = Code;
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

        public void setPrice(String Price) {
            this.Price = Price;
        }

        public void setShopGoodsID(String ShopGoodsID) {
            this.ShopGoodsID = ShopGoodsID;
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
         * Takes a single String, unlike the outer class's setInfo, which takes the row list.
         */
        public void setInfo(String info) {
            this.info = info;
        }

        public void setSaleMonth(String saleMonth) {
            this.saleMonth = saleMonth;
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

        public String getShopID() {
            return ShopID;
        }

        public String getCode() {
            return Code;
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

        public String getPrice() {
            return Price;
        }

        public String getShopGoodsID() {
            return ShopGoodsID;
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

        public String getSaleMonth() {
            return saleMonth;
        }
    }

}
