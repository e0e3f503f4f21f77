/*
 * Screen for posting a new community topic. The send button trims and validates the title and
 * body, then posts them as an addInfo action under the category id passed in the "kind_id" extra.
 * The screen closes itself when the server answers with code 90063.
 */
package ellalix.mjn.tianshengclient;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.SPUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：发帖，发表话题
 */
public class TopicSendActivity extends BaseActivity implements View.OnClickListener {

    private EditText topicTitleET;
    private EditText topicDescET;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_topic_send);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        topicTitleET = (EditText) findViewById(R.id.et_topic_title);
        topicDescET = (EditText) findViewById(R.id.et_topic_desc);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send:
                sendTopic();
                break;
            default:
                break;
        }
    }

    private void sendTopic() {
        String desc = topicDescET.getText().toString().trim();
        String title = topicTitleET.getText().toString().trim();
        // The title is checked before the content, so when both are empty only the title prompt
        // appears.
        if (TextUtils.isEmpty(title)) {
            showToast("请输入标题");
        } else if (TextUtils.isEmpty(desc)) {
            showToast("请输入内容");
        } else {
            send(title, desc);
        }
    }

    private void send(String title, String desc) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ACTION", "addInfo");
        // MemberID is read from SharedPreferences at send time and is empty when none is stored.
        map.put("MemberID", SPUtil.getSharedStringData("member_id", ""));
        // ParID is fixed at "0" here, whereas replies in TopicDetailActivity send the parent
        // topic's InfoListID under the same addInfo action.
        map.put("ParID", "0");
        map.put("InfoClassID", getIntent().getStringExtra("kind_id"));
        map.put("Title", title);
        map.put("Content", desc);
        OkHttpClientManager.postAsyn("http://shop-api.example/app/community/community.php", map, new RequestResultCallBack<String>(this, true) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                showToast("请检查您的网络");
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (response != null) {
                    try {
                        // Only the content field of the JSON body decides the outcome. Any code
                        // other than 90063 keeps the screen open with a retry prompt, an
                        // unparsable body shows the network message, and a null response does
                        // nothing.
                        JSONObject jsonObject = new JSONObject(response);
                        String content = jsonObject.optString("content");
                        if ("90063".equals(content)) {
                            finish();
                        } else {
                            showToast("发表失败，请重试");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("请检查您的网络");
                    }
                }
            }
        });
    }
}
