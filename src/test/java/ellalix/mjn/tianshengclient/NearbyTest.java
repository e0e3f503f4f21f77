/*
 * Checks the nearby-services screens end to end. A fixed location is fed to TestServer,
 * HomeActivity stores the coordinates, and the nearby screen lists shops by kind with their
 * distances. From a shop, the tests follow the dial intent and the ticket list into the discount
 * detail. They then cover an area with no shops and the member's own tickets, reached from the
 * "me" tab. Each screen that another screen launches is built from the intent awaitStarted()
 * returns, so every hop uses the intent the app actually sent.
 */
package ellalix.mjn.tianshengclient;

import static ellalix.mjn.tianshengclient.TestServer.awaitStarted;
import static ellalix.mjn.tianshengclient.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ellalix.mjn.tianshengclient.utils.SPUtil;

@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    /** Locates the device there, taps the home tab's nearby services and opens the screen it starts. */
    private static NearbyActivity openNearby(double lng, double lat) {
        TestServer.start();
        // The location is set before HomeActivity is built, because the test then waits for the
        // home screen to store a latitude.
        TestServer.locate(lng, lat, "杭州市", "曙光路", "20号");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Nearby is tapped only after a latitude has been saved, so the nearby screen has
        // coordinates to query with.
        TestServer.idleUntil(() -> !SPUtil.getSharedStringData("latitude", "").isEmpty());
        home.findViewById(R.id.ll_nearby).performClick();
        return Robolectric.buildActivity(NearbyActivity.class, awaitStarted()).setup().get();
    }

    /** The list of page i of the nearby pager, once it holds n rows. */
    private static ListView page(Activity a, int i, int n) {
        // Page i is taken as the pager's i-th child ListView.
        ListView lv = (ListView) ((ViewPager) a.findViewById(R.id.vp_nearby_shop)).getChildAt(i);
        // Rows arrive asynchronously, so this waits until the adapter holds exactly n of them.
        TestServer.idleUntil(() -> lv.getAdapter().getCount() == n);
        return lv;
    }

    @Test
    public void nearbyServicesListShopsNearestFirstPerKind() {
        // At 120.150, 30.285, three shops are in range.
        NearbyActivity a = openNearby(120.150, 30.285);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.pt_nearby_shop)).getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        assertEquals("全部", ((TextView) tabs.getChildAt(0)).getText());
        assertEquals("美食", ((TextView) tabs.getChildAt(1)).getText());
        ListView all = page(a, 0, 3);
        // Rows are sorted by ascending distance: 222 m, 2030 m, 2120 m.
        String[] names = {"悦美美发", "星光影城", "知味面馆"}, dis = {"距您 222米", "距您 2030米", "距您 2120米"};
        for (int i = 0; i < 3; i++) {
            View row = all.getAdapter().getView(i, null, all);
            assertEquals(names[i], text(row, R.id.tv_shop_name));
            assertEquals(dis[i], text(row, R.id.tv_shop_distance));
        }
        // Tapping the second tab, 美食, fills page 1, which holds only the noodle shop.
        tabs.getChildAt(1).performClick();
        ListView food = page(a, 1, 1);
        assertEquals("知味面馆", text(food.getAdapter().getView(0, null, food), R.id.tv_shop_name));
    }

    @Test
    public void serviceShopDialsAndListsItsTicketsWithDetail() {
        ListView all = page(openNearby(120.150, 30.285), 0, 3);
        // Opens the first row, which is the nearest shop.
        all.performItemClick(null, 0, 0);
        NearbyShopHomeActivity shop = Robolectric.buildActivity(NearbyShopHomeActivity.class, awaitStarted()).setup().get();
        assertEquals("悦美美发", text(shop.getWindow().getDecorView(), R.id.tv_shop_name));
        assertEquals("距您 222米", text(shop.getWindow().getDecorView(), R.id.tv_shop_distance));
        assertEquals("预约电话：0571-87002003", text(shop.getWindow().getDecorView(), R.id.tv_shop_phone));
        shop.findViewById(R.id.iv_call).performClick();
        Intent dial = shadowOf(shop).getNextStartedActivity();
        // The call icon starts ACTION_DIAL with the shop's number as a tel: URI, taken from the
        // phone label.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-87002003", dial.getDataString());

        ListView tickets = (ListView) shop.findViewById(R.id.lv_shop_discount_list);
        // The ticket adapter is set only when the list arrives, so null means the list is still
        // loading.
        TestServer.idleUntil(() -> tickets.getAdapter() != null);
        assertEquals(1, tickets.getAdapter().getCount());
        assertEquals("洗剪吹套餐 68.00元代金券", text(tickets.getAdapter().getView(0, null, tickets), R.id.tv_ticket_name));
        tickets.performItemClick(null, 0, 0);
        DiscountDetailActivity detail = Robolectric.buildActivity(DiscountDetailActivity.class, awaitStarted()).setup().get();
        View root = detail.getWindow().getDecorView();
        // The detail loads after the screen opens; a non-empty ticket name shows it has loaded.
        TestServer.idleUntil(() -> text(root, R.id.tv_ticket_name).length() > 0);
        assertEquals("洗剪吹套餐 68.00元代金券", text(root, R.id.tv_ticket_name));
        assertEquals("售价：￥38.00", text(root, R.id.tv_ticket_price));
        assertEquals("有效期：2024-05-01 至 2025-12-31", text(root, R.id.tv_ticket_date));
        assertEquals("洗发、剪发、吹干，需提前预约", text(root, R.id.tv_ticket_desc));
        assertEquals("悦美美发", text(root, R.id.tv_shop_name));
        assertEquals("距您 222米", text(root, R.id.tv_shop_distance));
    }

    @Test
    public void noServiceShopNearbyShowsNoData() {
        // At 116.40, 39.90, no shop is in range. A toast signals the empty result, and the "all"
        // page is left with zero rows.
        ListView all = (ListView) ((ViewPager) openNearby(116.40, 39.90).findViewById(R.id.vp_nearby_shop)).getChildAt(0);
        TestServer.idleUntil(() -> "当前分类没有数据".equals(TestServer.lastToast()));
        assertEquals(0, all.getAdapter().getCount());
    }

    private static MyTicketActivity openMyTickets() {
        TestServer.start();
        // Tag 3 opens the home screen on its "me" tab, where the my-discount entry is.
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("tag", 3);
        Robolectric.buildActivity(HomeActivity.class, tab).setup().get().findViewById(R.id.ll_my_discount).performClick();
        return Robolectric.buildActivity(MyTicketActivity.class, awaitStarted()).setup().get();
    }

    @Test
    public void myDiscountListsTheMembersTickets() {
        // Member 1 has a single ticket, already used.
        TestServer.login();
        ListView lv = (ListView) openMyTickets().findViewById(R.id.lv_my_ticket_list);
        TestServer.idleUntil(() -> lv.getAdapter() != null);
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("知味面馆 50.00元代金券", text(row, R.id.tv_ticket_name));
        assertEquals("售价：￥42.00", text(row, R.id.tv_ticket_price));
        assertEquals("已使用", text(row, R.id.tv_ticket_status));
    }

    @Test
    public void memberWithoutTicketsIsTold() {
        TestServer.login();
        // The stored member id is switched to 2, which has no tickets, without logging in again.
        SPUtil.setSharedStringData("member_id", "2");
        MyTicketActivity a = openMyTickets();
        TestServer.idleUntil(() -> "您当前未购买优惠券".equals(TestServer.lastToast()));
        // With no tickets, the list adapter is never set, unlike the nearby page, which gets an
        // empty adapter.
        assertEquals(null, ((ListView) a.findViewById(R.id.lv_my_ticket_list)).getAdapter());
    }
}
