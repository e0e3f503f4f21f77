/*
 * Tests the forum against the test server's seeded topics: the latest list, the category list, a
 * category's topics, posting, and a topic's replies. list waits until a list has at least one row
 * beyond its headers. row builds a fresh view for a position that counts header rows, so positions
 * are adapter positions. kind and send build the intents those screens expect.
 * postedTopicComesFirstInItsCategory changes the default time zone, so restoreZone puts back the
 * zone captured when the test instance was made.
 */
package ellalix.mjn.tianshengclient;

import static ellalix.mjn.tianshengclient.TestServer.started;
import static ellalix.mjn.tianshengclient.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {
    /**
     * JUnit makes a new instance for each test, so this is the zone in force before that test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The text of a view in row i of the list (headers count). */
    private static String row(ListView lv, int i, int id) {
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
    }

    private static ListView list(Activity a, int id) {
        ListView lv = (ListView) a.findViewById(id);
        // A list with a header has a count of at least 1 before any topic arrives, so the count
        // must exceed the header count; a null adapter means the list is not filled yet.
        TestServer.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount());
        return lv;
    }

    private static Intent kind(String id, String name, String count) {
        return new Intent(RuntimeEnvironment.getApplication(), BBSKindActivity.class)
                .putExtra("kind_id", id).putExtra("kind_name", name).putExtra("topic_count", count);
    }

    private static TopicSendActivity send() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicSendActivity.class).putExtra("kind_id", "1");
        return Robolectric.buildActivity(TopicSendActivity.class, intent).setup().get();
    }

    @Test
    public void latestTopicsNewestFirstAndTapOpensDetail() {
        TestServer.start();
        ListView lv = list(Robolectric.buildActivity(BBSActivity.class).setup().get(), R.id.lv_topic_list);
        // Two topics, newest first; this list has no header row.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("九成新自行车转让", row(lv, 0, R.id.tv_topic_title));
        String info = row(lv, 1, R.id.tv_topic_info);
        // The middle of the info line is the topic's age, so only the masked poster and the reply
        // count are checked.
        assertTrue(info, info.startsWith("138****0001   ") && info.endsWith("前   评论数：1"));
        // Position 1 is the older topic, id 1.
        lv.performItemClick(null, 1, 1);
        assertEquals("1", started().getStringExtra("topic_id"));
    }

    @Test
    public void categoriesOpenTheirTopicList() {
        TestServer.start();
        BBSActivity bbs = Robolectric.buildActivity(BBSActivity.class).setup().get();
        bbs.findViewById(R.id.iv_bbs_more).performClick();
        ListView lv = list(Robolectric.buildActivity(BBSKindListActivity.class, started()).setup().get(), R.id.lv_bbs_kind);
        assertEquals(3, lv.getAdapter().getCount());
        // The category at position 1 holds one topic.
        assertEquals("帖子：1", row(lv, 1, R.id.tv_bbs_kind_topic_count));
        lv.performItemClick(null, 1, 1);
        Intent kind = started();
        assertEquals(BBSKindActivity.class.getName(), kind.getComponent().getClassName());
        // The id, name and count are joined so one assertion checks all three.
        assertEquals("2|二手转让|1", kind.getStringExtra("kind_id") + "|" + kind.getStringExtra("kind_name") + "|" + kind.getStringExtra("topic_count"));
    }

    @Test
    public void categoryShowsHeaderTopicsAndOpensSend() {
        TestServer.start();
        BBSKindActivity a = Robolectric.buildActivity(BBSKindActivity.class, kind("2", "二手转让", "1")).setup().get();
        ListView lv = list(a, R.id.lv_topic_list);
        // The header shows the name and count passed in the intent.
        assertEquals("二手转让", ((TextView) a.findViewById(R.id.iv_bbs_kind_name)).getText().toString());
        assertEquals("帖子：1", ((TextView) a.findViewById(R.id.iv_bbs_kind_topic_count)).getText().toString());
        // The count of 2 is the header row plus the one topic in category 2.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("九成新自行车转让", row(lv, 1, R.id.tv_topic_title));
        lv.performItemClick(null, 0, 0);
        // Tapping the header row (position 0) starts nothing.
        assertEquals(null, started());
        a.findViewById(R.id.iv_bbs_edit).performClick();
        Intent send = started();
        assertEquals(TopicSendActivity.class.getName(), send.getComponent().getClassName());
        assertEquals("2", send.getStringExtra("kind_id"));
    }

    @Test
    public void emptyCategorySaysSo() {
        TestServer.start();
        Robolectric.buildActivity(BBSKindActivity.class, kind("3", "失物招领", "0")).setup();
        // Category 3 has no topics, and the screen reports that with the network toast.
        TestServer.idleUntil(() -> "请检查您的网络".equals(TestServer.lastToast()));
    }

    /** Posted at local noon: a 12-hour reading of "12:xx" would put the topic twelve hours back. */
    @Test
    public void postedTopicComesFirstInItsCategory() {
        long now = System.currentTimeMillis(), day = 86_400_000L;
        // offset is the UTC offset that makes local time 12:01 right now: at 03:00 UTC it is
        // (12:01 − 03:00 + 24h) mod 24h = 9:01.
        long offset = (12 * 3_600_000L + 60_000L - now % day + day) % day;
        // Offsets above twelve hours lose a day: at 20:00 UTC the offset of 16:01 becomes −7:59,
        // and 20:00 − 7:59 = 12:01.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "noon"));
        TestServer.start();
        TestServer.login();
        TopicSendActivity send = send();
        ((TextView) send.findViewById(R.id.et_topic_title)).setText("周末一起跑步");
        ((TextView) send.findViewById(R.id.et_topic_desc)).setText("西湖边，早上七点。");
        send.findViewById(R.id.tv_send).performClick();
        TestServer.idleUntil(send::isFinishing);

        ListView lv = list(Robolectric.buildActivity(BBSKindActivity.class, kind("1", "邻里闲聊", "2")).setup().get(), R.id.lv_topic_list);
        // Category 1 now lists its header, the new topic and one earlier topic.
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("周末一起跑步", row(lv, 1, R.id.tv_topic_title));
        // A just-posted topic reads as just updated rather than showing an age, which a
        // twelve-hour reading of its time would produce.
        assertEquals("138****0001   刚刚更新   评论数：0", row(lv, 1, R.id.tv_topic_info));
        lv.performItemClick(null, 1, 1);
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, started()).setup().get();
        TextView time = (TextView) detail.findViewById(R.id.tv_topic_info);
        TestServer.idleUntil(() -> time.getText().length() > 0);
        assertEquals("刚刚更新", time.getText().toString());
    }

    @Test
    public void sendRefusesEmptyFieldsAndAGuest() {
        TestServer.start();
        TopicSendActivity send = send();
        TextView title = (TextView) send.findViewById(R.id.et_topic_title);
        // Each empty field is refused locally with its own toast, the title first.
        send.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入标题", TestServer.lastToast());
        title.setText("周末一起跑步");
        send.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入内容", TestServer.lastToast());
        ((TextView) send.findViewById(R.id.et_topic_desc)).setText("西湖边。");
        send.findViewById(R.id.tv_send).performClick();
        // With both fields filled the post goes out, but no one is logged in, so it fails and the
        // screen stays open.
        TestServer.idleUntil(() -> "发表失败，请重试".equals(TestServer.lastToast()));
        assertFalse(send.isFinishing());
    }

    @Test
    public void topicShowsRepliesAndTakesOne() {
        TestServer.start();
        TestServer.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("topic_id", "1");
        TopicDetailActivity a = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        ListView lv = list(a, R.id.lv_topic_reply);
        // The four header fields are joined so one assertion checks them.
        assertEquals("湖滨附近哪家早餐好吃？|刚搬来，求推荐。|评论(1)|138****0001", text(a, R.id.tv_topic_title) + "|"
                + text(a, R.id.tv_topic_content) + "|" + text(a, R.id.tv_topic_reply_count) + "|" + text(a, R.id.tv_user_name));
        assertTrue(text(a, R.id.tv_topic_info).endsWith("前"));
        // Position 0 of the reply list is a header, so the first reply is at position 1.
        assertEquals("知味面馆的片儿川不错。", row(lv, 1, R.id.tv_reply_content));

        ((TextView) a.findViewById(R.id.et_reply)).setText("楼下包子铺也行");
        a.findViewById(R.id.tv_send_reply).performClick();
        // The count of 3 is the header plus two replies once the new one is listed.
        TestServer.idleUntil(() -> lv.getAdapter().getCount() == 3);
        assertEquals("评论成功", TestServer.lastToast());
        assertEquals("评论(2)", text(a, R.id.tv_topic_reply_count));
        assertEquals("楼下包子铺也行", row(lv, 2, R.id.tv_reply_content));
        assertEquals("138****0001   刚刚更新", row(lv, 2, R.id.tv_reply_info));
    }

    @Test
    public void replyToATopicThatDidNotLoadFails() {
        TestServer.start();
        TestServer.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("topic_id", "99");
        TopicDetailActivity a = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        TestServer.idleUntil(() -> "请检查您的网络".equals(TestServer.lastToast()));
        ((TextView) a.findViewById(R.id.et_reply)).setText("楼下包子铺也行");
        a.findViewById(R.id.tv_send_reply).performClick();
        // The assertion follows the click directly, so this failure toast is shown without a
        // server round trip.
        assertEquals("评论失败，请重试", TestServer.lastToast());
    }
}
