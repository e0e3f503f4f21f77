/*
 * Exercises the shop screens in Robolectric against the local ShopServer that TestServer starts: a
 * shop's home and class list, the category pager with its sorting and paging, banner and in-app
 * links read by ParseUrlUtil, product and pre-sale details with their add-to-cart dialog and cart
 * badge, and keyword search. The helpers build explicit intents (to), open screens while recording
 * their controllers in OPEN so that close can tear them down after each test, and idle the main
 * looper until server replies are shown (home, names, shown, add, search). Each started screen is
 * taken from Robolectric's queue and flattened by said into one string per assertion.
 */
package ellalix.mjn.tianshengclient;

import static ellalix.mjn.tianshengclient.TestServer.awaitStarted;
import static ellalix.mjn.tianshengclient.TestServer.started;
import static ellalix.mjn.tianshengclient.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import ellalix.mjn.tianshengclient.domain.Classinfo;
import ellalix.mjn.tianshengclient.domain.KindInfo;
import ellalix.mjn.tianshengclient.utils.ParseUrlUtil;
import ellalix.mjn.tianshengclient.utils.SPUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Shop home, categories, the app's own links, product detail and adding to the cart, search, pre-sale. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * Static and shared across tests; open adds to it and close empties it after every test.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /** Ends the banner loops (SubjectAdapter), which hold threads of the shared pool. */
    @After
    public void close() {
        // Runs each controller through pause, stop and destroy in that order, and clearing the
        // list afterwards keeps a later test from destroying these screens again.
        for (ActivityController<?> c : OPEN) c.pause().stop().destroy();
        OPEN.clear();
    }

    /** Starts a screen with the intent its caller built. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the screen through creation up to resume, so its first requests are already
        // on their way when it returns.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(c);
        return c.get();
    }

    static Intent to(Class<?> screen) {
        // Built with the application context so that the component is set, which said reads.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The screen an intent opens and the extras named, e.g. "ProductDetailActivity|6|1001". */
    static String said(Intent i, String... keys) {
        // The greedy regex drops everything up to the last dot, so
        // "ellalix.mjn.tianshengclient.ProductDetailActivity" becomes "ProductDetailActivity"; a
        // missing extra is appended as "null".
        StringBuilder sb = new StringBuilder(i.getComponent().getClassName().replaceAll(".*\\.", ""));
        for (String k : keys) sb.append('|').append(i.getStringExtra(k));
        return sb.toString();
    }

    /** The shop home of a shop once its reply is shown. */
    static MarketHomeActivity home(String shop) {
        MarketHomeActivity a = open(MarketHomeActivity.class, to(MarketHomeActivity.class).putExtra("shop_id", shop));
        ListView lv = a.findViewById(R.id.lv_shop_kind);
        // Either an adapter or a toast ends the wait, so an unknown shop returns with its toast
        // instead of timing out.
        TestServer.idleUntil(() -> lv.getAdapter() != null || TestServer.lastToast() != null);
        return a;
    }

    /** The category screen that tapping class row 1 (休闲零食) of shop 6 opens. */
    static ViewPager kind() {
        ((ListView) home("6").findViewById(R.id.lv_shop_kind)).performItemClick(null, 1, 0);
        // awaitStarted takes the intent that the class tap queued; names then waits for page 0 so
        // callers start with a filled grid.
        ViewPager vp = open(ProductKindActivity.class, awaitStarted()).findViewById(R.id.vp_kind);
        names(vp, 0);
        return vp;
    }

    /** The names in the grid of category page i, once loaded. */
    static String names(ViewPager vp, int i) {
        GridView gv = vp.getChildAt(i).findViewById(R.id.gridview);
        // An empty category never satisfies this wait and fails after 10 s.
        TestServer.idleUntil(() -> gv.getAdapter().getCount() > 0);
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < gv.getAdapter().getCount(); j++) {
            // Each name is followed by ';', so three goods read "a;b;c;".
            sb.append(text(gv.getAdapter().getView(j, null, gv), R.id.tv_product_name)).append(';');
        }
        return sb.toString();
    }

    @Test
    public void shopHomeShowsShopAndOpensClass() {
        TestServer.start();
        MarketHomeActivity a = home("6");
        assertEquals("惠民超市(湖滨店)|服务时间：08:00-22:00", text(a, R.id.tv_shop_name) + "|" + text(a, R.id.tv_shop_service_time));
        ListView lv = a.findViewById(R.id.lv_shop_kind);
        assertEquals(3, lv.getAdapter().getCount());
        // Each child class name is followed by two spaces, the last one included.
        assertEquals("饼干糕点  坚果炒货  ", text(lv.getAdapter().getView(1, null, lv), R.id.tv_shop_child_kind));
        // Row 2 is expected to carry kind_id 2 together with the shop's id and name.
        lv.performItemClick(null, 2, 0);
        Intent kind = awaitStarted();
        assertEquals("ProductKindActivity|2|6|惠民超市(湖滨店)", said(kind, "kind_id", "shop_id", "shop_name"));
        // The class row travels as a parcelable, and its second class must keep its name, own id
        // and parent id.
        KindInfo child = kind.getParcelableExtra("childKind");
        assertEquals(2, child.getClassinfo().size());
        Classinfo milk = child.getClassinfo().get(1);
        assertEquals("牛奶乳品|22|2", milk.getClassName() + "|" + milk.getShopGoodsClassID() + "|" + milk.getParID());
    }

    @Test
    public void shopWithoutAdsHasNoBannerLinkUnknownShopIsNotShown() {
        TestServer.start();
        ViewPager banner = home("8").findViewById(R.id.vp_subject);
        // Shop 8 has no ads, yet the banner still shows a page; tapping it shows a toast instead
        // of opening a screen.
        TestServer.idleUntil(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        assertEquals("暂无详情", TestServer.lastToast());
        home("99");
        // An unknown shop id produces the network toast.
        assertEquals("请检查您的网络", TestServer.lastToast());
    }

    @Test
    public void categoryPagesListGoodsAndOpenDetail() {
        TestServer.start();
        ViewPager vp = kind();
        assertEquals(3, vp.getAdapter().getCount());
        assertEquals("奥利奥夹心饼干;原味瓜子;每日坚果礼盒;", names(vp, 0));
        // Page 1 lists only one of page 0's three goods.
        assertEquals("奥利奥夹心饼干;", names(vp, 1));
        GridView gv = vp.getChildAt(0).findViewById(R.id.gridview);
        assertEquals("￥12.80", text(gv.getAdapter().getView(1, null, gv), R.id.tv_product_price));
        gv.performItemClick(null, 1, 0);
        // Grid position 1 maps to goods 1003 and shop-goods id 3.
        assertEquals("ProductDetailActivity|6|1003|3", said(started(), "shop_id", "product_id", "shop_good_id"));
    }

    @Test
    public void sortMenuReordersByOrderType() {
        TestServer.start();
        ViewPager vp = kind();
        View order = ((View) vp.getParent()).findViewById(R.id.tv_product_order);
        order.performClick();
        // Chooses the sales-descending item as if the user had tapped it in the popup.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.order_by_sale_to_down, 0);
        assertEquals("销量↓", ((TextView) order).getText().toString());
        // Polled, because the reordered list arrives in a later reply.
        TestServer.idleUntil(() -> names(vp, 0).equals("原味瓜子;奥利奥夹心饼干;每日坚果礼盒;"));
    }

    @Test
    public void pullingUpAsksTheNextPage() {
        TestServer.start();
        ViewPager vp = kind();
        GridView gv = vp.getChildAt(0).findViewById(R.id.gridview);
        // Selecting the last row and waiting until the grid can scroll no further puts it at its
        // bottom, where a pull-up counts.
        gv.setSelection(2);
        TestServer.idleUntil(() -> !gv.canScrollList(1));
        long t = SystemClock.uptimeMillis();
        // Y goes 300, 250, then -100: an upward drag of 400 pixels released at -100, with every
        // event stamped at time t.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, -100}, {MotionEvent.ACTION_UP, -100}};
        for (int[] m : moves) vp.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 100, m[1], 0));
        TestServer.idleUntil(() -> TestServer.lastToast() != null);
        // The server has no next page, so a toast appears and the grid keeps its three goods.
        assertEquals("该分类没有商品出售", TestServer.lastToast());
        assertEquals("奥利奥夹心饼干;原味瓜子;每日坚果礼盒;", names(vp, 0));
    }

    @Test
    public void bannerLinkOpensWebPage() {
        TestServer.start();
        ViewPager banner = home("6").findViewById(R.id.vp_subject);
        TestServer.idleUntil(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        assertEquals("SecondWebViewActivity|零食节|http://www.app.example/adv/6.html", said(awaitStarted(), "title", "url"));
    }

    @Test
    public void linkTypesOpenTheirScreens() {
        TestServer.start();
        // Each row gives the type and its parameters, the expected said string, then the extras to
        // read; type 3 names no extras, so only the class name is compared.
        String[][] links = {{"2&ShopID=6&GoodsID=1001&ShopGoodsID=1&ShopName=%E6%83%A0", "ProductDetailActivity|6|1001|1|惠", "shop_id", "product_id", "shop_good_id", "shop_name"},
                {"3", "NearMarketActivity"}, {"5&ShopID=7&Title=满50%减5", "MarketHomeActivity|7", "shop_id"}, {"4&ShopID=7&ParID=3", "ProductKindActivity|3|7", "kind_id", "shop_id"}};
        // Kept after the loop so the last link, type 4, can have its childKind checked.
        Intent i = null;
        for (String[] link : links) {
            new ParseUrlUtil().startNewIntent(UIUtils.getContext(), "http://x.example/a?type=" + link[0]);
            i = awaitStarted();
            // copyOfRange from index 2 yields the extra keys, or an empty array for the type 3
            // row.
            assertEquals(link[1], said(i, Arrays.copyOfRange(link, 2, link.length)));
        }
        assertEquals("米面", ((KindInfo) i.getParcelableExtra("childKind")).getClassinfo().get(0).getClassName());
    }

    /** A detail screen, once its goods is shown. */
    static <T extends Activity> T shown(Class<T> type, Intent intent) {
        T a = open(type, intent);
        // An empty product name means the goods reply has not been shown yet.
        TestServer.idleUntil(() -> !text(a, R.id.tv_product_name).isEmpty());
        return a;
    }

    /** The detail of goods 1001 of shop 6 as a category page opens it. */
    static ProductDetailActivity detail() {
        return shown(ProductDetailActivity.class, to(ProductDetailActivity.class)
                .putExtra("shop_id", "6").putExtra("shop_name", "惠民超市(湖滨店)").putExtra("product_id", "1001").putExtra("shop_good_id", "1"));
    }

    /** Taps "add to cart"; the text of the dialog shown. */
    static String add(Activity a) {
        // Clearing earlier dialogs keeps getLatestDialog from returning one that was shown before
        // this tap.
        ShadowDialog.reset();
        a.findViewById(R.id.btn_add_car).performClick();
        // Waits for a dialog that holds the success text view, since other dialogs lack it.
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_success_text) != null);
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_success_text);
    }

    /** The cart badge of the detail screen. */
    static int badge(Activity a) {
        // The badge is taken as the second child of the cart icon's parent; while it is hidden it
        // counts as 0.
        TextView badge = (TextView) ((ViewGroup) a.findViewById(R.id.iv_look_car).getParent()).getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? Integer.parseInt(badge.getText().toString()) : 0;
    }

    /** Searches a keyword; the screen opened, or null (a toast). */
    static Intent search(Activity a, int field, String key) {
        // Reset so that lastToast stays null until this search's own toast appears.
        ShadowToast.reset();
        EditText et = a.findViewById(field);
        et.setText(key);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // peekNextStartedActivity leaves the intent queued, so started() can still take it; it
        // returns null when only a toast came.
        TestServer.idleUntil(() -> TestServer.lastToast() != null || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return started();
    }

    @Test
    public void detailShowsGoodsAndAddsToCart() {
        TestServer.start();
        TestServer.login();
        ProductDetailActivity a = detail();
        assertEquals("奥利奥夹心饼干|￥9.90|￥8.50|惠民超市(湖滨店)", text(a, R.id.tv_product_name) + "|" + text(a, R.id.tv_old_price)
                + "|" + text(a, R.id.tv_new_price) + "|" + text(a, R.id.tv_shop_name));
        int before = badge(a);
        assertEquals("加入购物车成功", add(a));
        assertEquals(before + 1, badge(a));
        // A freshly opened detail screen must show the same raised count.
        assertEquals(before + 1, badge(detail()));
        a.findViewById(R.id.iv_look_car).performClick();
        assertEquals("ShopCarActivity", said(started()));
        GridView gv = a.findViewById(R.id.gv_product);
        // The grid is expected to hold six goods.
        assertEquals(2 + 4, gv.getAdapter().getCount());
        // Drops DiscountPrice from the server's row for shop-goods id 2 before it is opened, so
        // its detail shows the plain price alone.
        for (JsonObject g : TestServer.table("goods")) if ("2".equals(g.get("ShopGoodsID").getAsString())) g.remove("DiscountPrice");
        gv.performItemClick(null, 2, 0);
        ProductDetailActivity plain = shown(ProductDetailActivity.class, started());
        assertEquals("每日坚果礼盒|￥69.00", text(plain, R.id.tv_product_name) + "|" + text(plain, R.id.tv_new_price));
    }

    @Test
    public void addingNeedsAKnownMember() {
        TestServer.start();
        ProductDetailActivity a = detail();
        a.findViewById(R.id.btn_add_car).performClick();
        // Without a stored login, tapping add opens the login screen.
        assertEquals("LoginActivity", said(started()));
        TestServer.login();
        // Member 99 is unknown to the server, so adding fails.
        SPUtil.setSharedStringData("member_id", "99");
        assertEquals("加入购物车失败", add(a));
        ProductDetailActivity gone = open(ProductDetailActivity.class, to(ProductDetailActivity.class)
                .putExtra("shop_id", "6").putExtra("product_id", "1099").putExtra("shop_good_id", "99"));
        // Goods 1099 is unknown, so its detail shows the network toast, and adding from it fails
        // as well.
        TestServer.idleUntil(() -> "请检查您的网络".equals(TestServer.lastToast()));
        assertEquals("加入购物车失败", add(gone));
    }

    @Test
    public void searchOpensResultsAndDetail() {
        TestServer.start();
        SearchActivity s = open(SearchActivity.class, to(SearchActivity.class)
                .putExtra("shop_id", "6").putExtra("shop_name", "惠民超市(湖滨店)"));
        // 大米 gives only a toast, so search returns null.
        assertEquals(null, search(s, R.id.et_search, "大米"));
        Intent result = search(s, R.id.et_search, "坚果");
        // The history lists the newest keyword first and ends every entry with a comma.
        assertEquals("坚果,大米,", SPUtil.getSharedStringData("product_history", ""));
        assertEquals(2, ((ListView) s.findViewById(R.id.lv_history_search)).getAdapter().getCount());
        GridView gv = open(SearchResultActivity.class, result).findViewById(R.id.gv_product);
        assertEquals(1, gv.getAdapter().getCount());
        assertEquals("每日坚果礼盒", text(gv.getAdapter().getView(0, null, gv), R.id.tv_product_name));
        gv.performItemClick(null, 0, 0);
        assertEquals("ProductDetailActivity|6|1002|2", said(started(), "shop_id", "product_id", "shop_good_id"));
    }

    @Test
    public void shopHomeSearchIsScopedToTheShop() {
        TestServer.start();
        MarketHomeActivity a = home("6");
        // A keyword of a single space gives the empty-keyword toast.
        assertEquals(null, search(a, R.id.search_addr, " "));
        assertEquals("请输入关键词", TestServer.lastToast());
        assertEquals(null, search(a, R.id.search_addr, "大米"));
        assertEquals("没有搜索到该商品", TestServer.lastToast());
        assertEquals("SearchResultActivity|6", said(search(a, R.id.search_addr, "可乐"), "shop_id"));
    }

    @Test
    public void preSaleListsGoodsAndAddsToCart() {
        TestServer.start();
        TestServer.login();
        ListView lv = open(PreSellActivity.class, to(PreSellActivity.class)).findViewById(R.id.lv_presell_list);
        TestServer.idleUntil(() -> lv.getAdapter().getCount() > 0);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("临安山核桃 500g", text(lv.getAdapter().getView(1, null, lv), R.id.tv_product_name));
        lv.performItemClick(null, 0, 0);
        PreSellDetailActivity d = shown(PreSellDetailActivity.class, started());
        assertEquals("阳澄湖大闸蟹礼券|9月份预售价|￥398.00|规格：8只装", text(d, R.id.tv_product_name) + "|" + text(d, R.id.tv_price_month)
                + "|" + text(d, R.id.tv_new_price) + "|" + text(d, R.id.tv_product_heavy));
        // The count starts at 1 before the first add.
        assertEquals("1|加入购物车成功", text(d, R.id.tv_count) + "|" + add(d));
        // Raises the count before adding a second time.
        d.findViewById(R.id.iv_add_count).performClick();
        assertEquals("加入购物车成功", add(d));
    }
}
