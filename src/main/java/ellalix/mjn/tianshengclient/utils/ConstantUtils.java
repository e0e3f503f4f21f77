/*
 * Holds the shop server's address and the relative page paths of its site as static final Strings,
 * so request addresses come from one place. No code here joins a path to a base address.
 */
package ellalix.mjn.tianshengclient.utils;

public class ConstantUtils {
    public static final String NORMAL_URL = "http://shop.example/";
    public static final String TEST_URL = "http://192.168.0.67:9166/";
    public static final String MAIN_APP_URL = NORMAL_URL + "app";
    /**
     * These two page names, unlike the paths below, have no leading slash.
     */
    public static final String PROTOCOL_URL = "User_Agreement.php";
    public static final String HELP_CENTER_URL = "help.php";
    public static final String NEARBY_URL = "/shop/ticket.php";
    public static final String PRE_SELL_URL = "/shop/openBook.php";
    public static final String HOME_SHOP_URL = "/shop/index.php";
    public static final String BBS_URL = "/community/community.php";
    public static final String SCAN_RESULT_URL = "/goods/ScanOrder.php";


    public static final String SHOP_HOME_URL = "/shop/shopIndex.php";
    public static final String SHOP_LIST_URL = "/shop/Shop.php";
    public static final String GOODS_BY_CLASS_URL = "/shop/shopGoodsByClass.php";
    public static final String SHOP_CAR_URL = "/shop/shopCart.php";
    public static final String ORDER_URL = "/shop/Order.php";
    public static final String LOGIN_URL = "/member/login.php";
    public static final String RESTPASS_URL = "/member/findpassword.php";
    public static final String REGIST_URL = "/member/reg.php";
    public static final String FEEDBACK_URL = "/member/addMSG.php";
    public static final String MEMBER_ADDR_URL = "/member/memberAddr.php";
    public static final String PRODUCT_DETAIL_URL = "/shop/ShopGoods.php";
    public static final String SEARCH_URL = "/shop/shopGoodsSearch.php";

    public static final String BASE_URL = NORMAL_URL;
}
