/*
 * Holds one shop's id, name, image and opening and closing times, plus a ShopGoodsID, all strings
 * with getters only; ShopInfoList carries a list of them.
 */
package ellalix.mjn.tianshengclient.domain;

/**
 * 门店信息；ShopGoodsID为扫码查到的商品在该店的编号
 */
public class ShopInfo {
    private String ShopID;
    private String shopName;
    private String ShopGoodsID;
    private String Img;
    private String OpenTime;
    /**
     * Times are text as received, so they must be parsed before any comparison.
     */
    private String CloseTime;

    public String getShopID() {
        return ShopID;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopGoodsID() {
        return ShopGoodsID;
    }

    public String getImg() {
        return Img;
    }

    public String getOpenTime() {
        return OpenTime;
    }

    public String getCloseTime() {
        return CloseTime;
    }
}
