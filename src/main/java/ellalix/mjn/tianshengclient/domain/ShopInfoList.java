/*
 * Holds a shop list response: a content string and the list of ShopInfo entries, through getters
 * only.
 */
package ellalix.mjn.tianshengclient.domain;

import java.util.List;

/**
 * 门店列表
 */
public class ShopInfoList {
    private String content;
    private List<ShopInfo> shopInfo;

    public String getContent() {
        return content;
    }

    public List<ShopInfo> getShopInfo() {
        return shopInfo;
    }
}
