/*
 * Shows the forum's topic categories. initData posts the GetInfoClass action. When the reply's
 * content equals the expected code, it keeps the InfoClass list and installs KindAdapter, which
 * reads that list directly; any other reply, or a request error, shows the network toast. Tapping
 * a row opens BBSKindActivity with the category's id, name and topic count. Until a good reply
 * arrives the list has no adapter, so no row can be tapped while kindList is still null.
 */
package ellalix.mjn.tianshengclient;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.domain.ArticleClassInfo;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 论坛的话题分类
 */
public class BBSKindListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView kindListLV;
    /**
     * Null until a successful reply. onItemClick and KindAdapter share it and index it by list
     * position.
     */
    private List<ArticleClassInfo.InfoClassEntity> kindList;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_bbs_kind_list);
        findViewById(R.id.iv_back).setOnClickListener(this);
        kindListLV = (ListView) findViewById(R.id.lv_bbs_kind);
        kindListLV.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "GetInfoClass");
        OkHttpClientManager.postAsyn("http://app.example/app/community/community.php", map,
                new RequestResultCallBack<ArticleClassInfo>(this, true) {
                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                        showToast("请检查您的网络");
                    }

                    @Override
                    public void onResponse(ArticleClassInfo response) {
                        super.onResponse(response);
                        // The null check comes first, so a missing body falls through to the toast
                        // instead of throwing.
                        if (response != null && "90027".equals(response.getContent())) {
                            kindList = response.getInfoClass();
                            // Each success creates a new adapter bound to the list just stored.
                            kindListLV.setAdapter(new KindAdapter());
                        } else {
                            showToast("请检查您的网络");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes kindList directly because the list has no header rows and KindAdapter
        // maps positions one to one.
        ArticleClassInfo.InfoClassEntity kind = kindList.get(position);
        Intent intent = new Intent(UIUtils.getContext(), BBSKindActivity.class);
        intent.putExtra("kind_id", kind.getInfoClassID());
        intent.putExtra("kind_name", kind.getClassName());
        intent.putExtra("topic_count", kind.getTopicCount());
        UIUtils.startActivity(intent);
    }

    private class KindAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return kindList.size();
        }

        @Override
        public Object getItem(int position) {
            return kindList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled row is given. The name and the "帖子：" count text views
            // are looked up again on every call, since no holder is kept.
            if (convertView == null) {
                convertView = UIUtils.inflate(R.layout.lv_bbs_kind_item);
            }
            ArticleClassInfo.InfoClassEntity kind = kindList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_bbs_kind_name)).setText(kind.getClassName());
            ((TextView) convertView.findViewById(R.id.tv_bbs_kind_topic_count)).setText("帖子：" + kind.getTopicCount());
            return convertView;
        }
    }
}
