/*
 * Robolectric tests of the receive-address screens, with TestServer.start and login run before
 * each test. They cover opening the list from the me tab and making a row default with its
 * checkbox, deleting by long press and a confirm button, creating a first address from the empty
 * list, and editing through the row's edit icon. Each test reopens the list afterwards to check
 * the saved state, and relies on fixed sample rows such as 李四 in second place.
 */
package ellalix.mjn.tianshengclient;

import static ellalix.mjn.tianshengclient.TestServer.started;
import static ellalix.mjn.tianshengclient.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import ellalix.mjn.tianshengclient.utils.SPUtil;

@RunWith(RobolectricTestRunner.class)
public class AddrTest {

    @Before
    public void logIn() {
        TestServer.start();
        TestServer.login();
    }

    /** Starts an address list screen and waits for its rows or its empty view. */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() drives the activity through create, start and resume before the wait begins.
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        ListView lv = a.findViewById(R.id.lv_receive_addr_list);
        // Stops waiting when either the adapter has rows or the error layout is shown; the empty
        // list also uses rl_error.
        TestServer.idleUntil(() -> lv.getAdapter() != null && !lv.getAdapter().isEmpty()
                || a.findViewById(R.id.rl_error).getVisibility() == View.VISIBLE);
        return a;
    }

    private static View row(Activity a, int i) {
        ListView lv = a.findViewById(R.id.lv_receive_addr_list);
        // Builds a fresh row view from the adapter with no recycled view, so the row need not be
        // on screen.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static boolean isDefault(Activity a, int i) {
        return ((CheckBox) row(a, i).findViewById(R.id.cb_item_address_state)).isChecked();
    }

    private static void save(ReceiveAddrCreateActivity c, String toast) {
        c.findViewById(R.id.tv_save_addr).performClick();
        // The create screen finishes after a successful save, so the test waits for that before
        // checking the toast.
        TestServer.idleUntil(c::isFinishing);
        assertEquals(toast, TestServer.lastToast());
    }

    @Test
    public void meTabListsAddressesAndTickMakesDefault() {
        Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tag", 3)).setup().get();
        home.findViewById(R.id.ll_receive_addr).performClick();
        Intent intent = started();
        // The intent that the click started is kept and reused to reopen the list below.
        ReceiveAddrActivity list = open(ReceiveAddrActivity.class, intent);
        View second = row(list, 1);
        assertEquals("李四", text(second, R.id.tv_item_address_name));
        second.findViewById(R.id.cb_item_address_state).performClick();
        // Ticking the box finishes the list screen once the change is done.
        TestServer.idleUntil(list::isFinishing);
        list = open(ReceiveAddrActivity.class, intent);
        assertFalse(isDefault(list, 0));
        assertTrue(isDefault(list, 1));
    }

    @Test
    public void longPressDeletesThroughSnackbar() {
        ReceiveAddrActivity list = open(ReceiveAddrActivity.class, new Intent());
        ListView lv = list.findViewById(R.id.lv_receive_addr_list);
        // Uses a laid-out child instead of row(), since the long press must go to the on-screen
        // view.
        lv.getChildAt(0).performLongClick();
        ArrayList<View> ok = new ArrayList<>();
        list.getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        // Takes the last view whose text matches 确定.
        ok.get(ok.size() - 1).performClick();
        TestServer.idleUntil(() -> lv.getAdapter().getCount() == 1);
        assertEquals("李四", text(row(list, 0), R.id.tv_item_address_name));
    }

    @Test
    public void firstAddressIsCreatedFromEmptyListAsDefault() {
        // Member 2 is expected to have no addresses, so the list shows rl_error.
        SPUtil.setSharedStringData("member_id", "2");
        ReceiveAddrActivity list = open(ReceiveAddrActivity.class, new Intent());
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_error).getVisibility());
        list.findViewById(R.id.btn_create_address).performClick();
        ReceiveAddrCreateActivity c = Robolectric.buildActivity(ReceiveAddrCreateActivity.class, started()).setup().get();
        ((TextView) c.findViewById(R.id.et_user_name)).setText("王五");
        c.findViewById(R.id.tv_save_addr).performClick();
        // Saving with only a name fails on the missing phone, and the screen stays open.
        assertEquals("请输入收货人电话", TestServer.lastToast());
        ((TextView) c.findViewById(R.id.et_user_phonr)).setText("13700000003");
        ((TextView) c.findViewById(R.id.et_user_city)).setText("杭州");
        ((TextView) c.findViewById(R.id.et_user_addr_detail)).setText("1号楼");
        SPUtil.setSharedStringData("lastAddress", "湖滨路10号");
        // Clicking the address area takes the value stored under lastAddress, which the list later
        // shows between city and detail.
        c.findViewById(R.id.layout_user_address).performClick();
        save(c, "收货地址创建成功");
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        list = open(ReceiveAddrActivity.class, new Intent());
        // The list joins city, street and detail with spaces.
        assertEquals("杭州 湖滨路10号 1号楼", text(row(list, 0), R.id.tv_item_address_addr));
        // The first address becomes the default without being ticked.
        assertTrue(isDefault(list, 0));
    }

    @Test
    public void editIconEditsTheAddress() {
        ReceiveAddrActivity list = open(ReceiveAddrActivity.class, new Intent());
        row(list, 0).findViewById(R.id.iv_item_address_edit).performClick();
        ReceiveAddrCreateActivity c = Robolectric.buildActivity(ReceiveAddrCreateActivity.class, started()).setup().get();
        // The create screen opens prefilled with row 0's stored detail.
        assertEquals("12号3单元", text(c.getWindow().getDecorView(), R.id.et_user_addr_detail));
        ((TextView) c.findViewById(R.id.et_user_name)).setText("张三丰");
        save(c, "收货地址修改成功");
        list = open(ReceiveAddrActivity.class, new Intent());
        assertEquals("张三丰", text(row(list, 0), R.id.tv_item_address_name));
        // Editing keeps row 0 as the default.
        assertTrue(isDefault(list, 0));
    }
}
