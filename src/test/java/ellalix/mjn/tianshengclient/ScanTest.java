/*
 * Exercises the scan path in Robolectric against the local ShopServer that TestServer starts.
 * Synthetic NV21 camera frames are fed to ScannerActivity's shadowed camera, and the test checks
 * that a frame holding a code finishes the scanner and starts ScanResultActivity with that code.
 * That result screen is then built directly through result, with a stored place, and the shops,
 * product text and error view it shows are checked once the main looper has processed the server's
 * replies.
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
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.Arrays;

import ellalix.mjn.qrcode.ScannerActivity;
import ellalix.mjn.tianshengclient.utils.SPUtil;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * A 13-digit EAN code, used both as the bar code drawn into a frame and as the result extra
     * expected back.
     */
    private static final String COLA = "6954767412573";

    /** A 640x480 NV21 preview frame: white, with the EAN-13 bar code of code as an upright camera sees one held level (none when null). */
    private static byte[] frame(String code) throws Exception {
        // NV21 holds 640*480 luma bytes followed by half as many interleaved chroma bytes, 460800
        // bytes in all.
        byte[] f = new byte[640 * 480 * 3 / 2];
        Arrays.fill(f, (byte) 255);
        // Chroma 128 is neutral, so the whole frame reads as white until bars are drawn into the
        // luma plane.
        Arrays.fill(f, 640 * 480, f.length, (byte) 128);
        if (code != null) {
            BitMatrix m = new MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, 400, 200);
            for (int y = 0; y < m.getHeight(); y++) {
                // Matrix pixel (x, y) goes to row 439 - x, column y + 220, which turns the code a
                // quarter turn: x = 0..399 spans rows 439..40 and y = 0..199 spans columns
                // 220..419, all inside the 480 by 640 frame; 0 is black luma.
                for (int x = 0; x < m.getWidth(); x++) if (m.get(x, y)) f[(439 - x) * 640 + y + 220] = 0;
            }
        }
        return f;
    }

    /** The scan result screen for code, with the stored place at 邻里超市(武林店). */
    private static ScanResultActivity result(String code) {
        TestServer.start();
        SPUtil.setSharedStringData("longitude", "120.1700");
        SPUtil.setSharedStringData("latitude", "30.2800");
        return Robolectric.buildActivity(ScanResultActivity.class, new Intent().putExtra("result", code)).setup().get();
    }

    private static String product(Activity a) {
        return text(a.getWindow().getDecorView(), R.id.tv_product_name) + " " + text(a.getWindow().getDecorView(), R.id.tv_product_desc);
    }

    @Test
    public void scannerDecodesAFrameWithACodeAndOpensItsResult() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.iv_scan).performClick();
        // With no stored location the click shows a toast and starts nothing, so started() returns
        // null and the string ends in "null".
        assertEquals("为获取到定位信息 null", TestServer.lastToast() + " " + started());
        SPUtil.setSharedStringData("longitude", "120.1610");
        SPUtil.setSharedStringData("latitude", "30.2710");
        home.findViewById(R.id.iv_scan).performClick();

        // started() takes the intent the second click queued and builds the scanner from it.
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, started()).setup().get();
        // The camera field is private, so reflection reaches it to get the ShadowCamera that
        // frames are pushed through.
        Field field = ScannerActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        ShadowCamera camera = shadowOf((Camera) field.get(scanner));
        camera.invokePreviewCallback(frame(null));
        // A blank frame must neither start a screen nor finish the scanner.
        assertFalse(started() != null || scanner.isFinishing());
        camera.invokePreviewCallback(frame(COLA));
        Intent result = started();
        assertEquals(ScanResultActivity.class.getName() + " " + COLA, result.getComponent().getClassName() + " " + result.getStringExtra("result"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void resultShowsProductAndNearShopsSellingItNearestFirstThenTheDetail() {
        ScanResultActivity a = result(COLA);
        ListView lv = (ListView) a.findViewById(R.id.lv_shop);
        ImageView logo = (ImageView) a.findViewById(R.id.iv_product_logo);
        // Waits for two shop rows and a logo bitmap 16 pixels wide, since both arrive from the
        // server asynchronously.
        TestServer.idleUntil(() -> lv.getAdapter().getCount() == 2 && logo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 16);
        assertEquals("可口可乐 330ml 经典原味汽水", product(a));
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("邻里超市(武林店) 服务时间：07:30-23:00 惠民超市(湖滨店)", text(first, R.id.tv_shop_name) + " "
                + text(first, R.id.tv_shop_service_time) + " " + text(lv.getAdapter().getView(1, null, lv), R.id.tv_shop_name));

        // Position 1 is the second row, 惠民超市(湖滨店), whose ids the detail intent must carry.
        lv.performItemClick(null, 1, 1);
        Intent detail = started();
        assertEquals(ProductDetailActivity.class.getName() + " 1004 6 惠民超市(湖滨店) 4", detail.getComponent().getClassName() + " "
                + detail.getStringExtra("product_id") + " " + detail.getStringExtra("shop_id") + " "
                + detail.getStringExtra("shop_name") + " " + detail.getStringExtra("shop_good_id"));
    }

    @Test
    public void unknownCodeShowsErrorViewAndNoSeller() {
        ScanResultActivity a = result("1234567890128");
        // Both the visible error view and the toast must appear before the wait ends; otherwise it
        // fails after 10 s.
        TestServer.idleUntil(() -> a.findViewById(R.id.rl_error).getVisibility() == View.VISIBLE
                && "附近没有店家出售该商品".equals(TestServer.lastToast()));
    }

    @Test
    public void productWithoutDescriptionShowsNone() {
        ScanResultActivity a = result("6901668005557");
        // 暂无 appears in place of the missing description.
        TestServer.idleUntil(() -> product(a).equals("奥利奥夹心饼干 暂无"));
    }
}
