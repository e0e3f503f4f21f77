/*
 * Exercises ordering: submitting a cart for shop 6 at address 1, the paged orders tab on
 * HomeActivity, the order detail's status steps, confirming receipt, cancelling, and recovering
 * from network failures. Static helpers open each screen and wait for it to load, render list rows
 * as plain strings for comparison, and simulate pull gestures on the refresh layout; PayTest
 * reuses submit and openDetail. offline() takes the network down for a single step by pointing the
 * HTTP proxy at a closed port, and restores the port afterwards. Tests that change orders start
 * TestServer and log in first.
 */
package ellalix.mjn.tianshengclient;

import static ellalix.mjn.tianshengclient.TestServer.awaitStarted;
import static ellalix.mjn.tianshengclient.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.squareup.okhttp.ConnectionPool;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /** The submit screen as the cart opens it: shop 6, address 1; loaded. */
    static OrderSubmitActivity openSubmit() {
        // These are the extras the cart passes: shop id, shop name and address id.
        OrderSubmitActivity submit = Robolectric.buildActivity(OrderSubmitActivity.class, new Intent().putExtra("shop_id", "6")
                .putExtra("shop_name", "惠民超市(湖滨店)").putExtra("addr_id", "1")).setup().get();
        // The total label is filled when the server answers, so a non-empty label means the screen
        // has loaded.
        TestServer.idleUntil(() -> text(submit, R.id.tv_order_total_count).length() > 0);
        return submit;
    }

    /** Submits shop 6's ticked lines, paid the chosen way; returns the order detail's intent. */
    static Intent submit(int payWay) {
        OrderSubmitActivity submit = openSubmit();
        // payWay is the id of one pay-method radio button, for example R.id.rb_pay_alipay.
        submit.findViewById(payWay).performClick();
        submit.findViewById(R.id.tv_order_submit).performClick();
        // The intent that submitting started, which openDetail expects to target the order detail.
        return awaitStarted();
    }

    /** The order detail screen, loaded. */
    static OrderDetailActivity openDetail(Intent intent) {
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The order-number label is filled from the server, which shows the detail has loaded.
        TestServer.idleUntil(() -> text(detail, R.id.tv_order_code).length() > 0);
        return detail;
    }

    static String row(ListView lv, int position) {
        View v = lv.getAdapter().getView(position, null, lv);
        // Joins a row's name, count and total with no separators; for example, 奥利奥夹心饼干, ×2 and
        // ￥17.00 give 奥利奥夹心饼干×2￥17.00.
        return text(v, R.id.tv_product_name) + text(v, R.id.tv_product_count) + text(v, R.id.tv_product_all_price);
    }

    /** The orders tab, loaded. */
    static Activity ordersTab() {
        Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tag", 2)).setup().get();
        TestServer.idleUntil(() -> orders(home).getGroupCount() > 0);
        return home;
    }

    static ExpandableListAdapter orders(Activity home) {
        return ((ExpandableListView) home.findViewById(R.id.lv_order)).getExpandableListAdapter();
    }

    static String group(ExpandableListAdapter a, int i) {
        // Renders group i as "shop status", for example "惠民超市(湖滨店) 已提交".
        View v = a.getGroupView(i, true, null, null);
        return text(v, R.id.tv_shop_name) + " " + text(v, R.id.tv_order_status);
    }

    /** Drags the view by dy pixels and lets go. */
    static void pull(View v, int dy) {
        // The gesture goes down at y=600, moves by dy/8, then by the full dy, and lifts there, all
        // at x=10. With dy=-600 the finger ends at y=0, which is a pull up; a positive dy pulls
        // down.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy / 8}, {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, 600 + e[1], 0));
        }
    }

    /** Runs step with the network down (the proxy at a closed port) until done holds. */
    static void offline(Runnable step, BooleanSupplier done) {
        // The port is saved so that the finally block restores it even if the step or the wait
        // fails.
        String port = System.getProperty("http.proxyPort");
        // Pooled connections are dropped so the next request must open a new connection through
        // the changed proxy port.
        ConnectionPool.getDefault().evictAll();
        // Port 1 is taken to be closed, so requests sent through the proxy fail to connect.
        System.setProperty("http.proxyPort", "1");
        try {
            step.run();
            TestServer.idleUntil(done);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void submitTurnsTheTickedLinesIntoAnOrder() {
        TestServer.start();
        TestServer.login();
        // Only one of shop 6's cart lines is ticked.
        OrderSubmitActivity submit = openSubmit();
        ListView lv = submit.findViewById(R.id.lv_order_detail);
        // 22.00 is the 17.00 line plus the 5.00 delivery fee.
        assertEquals("应付总金额：22.00元", text(submit, R.id.tv_order_total_count));
        assertEquals(5, lv.getAdapter().getCount()); // head, the one ticked line, sum, delivery, foot
        assertEquals("奥利奥夹心饼干×2￥17.00", row(lv, 1));
        assertEquals("配送费￥5.00", row(lv, 3));

        // rb_pay_topay selects cash on delivery, which the detail later shows as 货到付款.
        submit.findViewById(R.id.rb_pay_topay).performClick();
        submit.findViewById(R.id.tv_order_submit).performClick();
        Intent intent = awaitStarted();
        OrderDetailActivity detail = openDetail(intent);
        assertEquals("订单号码：" + intent.getStringExtra("order_id"), text(detail, R.id.tv_order_code));
        assertEquals("支付方式：货到付款", text(detail, R.id.tv_order_pay_way));
        assertEquals("收货地址：杭州湖滨路12号3单元", text(detail, R.id.tv_order_receiver_addr));
        assertEquals("等待配送", text(detail, R.id.tv_cancel_order));
        // Row 3 of the detail list holds the total, the same 22.00 shown on the submit screen.
        assertEquals("总金额￥22.00", row(detail.findViewById(R.id.lv_order_detail), 3));

        // the ordered lines left the cart: submitting again finds nothing to order
        submit.findViewById(R.id.tv_order_submit).performClick();
        // The failure shows only as a toast, and the toast is awaited because the request is
        // asynchronous.
        TestServer.idleUntil(() -> "订单提交失败，请重试".equals(TestServer.lastToast()));
    }

    @Test
    public void ordersTabNeedsLoginThenListsPagesAndOpensAnOrder() {
        TestServer.start();
        Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tag", 2)).setup().get();
        // Before login, the orders tab shows its error layout instead of a list.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_error).getVisibility());

        TestServer.login();
        // Adds a new order next to the one the server already holds, so two groups are expected.
        submit(R.id.rb_pay_alipay);
        home = ordersTab();
        ExpandableListAdapter orders = orders(home);
        assertEquals(2, orders.getGroupCount());
        assertEquals("惠民超市(湖滨店) 已提交", group(orders, 0)); // newest first
        // The second group is the order that already existed, now in delivery.
        assertEquals("邻里超市(武林店) 配送中", group(orders, 1));
        // Child 1 of group 1 is the settlement row, which carries the total and the look-order
        // link.
        View settle = orders.getChildView(1, 1, true, null, null);
        assertEquals("合计 ￥79.00 (含运费 ￥0.00)", text(settle, R.id.tv_order_info));

        // pulling up at the end asks for page 2: there is none, so nothing is added twice
        ViewGroup layout = home.findViewById(R.id.refresh_layout);
        ((ExpandableListView) layout.getChildAt(1)).scrollListBy(1000);
        // After the list is scrolled to the bottom, an upward pull of 600 px triggers load-more.
        pull(layout, -600);
        // The refresh layout's third child is the footer label; 加载成功 means the page-2 request
        // returned.
        TestServer.idleUntil(() -> "加载成功".equals(((TextView) layout.getChildAt(2)).getText().toString()));
        assertEquals(2, orders.getGroupCount());

        // The settle view rendered earlier still starts the detail for group 1's order when
        // clicked.
        settle.findViewById(R.id.tv_look_order).performClick();
        Intent intent = awaitStarted();
        assertEquals("202405061830001", intent.getStringExtra("order_id"));
        assertEquals("7", intent.getStringExtra("shop_id"));
    }

    @Test
    public void detailShowsTheStepsAndConfirmsReceipt() {
        TestServer.start();
        TestServer.login();
        // Opens the detail directly for the order that is already in delivery.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("order_id", "202405061830001").putExtra("shop_id", "7");
        OrderDetailActivity detail = openDetail(intent);
        assertEquals("邻里超市(武林店)", text(detail, R.id.tv_shop_name));
        assertEquals("创建时间：2024-05-06 18:30", text(detail, R.id.tv_order_submit_time));
        assertEquals("收货姓名：张三", text(detail, R.id.tv_order_receiver_name));
        assertEquals("商铺电话：0571-86001002", text(detail, R.id.tv_order_shop_phone));
        assertEquals("花生油 5L×1￥79.00", row(detail.findViewById(R.id.lv_order_detail), 1));
        // While the order is in delivery, the send step is lit and the end step is not.
        assertTrue(detail.findViewById(R.id.tv_send_status).isEnabled());
        assertFalse(detail.findViewById(R.id.tv_end_status).isEnabled());

        // In delivery, the action button confirms receipt without a dialog, and its label becomes
        // 订单完成.
        detail.findViewById(R.id.tv_cancel_order).performClick();
        TestServer.idleUntil(() -> "订单完成".equals(text(detail, R.id.tv_cancel_order)));
        assertTrue(detail.findViewById(R.id.tv_end_status).isEnabled());
        // Reopening the detail shows that the server kept the completed state.
        assertEquals("订单完成", text(openDetail(intent), R.id.tv_cancel_order));

        detail.findViewById(R.id.iv_back).performClick();
        // Back starts HomeActivity on tag 2, the orders tab.
        Intent home = awaitStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(2, home.getIntExtra("tag", 0));
    }

    @Test
    public void cancelMarksTheOrderCancelledOnTheServer() {
        TestServer.start();
        TestServer.login();
        Intent intent = submit(R.id.rb_pay_alipay);
        // The tab is opened before cancelling, so it keeps the old status until it is refreshed.
        Activity home = ordersTab();
        OrderDetailActivity detail = openDetail(intent);
        detail.findViewById(R.id.tv_cancel_order).performClick();
        // Cancelling asks for confirmation, and the positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(() -> "取消订单成功".equals(TestServer.lastToast()));
        assertEquals("订单取消", text(detail, R.id.tv_cancel_order));

        assertEquals("订单取消", text(openDetail(intent), R.id.tv_cancel_order));
        // A downward pull of 600 px refreshes the tab, after which the newest order reads 订单已取消.
        pull(home.findViewById(R.id.refresh_layout), 600);
        TestServer.idleUntil(() -> group(orders(home), 0).endsWith("订单已取消"));
    }

    @Test
    public void failedRequestsLeaveSubmitAndLoadMoreUsable() {
        TestServer.start();
        TestServer.login();
        OrderSubmitActivity[] submit = new OrderSubmitActivity[1];
        // The submit screen is opened while offline, so its load fails with 请检查您的网络.
        offline(() -> submit[0] = Robolectric.buildActivity(OrderSubmitActivity.class, new Intent().putExtra("shop_id", "6")
                .putExtra("addr_id", "1")).setup().get(), () -> "请检查您的网络".equals(TestServer.lastToast()));
        submit[0].findViewById(R.id.tv_order_submit).performClick();
        // Submitting on the screen that never loaded starts nothing; this is checked right away.
        assertNull(TestServer.started());

        // Rows added to this list are expected to be served by the orders request.
        List<JsonObject> rows = TestServer.table("orders");
        for (int id = 2; id <= 21; id++) { // 21 orders: page 2 holds the oldest
            // deepCopy keeps each copy separate from the first row; the copies differ only in
            // OrderID, from 2 to 21.
            JsonObject copy = rows.get(0).deepCopy();
            copy.addProperty("OrderID", "" + id);
            rows.add(copy);
        }
        Activity home = ordersTab();
        ViewGroup layout = home.findViewById(R.id.refresh_layout);
        // In the refresh layout, child 1 is the list and child 2 is the footer label.
        TextView footer = (TextView) layout.getChildAt(2);
        ExpandableListView lv = (ExpandableListView) layout.getChildAt(1);
        while (lv.canScrollList(1)) lv.scrollListBy(1000);
        // Scrolled to the end, the load-more pull fails while offline, and the footer shows 加载失败.
        offline(() -> pull(layout, -600), () -> "加载失败".equals(footer.getText().toString()));
        // Lets one second of main-looper time pass before pulling again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pull(layout, -600);
        TestServer.idleUntil(() -> "加载成功".equals(footer.getText().toString()));
        // The retry loads page 2, which brings the count to 21 with nothing added twice.
        assertEquals(21, orders(home).getGroupCount());
    }
}
