/*
 * Covers paying an order from its detail screen with Alipay and with WeChat, through PayTask and
 * WXAPIFactory hooks that the tests set. Each test submits a fresh order with the chosen pay
 * method through OrderTest.submit and opens its detail. It then checks that the pay-step icon
 * becomes enabled only after a payment succeeds.
 */
package ellalix.mjn.tianshengclient;

import static ellalix.mjn.tianshengclient.OrderTest.openDetail;
import static ellalix.mjn.tianshengclient.TestServer.awaitStarted;
import static ellalix.mjn.tianshengclient.OrderTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ellalix.mjn.tianshengclient.wxapi.WXPayEntryActivity;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void alipayFailsUnlessPaidThenMarksThePayStep() {
        TestServer.start();
        TestServer.login();
        OrderDetailActivity detail = openDetail(submit(R.id.rb_pay_alipay));
        View pay = detail.findViewById(R.id.tv_order_pay);
        // With no result status preset, the Alipay attempt reports 支付失败 and the pay step stays
        // off.
        pay.performClick();
        TestServer.idleUntil(() -> "支付失败".equals(TestServer.lastToast()));
        assertFalse(detail.findViewById(R.id.tv_pay_status_icon).isEnabled());

        // With this result status set, the next payment is expected to report success.
        PayTask.setNextResultStatus("9000");
        pay.performClick();
        TestServer.idleUntil(() -> "支付成功".equals(TestServer.lastToast()));
        assertTrue(detail.findViewById(R.id.tv_pay_status_icon).isEnabled());
        // A successful payment also starts a screen with tag 2.
        assertEquals(2, awaitStarted().getIntExtra("tag", 0));
    }

    @Test
    public void wechatNeedsTheAppThenPaysThroughItsCallbackScreen() {
        TestServer.start();
        TestServer.login();
        Intent order = submit(R.id.rb_pay_wechat);
        OrderDetailActivity detail = openDetail(order);
        View pay = detail.findViewById(R.id.tv_order_pay);
        pay.performClick();
        // Without a supported WeChat install, the click is refused at once with a toast, so
        // nothing is awaited.
        assertEquals("您无法使用微信支付，请检查是否安装微信", TestServer.lastToast());

        // Makes WXAPIFactory report an installed WeChat; the finally block sets it back to 0.
        WXAPIFactory.setInstalledSupportAPI(570425345);
        try {
            pay.performClick();
            Intent answer = awaitStarted();
            PayReq req = (PayReq) WXAPIFactory.getSentReq();
            // The prepay id sent to WeChat is "wx" followed by the order id.
            assertEquals("wx" + order.getStringExtra("order_id"), req.prepayId);
            assertEquals("Sign=WXPay", req.packageValue);
            // The answer intent is delivered to the app's callback screen, which finishes at once
            // and lets the detail mark the order paid.
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
            assertTrue(entry.isFinishing());
            TestServer.idleUntil(() -> detail.findViewById(R.id.tv_pay_status_icon).isEnabled());
            // Once the order is paid, the pay button is hidden.
            assertEquals(View.GONE, pay.getVisibility());
        } finally {
            WXAPIFactory.setInstalledSupportAPI(0);
        }
    }
}
