/*
 * Topic detail screen: loads one community topic with its replies and lets the user post a reply.
 * initView adds a header view for the topic's title, content, reply count, poster and time.
 * initData gives the adapter an empty reply list and calls loadDataFromNet; on result code 90037
 * that call refills the same list, fills the header from the first infoList entry and keeps the
 * response in articleInfo. sendReply needs that loaded articleInfo for the parent and class ids,
 * and after a successful reply it calls loadDataFromNet again to refresh the header and list.
 */
package ellalix.mjn.tianshengclient;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.adapter.TopicReplyListAdapter;
import ellalix.mjn.tianshengclient.domain.ArticleInfo;
import ellalix.mjn.tianshengclient.utils.DateUtils;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.PhoneUtils;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.SPUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：帖子详情，回复界面
 */
public class TopicDetailActivity extends BaseActivity implements View.OnClickListener {

    private ListView topicReplyListLV;
    private ImageView profileIV;
    private TextView topicTitleTV;
    private TextView topicReplyCountTV;
    private TextView topicContentTV;
    private TextView topicSendTimeTV;
    private TextView userNameTV;
    private EditText replyET;

    /**
     * Holds the last response from loadDataFromNet. It stays null until a response arrives and is
     * replaced even when the code is not 90037, which is why sendReply checks the code again.
     */
    private ArticleInfo articleInfo;
    private TopicReplyListAdapter adapter;
    /**
     * The list instance handed to the adapter; it is cleared and refilled in place rather than
     * replaced, and notifyDataSetChanged follows each refill.
     */
    private List<ArticleInfo.InfochildEntity> infochild;
    private String topicID;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_topic_detail);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_send_reply).setOnClickListener(this);
        replyET = (EditText) findViewById(R.id.et_reply);
        topicReplyListLV = (ListView) findViewById(R.id.lv_topic_reply);
        // The header is added here, before initData sets the adapter, so its TextViews exist
        // before any response can fill them.
        topicReplyListLV.addHeaderView(initHeadView());
    }

    private View initHeadView() {
        View view = UIUtils.inflate(R.layout.activity_topic_detail_headview);
        topicTitleTV = (TextView) view.findViewById(R.id.tv_topic_title);
        topicReplyCountTV = (TextView) view.findViewById(R.id.tv_topic_reply_count);
        topicContentTV = (TextView) view.findViewById(R.id.tv_topic_content);
        topicSendTimeTV = (TextView) view.findViewById(R.id.tv_topic_info);
        userNameTV = (TextView) view.findViewById(R.id.tv_user_name);
        return view;
    }

    @Override
    protected void initData() {
        topicID = getIntent().getStringExtra("topic_id");
        infochild = new ArrayList<>();
        adapter = new TopicReplyListAdapter(infochild);
        topicReplyListLV.setAdapter(adapter);

//        从网络获取数据
        loadDataFromNet();
    }

    private void loadDataFromNet() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ACTION", "GetInfoList");
        // topicID comes from the "topic_id" extra; only the first page of up to 100 entries is
        // requested.
        map.put("InfoListID", topicID);
        map.put("page", "1");
        map.put("pageSize", "100");
        OkHttpClientManager.postAsyn("http://shop-api.example/app/community/community.php", map, new RequestResultCallBack<ArticleInfo>(this, true) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                showToast("请检查您的网络");
            }

            @Override
            public void onResponse(ArticleInfo response) {
                super.onResponse(response);
                if (response != null) {
                    articleInfo = response;
                    if ("90037".equals(articleInfo.getContent())) {
                        infochild.clear();
                        infochild.addAll(articleInfo.getInfochild());
                        adapter.notifyDataSetChanged();
                        // Every header field comes from infoList entry 0, so a 90037 response is
                        // expected to carry at least one entry.
                        topicTitleTV.setText(articleInfo.getInfoList().get(0).getTitle());
                        topicContentTV.setText(articleInfo.getInfoList().get(0).getContent());
                        topicReplyCountTV.setText("评论(" + articleInfo.getInfoList().get(0).getCommentNum() + ")");
                        // The poster is shown by phone number, passed through
                        // PhoneUtils.getHidePhone rather than displayed as given.
                        userNameTV.setText(PhoneUtils.getHidePhone(articleInfo.getInfoList().get(0).getPhone()));

                        // createDate must match yyyy-MM-dd HH:mm:ss, and its epoch milliseconds go
                        // to DateUtils.refreshUpdatedAtValue. On a parse failure the time stays
                        // unset and the network toast appears, while the other header fields are
                        // already filled.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = null;
                        try {
                            date = sdf.parse(articleInfo.getInfoList().get(0).getCreateDate());
                            topicSendTimeTV.setText(DateUtils.refreshUpdatedAtValue(date.getTime()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                            showToast("请检查您的网络");
                        }
                    } else {
                        showToast("请检查您的网络");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send_reply:
//                给主题发布评论
                sendReply();
                break;
            default:
                break;
        }
    }

    private void sendReply() {
        // The text is checked untrimmed, so whitespace-only input passes this check and is then
        // sent trimmed.
        if (replyET.getText().toString().isEmpty()) {
            showToast("请输入评论内容");
        } else if (articleInfo == null || !"90037".equals(articleInfo.getContent())) {
            // The topic has not loaded (yet), so there is nothing to reply to.
            showToast("评论失败，请重试");
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("ACTION", "addInfo");
            // MemberID falls back to an empty string when no member id is stored.
            map.put("MemberID", SPUtil.getSharedStringData("member_id", ""));
            // The reply's ParID is the topic's own InfoListID and it reuses the topic's
            // InfoClassID; Title is sent empty.
            map.put("ParID", articleInfo.getInfoList().get(0).getInfoListID());
            map.put("InfoClassID", articleInfo.getInfoList().get(0).getInfoClassID());
            map.put("Title", "");
            map.put("Content", replyET.getText().toString().trim());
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
                            // The response is read as a raw string and only its content field is
                            // checked: 90063 shows success and reloads the topic, and any other
                            // code shows the failure prompt.
                            JSONObject jsonObject = new JSONObject(response);
                            String content = jsonObject.optString("content");
                            if ("90063".equals(content)) {
                                showToast("评论成功");
                                loadDataFromNet();
                            } else {
                                showToast("评论失败，请重试");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast("请检查您的网络");
                        } finally {
                            // Runs after success, failure or a JSON error, but not when the
                            // response is null; the input is cleared and the soft keyboard
                            // toggled.
                            replyET.setText("");
                            toggleKeyBoard();
                        }
                    }
                }
            });
        }
    }

    /**
     * toggleSoftInput flips the keyboard's visibility rather than always hiding it, so the outcome
     * depends on whether the keyboard is showing when the reply returns.
     */
    private void toggleKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
