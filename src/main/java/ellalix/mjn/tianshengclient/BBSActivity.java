/*
 * Shows the forum's latest topics in one list and links to the topic category list. The adapter is
 * bound once to a shared list. A single request for page 1, with up to 100 items, appends its
 * results to that list and notifies the adapter. Both the more icon and the menu item with id 0
 * open the category list.
 */
package ellalix.mjn.tianshengclient;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.adapter.BBSTopicAdapter;
import ellalix.mjn.tianshengclient.domain.ArticleListInfo;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 论坛
 */
public class BBSActivity extends BaseActivity implements View.OnClickListener, PopupMenu
        .OnMenuItemClickListener {

    private BBSTopicAdapter mBBSTopicAdapter;
    private ListView topicListLV;
    /**
     * Backing list shared with the adapter. It is filled in place, so the adapter created in
     * initData sees new data without being replaced.
     */
    private List<ArticleListInfo.InfoListEntity> mInfoList = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_bbs);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_bbs_more).setOnClickListener(this);
        topicListLV = (ListView) findViewById(R.id.lv_topic_list);
    }

    @Override
    protected void initData() {
        // The adapter is bound to the still-empty list before the request starts; the trailing 0
        // is passed unchanged to BBSTopicAdapter.
        topicListLV.setAdapter(mBBSTopicAdapter = new BBSTopicAdapter(mInfoList, topicListLV, 0));
        loadDataFromNet(true);
    }

    private void loadDataFromNet(boolean showBar) {
        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "GetLastInfo");
        map.put("page", "1");
        map.put("pageSize", "100");
        OkHttpClientManager.postAsyn("http://app.example/app/community/community.php", map,
                new RequestResultCallBack<ArticleListInfo>(BBSActivity.this, showBar) {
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
                            // Success is signalled by content code "90025". Any other code shows
                            // the network hint and leaves the list unchanged, and a null response
                            // does nothing.
                            if ("90025".equals(content)) {
                                // Results are appended, not swapped in. The load runs only from
                                // initData, so the list starts empty and holds a single page.
                                mInfoList.addAll(response.getInfoList());
                                mBBSTopicAdapter.notifyDataSetChanged();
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
            case R.id.iv_bbs_more:
                Intent intent = new Intent(UIUtils.getContext(), BBSKindListActivity.class);
                UIUtils.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == 0) {
            Intent intent = new Intent(UIUtils.getContext(), BBSKindListActivity.class);
            UIUtils.startActivity(intent);
        }
        // Returns true for every item, so the click counts as handled even when the id is not 0.
        return true;
    }
}
