/*
 * Holds a product detail response: content, two counts kept as strings, the GoodInfo being shown
 * and a list of recommended goods, exposed through getters only.
 */
package ellalix.mjn.tianshengclient.domain;

import java.util.List;

/**
 * 商品详情：商品、推荐商品，购物车总件数和该商品已在购物车的件数
 */
public class GoodsDetailInfo {
    private String content;
    /**
     * Both counts are text; compare them after parsing, since "3" and "10" order wrongly as
     * strings.
     */
    private String cartGoodsNum;
    private String GoodsNum;
    private GoodInfo goodInfo;
    private List<RecommandGoods> recommandGoods;

    public String getContent() {
        return content;
    }

    public String getCartGoodsNum() {
        return cartGoodsNum;
    }

    public String getGoodsNum() {
        return GoodsNum;
    }

    public GoodInfo getGoodInfo() {
        return goodInfo;
    }

    public List<RecommandGoods> getRecommandGoods() {
        return recommandGoods;
    }
}
