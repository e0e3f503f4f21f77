/*
 * Holds a text value and a list of item rows, each row being a GoodsinfoEntity of eleven String
 * fields covering IDs, name, place, prices, image, description and two codes. Both classes are
 * plain beans whose setters store the given references and whose getters return them unchanged,
 * with no validation.
 */
package ellalix.mjn.tianshengclient.domain;

import java.util.List;

public class KindProductInfo {
    private String content;
    /**
     * Kept by reference and null until setGoodsinfo is called, so a loop over getGoodsinfo() on a
     * fresh instance throws NullPointerException.
     */
    private List<GoodsinfoEntity> goodsinfo;

    public void setContent(String content) {
        this.content = content;
    }

    public void setGoodsinfo(List<GoodsinfoEntity> goodsinfo) {
        this.goodsinfo = goodsinfo;
    }

    public String getContent() {
        return content;
    }

    public List<GoodsinfoEntity> getGoodsinfo() {
        return goodsinfo;
    }

    /**
     * Static nested, so rows can be created without a KindProductInfo and added to the list
     * afterwards.
     */
    public static class GoodsinfoEntity {
        private String ShopGoodsID;
        private String Name;
        private String Place;
        /**
         * DiscountPrice and salePrice are separate strings with no rule tying them together.
         * Compared as text, "9.9" sorts after "10", so they must be parsed before ordering or
         * arithmetic.
         */
        private String DiscountPrice;
        private String Img;
        private String GoodsID;
        private String TradeMark;
        private String GDes;
        private String salePrice;
        private String Code;
        /**
         * Code and Code_Sec are stored independently; setting one leaves the other untouched.
         */
        private String Code_Sec;

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setPlace(String Place) {
            this.Place = Place;
        }

        public void setShopGoodsID(String ShopGoodsID) {
            this.ShopGoodsID = ShopGoodsID;
        }

        public void setDiscountPrice(String DiscountPrice) {
            this.DiscountPrice = DiscountPrice;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public void setGoodsID(String GoodsID) {
            this.GoodsID = GoodsID;
        }

        public void setTradeMark(String TradeMark) {
            this.TradeMark = TradeMark;
        }

        public void setGDes(String GDes) {
            this.GDes = GDes;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public void setCode_Sec(String Code_Sec) {
            this.Code_Sec = Code_Sec;
        }

        public String getName() {
            return Name;
        }

        public String getPlace() {
            return Place;
        }

        public String getShopGoodsID() {
            return ShopGoodsID;
        }

        public String getDiscountPrice() {
            return DiscountPrice;
        }

        public String getImg() {
            return Img;
        }

        public String getGoodsID() {
            return GoodsID;
        }

        public String getTradeMark() {
            return TradeMark;
        }

        public String getGDes() {
            return GDes;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public String getCode() {
            return Code;
        }

        public String getCode_Sec() {
            return Code_Sec;
        }
    }
}
