/*
 * Tests the home tab's location-driven flow: the located place picks the nearest shop, its
 * showcase and the banner, and the place is stored for the next start. home starts the server,
 * fixes the location at the lakeside place and waits for a shop name. open only builds the screen,
 * so a test needing another place or a dialog sets that up first. sp joins stored strings with a
 * '|' after each, so "a|b|" stands for two keys. Other tests cover a place with no shop, a changed
 * city, picking an address, nearby markets and banner taps.
 */
package ellalix.mjn.tianshengclient;

import static ellalix.mjn.tianshengclient.TestServer.started;
import static ellalix.mjn.tianshengclient.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;
import java.util.Locale;

import ellalix.mjn.tianshengclient.utils.SPUtil;
import ellalix.mjn.tianshengclient.view.AutoScrollPoster;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /** Starts the home tab at the seed's lakeside place and waits for the shops. */
    private static HomeActivity home() {
        TestServer.start();
        TestServer.locate(120.1610, 30.2710, "杭州市", "湖滨路", "10号");
        return shown(open());
    }

    private static HomeActivity open() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static HomeActivity shown(HomeActivity a) {
        TestServer.idleUntil(() -> text(a, R.id.tv_shop_name).length() > 0);
        return a;
    }

    /** The text of a view in row i of the list. */
    private static String row(ListView lv, int i, int id) {
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
    }

    private static String sp(String... keys) {
        StringBuilder sb = new StringBuilder();
        for (String k : keys) sb.append(SPUtil.getSharedStringData(k)).append('|');
        return sb.toString();
    }

    private static AutoScrollPoster banner(Activity a) {
        return (AutoScrollPoster) a.findViewById(R.id.auto_banner);
    }

    @Test
    public void homeShowsPlaceNearestShopShowcaseAndBannerKeptForNextStart() {
        HomeActivity a = home();
        assertEquals("湖滨路10号|附近还有3家超市|惠民超市(湖滨店)",
                text(a, R.id.tv_place) + "|" + text(a, R.id.tv_nearby_shop) + "|" + text(a, R.id.tv_shop_name));
        // Coordinates are stored as the text of the double, so 120.1610 becomes "120.161".
        assertEquals("杭州市|湖滨路10号|120.161|30.271|", sp("lastCityName", "lastAddress", "longitude", "latitude"));
        ListView lv = (ListView) a.findViewById(R.id.lv_shop_classification);
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("休闲零食", row(lv, 1, R.id.tv_shop_classification));
        // Row 1's product grid holds two products.
        assertEquals(2, ((GridView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.gv_product)).getAdapter().getCount());
        assertEquals(2, banner(a).getItemList().size());

        // Clearing the GPS fix makes the next start fail to locate, yet it still shows the banner
        // this start kept.
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        HomeActivity next = open();
        assertEquals("定位失败", text(next, R.id.tv_place));
        assertEquals("周末特惠", banner(next).getItemList().get(1).getTitle());
    }

    @Test
    public void noShopNearShowsErrorViewAndPullRefreshUsesStoredPlace() {
        TestServer.start();
        TestServer.locate(116.3975, 39.9087, "北京市", "长安街", "1号");
        HomeActivity a = open();
        TestServer.idleUntil(() -> a.findViewById(R.id.rl_home_error).getVisibility() == View.VISIBLE);
        // The shop name stays empty when no shop is near.
        assertEquals("", text(a, R.id.tv_shop_name));

        // The refresh reads these stored coordinates, not the located place, so it finds a
        // different shop.
        SPUtil.setSharedStringData("longitude", "120.2200");
        SPUtil.setSharedStringData("latitude", "30.2400");
        View swipe = a.findViewById(R.id.home_fragment_refreshlayout);
        long t = SystemClock.uptimeMillis();
        // A down at y 10, a move to y 400 and an up there make a 390-pixel pull, which triggers
        // the refresh.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            // Every event uses the same down and event time, and x stays at 100.
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        assertEquals("便民超市(钱江店)", text(shown(a), R.id.tv_shop_name));
    }

    @Test
    public void changedCityAsksThenSwitchesOrKeepsOldAddress() {
        // The flow runs once per button and restarts the server each pass, so both passes start
        // from the same seed.
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            TestServer.start();
            // A stored city that differs from the located one makes the screen ask before
            // switching.
            SPUtil.setSharedStringData("lastCityName", "上海市");
            SPUtil.setSharedStringData("lastAddress", "南京路1号");
            TestServer.locate(120.1610, 30.2710, "杭州市", "湖滨路", "10号");
            HomeActivity a = open();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("检测到您所在城市有变化，是否切换到杭州市?", shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            TestServer.idleUntil(() -> !dialog.isShowing());
            if (button == AlertDialog.BUTTON_POSITIVE) {
                assertEquals("惠民超市(湖滨店)", text(shown(a), R.id.tv_shop_name));
                assertEquals("杭州市|湖滨路10号|", sp("lastCityName", "lastAddress"));
            } else {
                // Declining shows the stored address as the place and leaves the stored city and
                // address as they were.
                assertEquals("南京路1号 上海市|南京路1号|", text(a, R.id.tv_place) + " " + sp("lastCityName", "lastAddress"));
            }
        }
    }

    @Test
    public void pickedAddressIsShownStoredSearchedAndKeptInHistory() {
        HomeActivity a = home();
        a.findViewById(R.id.tv_place).performClick();
        // The place row opens the picker for a result, so its intent is taken from the for-result
        // list.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        LocSetActivity set = Robolectric.buildActivity(LocSetActivity.class, pick).setup().get();
        assertEquals("杭州市", text(set, R.id.tv_city));
        suggestQianjiang();
        ((TextView) set.findViewById(R.id.search_addr)).setText("钱江");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        TestServer.idleUntil(() -> app.getLatestPopupWindow() != null);
        ListView suggestions = (ListView) app.getLatestPopupWindow().getContentView();
        suggestions.getAdapter().getView(0, null, suggestions).findViewById(R.id.rl).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        Intent result = shadowOf(set).getResultIntent();
        // Coordinates come back as text, so 120.2150 reads "120.215".
        assertEquals("钱江新城 120.215 30.242", result.getStringExtra("address") + " " + result.getStringExtra("longitude") + " " + result.getStringExtra("latitude"));

        // Passing the picker's result back to home changes the place, the stored values and the
        // shop.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, result);
        TestServer.idleUntil(() -> text(a, R.id.tv_shop_name).startsWith("便民"));
        assertEquals("钱江新城|120.215|30.242|", sp("lastAddress", "longitude", "latitude"));
        // A fresh picker shows the picked address as its only history entry.
        ListView history = (ListView) Robolectric.buildActivity(LocSetActivity.class, pick).setup().get().findViewById(R.id.lv_history_location);
        assertEquals("1 钱江新城", history.getAdapter().getCount() + " " + row(history, 0, R.id.tv_addr));
    }

    /** Makes the address search suggest 钱江新城. */
    private static void suggestQianjiang() {
        Address place = new Address(Locale.CHINA);
        place.setFeatureName("钱江新城");
        place.setLocality("杭州市");
        place.setLongitude(120.2150);
        place.setLatitude(30.2420);
        // The suggestion search's geocoder will answer with this single place.
        shadowOf(SuggestionSearch.getGeocoder()).setFromLocation(Collections.singletonList(place));
    }

    /** Back first closes the suggestions; a reply still on its way when one is picked is dropped. */
    @Test
    public void backClosesSuggestionsAndALateReplyAfterAPickIsDropped() {
        TestServer.start();
        suggestQianjiang();
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), LocSetActivity.class).putExtra("city", "杭州市");
        LocSetActivity set = Robolectric.buildActivity(LocSetActivity.class, pick).setup().get();
        TextView search = (TextView) set.findViewById(R.id.search_addr);
        search.setText("钱江");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        TestServer.idleUntil(() -> app.getLatestPopupWindow() != null);
        set.findViewById(R.id.iv_back).performClick();
        // The first back press only hides the popup; the screen does not finish.
        assertEquals("false false", app.getLatestPopupWindow().isShowing() + " " + set.isFinishing());

        search.setText("钱");
        // Two edits send two searches, and the loop below runs one task at a time until the popup
        // shows, so a reply can still be pending when a suggestion is picked.
        search.setText("钱江");
        while (!app.getLatestPopupWindow().isShowing()) shadowOf(Looper.getMainLooper()).runOneTask();
        ListView suggestions = (ListView) app.getLatestPopupWindow().getContentView();
        suggestions.getAdapter().getView(0, null, suggestions).findViewById(R.id.rl).performClick();
        // Idling runs the pending reply after the pick; the result stays the picked address and
        // the screen finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("钱江新城 true", shadowOf(set).getResultIntent().getStringExtra("address") + " " + set.isFinishing());
    }

    @Test
    public void nearbyMarketsNearestFirstOpenTheirHome() {
        HomeActivity a = home();
        a.findViewById(R.id.tv_nearby_shop).performClick();
        NearMarketActivity near = Robolectric.buildActivity(NearMarketActivity.class, started()).setup().get();
        ListView lv = (ListView) near.findViewById(R.id.lv_shop);
        TestServer.idleUntil(() -> lv.getAdapter() != null);
        // Three shops, nearest to the lakeside place first.
        assertEquals("3 惠民超市(湖滨店)|邻里超市(武林店)|家家乐超市(西湖店)", lv.getAdapter().getCount() + " " + row(lv, 0, R.id.tv_shop_name)
                + "|" + row(lv, 1, R.id.tv_shop_name) + "|" + row(lv, 2, R.id.tv_shop_name));
        lv.performItemClick(null, 1, 1);
        Intent shop = started();
        // Row 1 opens its shop's home with id 7, while the home tab's shop name opens shop 6, the
        // nearest.
        assertEquals(MarketHomeActivity.class.getName() + " 7", shop.getComponent().getClassName() + " " + shop.getStringExtra("shop_id"));
        a.findViewById(R.id.tv_shop_name).performClick();
        assertEquals("6", started().getStringExtra("shop_id"));

        // Moving only the stored longitude far away leaves no shop near, so the market screen
        // shows a toast instead of a list.
        SPUtil.setSharedStringData("longitude", "116.3975");
        Robolectric.buildActivity(NearMarketActivity.class).setup();
        TestServer.idleUntil(() -> "附近没有超市".equals(TestServer.lastToast()));
    }

    @Test
    public void bannerOpensLinkOrSaysNoDetail() {
        HomeActivity a = home();
        // Each banner page carries its item as its tag, which is how it is found.
        banner(a).findViewWithTag(banner(a).getItemList().get(0)).performClick();
        Intent web = started();
        // The first item has a link, so a tap opens the web screen with that link and the item's
        // title.
        assertEquals(WebActivity.class.getName() + " http://www.app.example/adv/1.html 新店开业 满39元免配送费",
                web.getComponent().getClassName() + " " + web.getStringExtra("url") + " " + web.getStringExtra("title"));
        banner(a).findViewWithTag(banner(a).getItemList().get(1)).performClick();
        // The second item has no link, so a tap shows a toast and starts no screen.
        assertEquals("暂无详情", TestServer.lastToast());
        assertEquals(null, started());
    }
}
