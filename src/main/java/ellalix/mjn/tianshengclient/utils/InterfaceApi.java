/*
 * Holds the server endpoints the client opens, as string constants. Page entries append a path to
 * MAIN_APP_URL, which extends BASE_URL with the app directory, so changing the host moves every
 * such entry at once. The help and agreement entries are bare paths with no host. Because these
 * are compile-time constants, Java inlines them into the classes that read them, so those classes
 * must be recompiled after an edit.
 */
package ellalix.mjn.tianshengclient.utils;

/**
 * Has only static constants, with no state or methods.
 */
public class InterfaceApi {

    /**
     * Scheme and host with no trailing slash; each appended path starts with a slash, so joining
     * gives exactly one separator.
     */
    public static final String BASE_URL = "http://shop.example";
    public static final String MAIN_APP_URL = BASE_URL + "/app";

    //购物车页面
    public static final String SHOP_CAR_URL = MAIN_APP_URL + "/shop/shopCart.php";

    //商品详情页面
    public static final String PRODUCT_DETAIL_URL = MAIN_APP_URL + "/shop/ShopGoods.php";

    //商品列表页
    public static final String SHOP_LIST_URL = MAIN_APP_URL + "/shop/Shop.php";

    //预售产品页
    public static final String PRE_SELL_URL = MAIN_APP_URL + "/shop/openBook.php";

    //分类产品列表页
    public static final String GOODS_BY_CLASS_URL = MAIN_APP_URL + "/shop/shopGoodsByClass.php";

    //商品扫码订单界面
    public static final String SCAN_RESULT_URL = MAIN_APP_URL + "/goods/ScanOrder.php";

    //商店主页
    public static final String SHOP_HOME_URL = MAIN_APP_URL + "/shop/shopIndex.php";

    //积分产品快换活动
    public static final String HOME_SHOP_URL = MAIN_APP_URL + "/shop/index.php";

    //在售卡券界面
    public static final String NEARBY_URL = MAIN_APP_URL + "/shop/ticket.php";

    //价格和购买数量的状态界面
    public static final String ORDER_URL = MAIN_APP_URL + "/shop/Order.php";

    //代金券帮助中心
    public static final String HELP_CENTER_URL = "/help.php";

    //代金券使用协议
    public static final String PROTOCOL_URL = "/User_Agreement.php";

    //用户数据欲修改页面
    public static final String MEMBER_ADDR_URL = MAIN_APP_URL + "/member/memberAddr.php";

    //用户登录
    public static final String LOGIN_URL = MAIN_APP_URL + "/member/login.php";

    //用户注册
    public static final String REGIST_URL = MAIN_APP_URL + "/member/reg.php";

    //用户重置密码
    public static final String RESTPASS_URL = MAIN_APP_URL + "/member/findpassword.php";

    //意见反馈
    public static final String FEEDBACK_URL = MAIN_APP_URL + "/member/addMSG.php";

    //一键帮
    public static final String BBS_URL = MAIN_APP_URL + "/community/community.php";

    //微信支付
    public static final String WX_PAY = MAIN_APP_URL + "/weixin/WXPay/jsapi.php";

    //    搜索
    public static final String SEARCH_URL = MAIN_APP_URL+"/shop/shopGoodsSearch.php";

}
