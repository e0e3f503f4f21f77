package ellalix.mjn.tianshengclient.domain;

/**
 * 商品详情里的商品
 */
public class GoodInfo {
    private String ShopGoodsID;
    private String Name;
    private String Img;
    private String salePrice;
    private String DiscountPrice;

    public String getShopGoodsID() {
        return ShopGoodsID;
    }

    public String getName() {
        return Name;
    }

    public String getImg() {
        return Img;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getDiscountPrice() {
        return DiscountPrice;
    }
}
