/*
 * Sends the text of the feedback box to InterfaceApi.FEEDBACK_URL with the add action and the
 * member_id stored through SPUtil, or an empty string when none is stored. The reply arrives as a
 * raw string and is parsed here as JSON. Only a matching content code counts as success and closes
 * the screen, so after a failure the typed text stays for another try.
 */
package ellalix.mjn.tianshengclient;

import android.view.View;
import android.widget.EditText;

import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.utils.InterfaceApi;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.SPUtil;
import ellalix.mjn.tianshengclient.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private EditText feedbackET;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_feedback);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        feedbackET = (EditText) findViewById(R.id.et_feedback);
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
            case R.id.btn_send:
                sendFeedBack();
                break;
            default:
                break;
        }
    }

    private void sendFeedBack() {
        // Trimmed first, so input of only spaces counts as empty and sends nothing.
        String text = feedbackET.getText().toString().trim();
        if (StringUtil.isEmpty(text)) {
            showToast("请输入反馈内容");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "add");
        map.put("MemberID", SPUtil.getSharedStringData("member_id", ""));
        map.put("Content", text);
        OkHttpClientManager.postAsyn(InterfaceApi.FEEDBACK_URL, map, new RequestResultCallBack<String>(this, true) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                showToast("请检查您的网络");
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // A body that is not a JSON object throws JSONException and is reported like a
                // network error rather than as a rejected submission.
                try {
                    if ("90050".equals(new JSONObject(response).optString("content"))) {
                        showToast("提交成功，感谢您的反馈");
                        finish();
                    } else {
                        // A missing content field gives an empty string from optString and also
                        // lands here.
                        showToast("提交失败，请重试");
                    }
                } catch (JSONException e) {
                    showToast("请检查您的网络");
                }
            }
        });
    }
}
