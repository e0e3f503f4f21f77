/*
 * Shows the topics of one forum category: a header with the category name and topic count taken
 * from the starting intent, followed by the first 20 topics fetched by category id. initView
 * builds and attaches the header, and initData then fills it, so initData relies on initView
 * having run first. The list is reloaded on each onResume, and the edit icon opens the topic-send
 * screen for the same category.
 */
package ellalix.mjn.tianshengclient;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.adapter.BBSTopicAdapter;
import ellalix.mjn.tianshengclient.domain.ArticleListInfo;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 话题的分类展示页
 */
public class BBSKindActivity extends BaseActivity implements View.OnClickListener {

    private ListView topicListLV;
    /**
     * Category id taken from the intent and reused both for the topic request and for the
     * topic-send intent.
     */
    private String kindID;
    private TextView kindNameTV;
    private TextView kindCountTV;
    private ImageView kindLogoIV;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_bbs_kind);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_bbs_edit).setOnClickListener(this);
        topicListLV = (ListView) findViewById(R.id.lv_topic_list);
        // The header is added before any setAdapter call. Later reloads replace only the adapter,
        // and the header stays in place.
        topicListLV.addHeaderView(initHeadView());
    }

    private View initHeadView() {
        View view = UIUtils.inflate(R.layout.activity_bbs_kind_headview);
        kindNameTV = (TextView) view.findViewById(R.id.iv_bbs_kind_name);
        kindCountTV = (TextView) view.findViewById(R.id.iv_bbs_kind_topic_count);
        kindLogoIV = (ImageView) view.findViewById(R.id.iv_bbs_kind_logo);
        return view;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // If the kind_id extra is absent this is null, and null is then sent as InfoClassID.
        kindID = intent.getStringExtra("kind_id");
        String kindName = intent.getStringExtra("kind_name");
        String topicCount = intent.getStringExtra("topic_count");
        kindNameTV.setText(kindName);
        // The count is shown exactly as received; a missing extra makes the label read "帖子：null"
        // through string concatenation.
        kindCountTV.setText("帖子：" + topicCount);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume refreshes the topics whenever the screen returns, for example after
        // a topic is sent.
        loadDataFromNet(true);
    }

    private void loadDataFromNet(boolean showBar) {
        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "GetInfoListByClass");
        map.put("InfoClassID", kindID);
        map.put("page", "1");
        map.put("pageSize", "20");
        OkHttpClientManager.postAsyn("http://app.example/app/community/community.php", map,
                new RequestResultCallBack<ArticleListInfo>(BBSKindActivity.this, showBar) {
                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                        showToast("请检查您的网络");
                    }

                    @Override
                    public void onResponse(ArticleListInfo response) {
                        super.onResponse(response);
                        if (response != null) {
                            String content = response.getContent();
                            // Code "90031" means success, and a fresh adapter replaces the old
                            // one. Code "90032" shows the network hint. Any other code, or a null
                            // response, leaves the list as it was.
                            if ("90031".equals(content)) {
                                // The final argument 1 is passed to BBSTopicAdapter where
                                // BBSActivity passes 0.
                                topicListLV.setAdapter(new BBSTopicAdapter
                                        (response.getInfoList(), topicListLV, 1));
                            } else if ("90032".equals(content)) {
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
            case R.id.iv_bbs_edit:
                UIUtils.startActivity(getTopicSendIntent());
                break;
            default:
                break;
        }
    }

    private Intent getTopicSendIntent() {
        Intent intent = new Intent(UIUtils.getContext(), TopicSendActivity.class);
        // Forwards the current category id under kind_id to the topic-send screen.
        intent.putExtra("kind_id", kindID);
        return intent;
    }
}
