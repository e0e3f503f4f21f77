/*
 * Covers the me tab's rows and the screens they open: help and about pages, feedback, the message
 * center and the WeChat registration receiver. clickCenter builds the home screen on its me tab
 * (tag 3), clicks a row and returns the intent it started. open checks that this intent targets
 * the expected screen before building it, so a row that opens the wrong screen fails there. Tests
 * that post to the server start it first; the help page test runs without it.
 */
package ellalix.mjn.tianshengclient;

import static ellalix.mjn.tianshengclient.TestServer.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ellalix.mjn.tianshengclient.utils.SPUtil;

@RunWith(RobolectricTestRunner.class)
public class CenterTest {

    /** Clicks a row of the me tab and returns the screen it starts. */
    private static Intent clickCenter(int id) {
        Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tag", 3)).setup().get();
        home.findViewById(id).performClick();
        return started();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // An intent with no component would throw here rather than fail the assertion.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void assertWebPage(Intent intent, String title, String url) {
        WebActivity web = open(WebActivity.class, intent);
        assertEquals(title, ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());
        web.findViewById(R.id.iv_back).performClick();
        // The back button finishes the web screen.
        assertTrue(web.isFinishing());
    }

    @Test
    public void helpCenterOpensItsPageWhenLoggedOut() {
        assertWebPage(clickCenter(R.id.tv_help_center), "帮助中心", "http://app.example/help.php");
    }

    @Test
    public void aboutShowsVersionAndFindsNoUpdate() {
        AboutUsActivity about = open(AboutUsActivity.class, clickCenter(R.id.tv_about_us));
        assertEquals("版本 1.2.0  Build 26", ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());
        about.findViewById(R.id.tv_update).performClick();
        // Idling lets the update check's posted work run before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前版本已是最新", TestServer.lastToast());
    }

    @Test
    public void feedbackIsRefusedWhenEmptyThenPostedAndKept() {
        TestServer.start();
        TestServer.login();
        FeedBackActivity feedback = open(FeedBackActivity.class, clickCenter(R.id.tv_feedback));
        feedback.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入反馈内容", TestServer.lastToast());

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("  送货很快  ");
        feedback.findViewById(R.id.btn_send).performClick();
        // A successful post finishes the screen, so finishing signals that the reply has arrived.
        TestServer.idleUntil(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", TestServer.lastToast());
        JsonObject kept = TestServer.table("feedback").get(0);
        // The feedback row holds the logged-in member's id (1 here) and the trimmed text.
        assertEquals("1", kept.get("MemberID").getAsString());
        assertEquals("送货很快", kept.get("Content").getAsString());
    }

    @Test
    public void feedbackOfUnknownMemberFailsAndStays() {
        TestServer.start();
        // Member 99 makes the post fail; the screen shows the failure toast and stays open for a
        // retry.
        SPUtil.setSharedStringData("member_id", "99");
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("好");
        feedback.findViewById(R.id.btn_send).performClick();
        TestServer.idleUntil(() -> "提交失败，请重试".equals(TestServer.lastToast()));
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void loggedOutFeedbackAndMessagesAskForLogin() {
        Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tag", 3)).setup().get();
        for (int id : new int[]{R.id.tv_feedback, R.id.ll_message_center}) {
            home.findViewById(id).performClick();
            // Both rows need a login, so each click starts the login screen instead of its own.
            assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void messageCenterListsPushedMessagesNewestFirstAndKeepsThem() {
        TestServer.login();
        Intent intent = clickCenter(R.id.ll_message_center);
        MessageActivity empty = open(MessageActivity.class, intent);
        // Before any push arrives the list is empty and the empty label shows.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty).getVisibility());

        Application app = RuntimeEnvironment.getApplication();
        JPushInterface.sendMessage(app, "到货通知", "牛奶到货了");
        JPushInterface.sendMessage(app, "优惠", "满50减10");
        // Idling lets both pushes be handled and kept before the screen is rebuilt.
        shadowOf(Looper.getMainLooper()).idle();

        // A second screen from the same intent shows the kept messages, the later push first.
        ListView list = (ListView) open(MessageActivity.class, intent).findViewById(R.id.lv_message);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("优惠", ((TextView) first.findViewById(R.id.tv_message_title)).getText().toString());
        assertEquals("满50减10", ((TextView) first.findViewById(R.id.tv_message_content)).getText().toString());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("到货通知", ((TextView) second.findViewById(R.id.tv_message_title)).getText().toString());
    }

    @Test
    public void weChatRegisterBroadcastRegistersTheAppId() {
        Application app = RuntimeEnvironment.getApplication();
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // Only the first receiver for the action is checked to be AppRegister.
        assertTrue(shadowOf(app).getReceiversForIntent(refresh).get(0) instanceof AppRegister);
        app.sendBroadcast(refresh);
        shadowOf(Looper.getMainLooper()).idle();
        // After the broadcast the WeChat API holds the app id the receiver registered.
        assertEquals("YOUR_WECHAT_APP_ID", WXAPIFactory.getRegisteredAppId());
    }
}
