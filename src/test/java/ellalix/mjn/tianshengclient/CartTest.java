package ellalix.mjn.tianshengclient;

import static ellalix.mjn.tianshengclient.TestServer.started;
import static ellalix.mjn.tianshengclient.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import ellalix.mjn.tianshengclient.utils.SPUtil;

@RunWith(RobolectricTestRunner.class)
public class CartTest {
    /**
     * The screen under test; addressRowShowsDefaultOrOffersToCreate replaces it when it opens a
     * second member's cart.
     */
    private Activity home;
    private ExpandableListView list;

    /** Starts a cart screen logged in (the cart tab by default) and waits for its lines and address row. */
    private void open(Class<? extends Activity> screen, Intent intent, int addrId) {
        TestServer.start();
        TestServer.login();
        home = Robolectric.buildActivity(screen, intent).setup().get();
        list = home.findViewById(R.id.lv_car_shop);
        TextView addr = home.findViewById(addrId);
        // Both conditions are needed because the lines and the address arrive separately and the
        // tests read both.
        TestServer.idleUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0 && addr.getText().length() > 0);
    }

    private void openCartTab() {
        open(HomeActivity.class, new Intent().putExtra("tag", 1), R.id.tv_shopcart_receiver_addr);
    }

    /** A fresh row for line c of shop g (the last c is the shop's settle row). */
    private View row(int g, int c) {
        return list.getExpandableListAdapter().getChildView(g, c, false, null, list);
    }

    private String total(int g) {
        // The settle row is a shop's last child, so its index is getChildrenCount − 1; for shop 0,
        // with two lines, that is child 2.
        return text(row(g, list.getExpandableListAdapter().getChildrenCount(g) - 1), R.id.tv_shop_all_price);
    }

    /** Ticks the first line of shop g, the last unticked one, and deletes the ticked lines: no shop row stays. */
    private void tickLastAndDelete(int g) {
        row(g, 0).findViewById(R.id.tv_check_order).performClick();
        // Ticking goes through the server, so this waits for the shop's sum to leave zero before
        // deleting.
        TestServer.idleUntil(() -> !total(g).equals("￥0.00"));
        home.findViewById(R.id.iv_delete_order).performClick();
        // In the delete dialog the negative button is the one that confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestServer.idleUntil(() -> home.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void cartListsShopsTicksAndDeletes() {
        openCartTab();
        ExpandableListAdapter a = list.getExpandableListAdapter();
        assertEquals(3, a.getGroupCount());
        assertEquals("惠民超市(湖滨店)", text(a.getGroupView(0, true, null, list), R.id.tv_shop_name));
        assertEquals("￥17.00", total(0));
        row(0, 1).findViewById(R.id.tv_check_order).performClick();
        TestServer.idleUntil(() -> total(0).equals("￥24.50"));
        home.findViewById(R.id.iv_delete_order).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Deleting ticked lines removes shop 0 (both lines now ticked) and shop 2 (its only line
        // was ticked), leaving shop 1 alone.
        TestServer.idleUntil(() -> a.getGroupCount() == 1);
        list.performItemClick(a.getGroupView(0, true, null, list), 0, 0);
        // The remaining shop has id 7, and tapping its header opens that shop.
        assertEquals("7", shadowOf(home).getNextStartedActivity().getStringExtra("shop_id"));
        tickLastAndDelete(0);
    }

    @Test
    public void shopTickAndCountUseServerSums() {
        openCartTab();
        row(0, 1).findViewById(R.id.iv_add_count).performClick();
        TestServer.idleUntil(() -> text(row(0, 1), R.id.tv_count).equals("4"));
        // Raising the count of an unticked line leaves the sum at 17.00, because the server's sum
        // counts only ticked lines.
        assertEquals("￥17.00", total(0));
        row(1, 0).findViewById(R.id.iv_minus_count).performClick();
        // At one unit, minus is refused with a toast at once, with no wait for the server.
        assertEquals("数量不能低于1件", TestServer.lastToast());
        row(0, 2).findViewById(R.id.cb_check_all).performClick();
        TestServer.idleUntil(() -> total(0).equals("￥27.00"));
        row(0, 2).findViewById(R.id.cb_check_all).performClick();
        // A second tap unticks every line, so the sum falls to zero.
        TestServer.idleUntil(() -> total(0).equals("￥0.00"));
    }

    @Test
    public void loggedOutCartOffersLogin() {
        // No login happens here, so the cart shows its error view with a login link.
        Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tag", 1)).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_error).getVisibility());
        home.findViewById(R.id.tv_login_now).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void addressRowShowsDefaultOrOffersToCreate() {
        openCartTab();
        TextView addr = home.findViewById(R.id.tv_shopcart_receiver_addr);
        assertEquals("张三 13800000001\n杭州 湖滨路 12号3单元", addr.getText().toString());
        addr.performClick();
        Intent select = shadowOf(home).getNextStartedActivity();
        assertEquals(AddrSelectActivity.class.getName(), select.getComponent().getClassName());
        assertEquals(1, select.getIntExtra("flag", 0));
        // Member 2 has no saved address, so the rebuilt screen shows the create-address prompt and
        // an empty cart.
        SPUtil.setSharedStringData("member_id", "2");
        home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tag", 1)).setup().get();
        TextView none = home.findViewById(R.id.tv_shopcart_receiver_addr);
        TestServer.idleUntil(() -> none.getText().length() > 0 && home.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        assertEquals("点击新建地址（您还没有收货地址哦~）", none.getText().toString());
        none.performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getBooleanExtra("isfirst", false));
    }

    @Test
    public void goPayNeedsTickedLinesAndAddressWithinTwoKm() {
        openCartTab();
        row(0, 2).findViewById(R.id.btn_go_pay).performClick();
        Intent pay = started();
        assertEquals(OrderSubmitActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("6", pay.getStringExtra("shop_id"));
        assertEquals("惠民超市(湖滨店)", pay.getStringExtra("shop_name"));
        // Shop 0 has ticked lines, so paying passes on the shop and the default address id, 1.
        assertEquals("1", pay.getStringExtra("addr_id"));
        row(1, 1).findViewById(R.id.btn_go_pay).performClick();
        // Shop 1's only line is unticked, so paying is refused.
        assertEquals("请选择商品", TestServer.lastToast());
        row(2, 1).findViewById(R.id.btn_go_pay).performClick();
        AlertDialog warn = ShadowAlertDialog.getLatestAlertDialog();
        // Shop 2 lies 6 km from the address, beyond the two-kilometre limit. Here the warning's
        // negative button leads to address selection.
        assertEquals("您的收货地址和下单的超市相距6公里，建议您切换地址。", shadowOf(warn).getMessage().toString());
        warn.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AddrSelectActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shopCarScreenFromProductDetailTicksAllAndPays() {
        open(ShopCarActivity.class, null, R.id.tv_shopcart_addr);
        row(0, 2).findViewById(R.id.cb_check_all).performClick();
        // Ticking all of shop 0 gives 17.00 + 7.50 = 24.50, the same sums the cart tab shows.
        TestServer.idleUntil(() -> total(0).equals("￥24.50"));
        row(0, 2).findViewById(R.id.btn_go_pay).performClick();
        assertEquals(OrderSubmitActivity.class.getName(), started().getComponent().getClassName());
        // Shop 0 is now fully ticked and shop 2's line was already ticked, so ticking shop 1 and
        // deleting empties the cart.
        tickLastAndDelete(1);
    }
}
