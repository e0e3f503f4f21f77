/*
 * Holds an order detail response: a content string and the order's OrderDetailEntity, with getters
 * only.
 */
package ellalix.mjn.tianshengclient.domain;

/**
 * 订单详情的返回
 */
public class OrderDetail {
    private String content;
    private OrderDetailEntity orderinfo;

    public String getContent() {
        return content;
    }

    public OrderDetailEntity getOrderinfo() {
        return orderinfo;
    }
}
