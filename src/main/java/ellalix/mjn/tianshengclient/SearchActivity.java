/*
 * Search screen for one shop's products. The keyboard search action and taps on history rows both
 * call search, which posts the keyword with the shop id from the launching intent. On a matching
 * result code it hands the re-serialized response to the result screen. Keywords are kept as one
 * comma-joined string under "product_history" in SharedPreferences: onResume parses it into the
 * historys array, writeHistory rewrites the string and reloads the array, and HistoryAdapter reads
 * historys directly, so every change to the array is followed by setting a fresh adapter.
 */
package ellalix.mjn.tianshengclient;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.domain.KindProductInfo;
import ellalix.mjn.tianshengclient.utils.LogUtil;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.SPUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：搜索页面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private EditText searchET;
    private ListView searchHistoryLV;

    //    XML文件方式存取数据（以逗号分隔的关键词）
    private String history;
    /**
     * Parsed history keywords, newest first; it starts empty so the adapter and writeHistory work
     * before anything is stored, and list row positions index straight into it.
     */
    private String[] historys = new String[0];

    /**
     * Both come from the launching intent; a null shopID makes search refuse to send a request,
     * and both values are forwarded to the result screen.
     */
    private String shopID;
    private String shopName;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_clear_history).setOnClickListener(this);
        searchET = (EditText) findViewById(R.id.et_search);
        searchHistoryLV = (ListView) findViewById(R.id.lv_history_search);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        shopID = intent.getStringExtra("shop_id");
        shopName = intent.getStringExtra("shop_name");
        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Stays false unless a non-empty search ran, so an empty key returns false and
                // leaves the action to the editor's default handling.
                boolean flag = false;
                // Plain IME actions deliver a null event, hence the null checks before reading the
                // key code.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Enter arrives on key-down and again on key-up; the key-down has searched
                    if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                        return true;
                    }
                    String key = searchET.getText().toString().trim();
                    if (key.equals("")) {
                        showToast("请输入关键词");
                    } else {
                        flag = true;
//                    将关键词写入历史(历史记录查重、数量、序列化、操作SharedPreferences)
                        writeHistory(key);
                        search(key);
                    }
                }
                return flag;
            }
        });
        searchHistoryLV.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        history = SPUtil.getSharedStringData("product_history", "");
        if (history != null && !history.equals("")) {
            LogUtil.d(history);
            // The stored form ends with a comma, e.g. "b,a," is cut at the last comma to "b,a" and
            // split into {"b","a"}.
            historys = history.substring(0, history.lastIndexOf(",")).split(",");
        }
        // The adapter is only set when there is something to show; with no history the list keeps
        // whatever adapter it already had.
        if (historys != null && historys.length != 0) {
            searchHistoryLV.setAdapter(new HistoryAdapter());
        }
    }

//      网络请求：商品搜索
    private void search(String keyword) {
        // Without a shop id there is nothing to search in, so only a toast is shown.
        if (shopID == null) {
            showToast("附近没有商店，无法查询商品");
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("ACTION", "ShopGoods");
            map.put("ShopID", shopID);
            map.put("GoodsName", keyword);
            // Only the first page of up to 100 items is requested, and the result screen shows
            // just what this response holds.
            map.put("page", "1");
            map.put("pageSize", "100");
            OkHttpClientManager.postAsyn("http://shop-api.example/app/shop/shopGoodsSearch.php", map, new RequestResultCallBack<KindProductInfo>(this, true) {
                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    showToast("请检查您的网络");
                }

                @Override
                public void onResponse(KindProductInfo response) {
                    super.onResponse(response);
                    if (response != null) {
                        String content = response.getContent();
                        // Code 90161 opens the result screen with the whole response serialized
                        // back to JSON, 90162 reports no match, and any other code shows the
                        // network message; a null response shows nothing.
                        if ("90161".equals(content)) {
                            UIUtils.startActivity(getSearchResultIntent(new Gson().toJson(response)));
                        } else if ("90162".equals(content)) {
                            showToast("没有搜索到该商品");
                        } else {
                            showToast("请检查您的网络");
                        }
                    }
                }
            });
        }
    }

    /**
     * The JSON travels under "json" together with the shop id and name, which the result screen
     * needs to open product details.
     */
    private Intent getSearchResultIntent(String result) {
        Intent intent = new Intent(UIUtils.getContext(), SearchResultActivity.class);
        intent.putExtra("json", result);
        intent.putExtra("shop_id", shopID);
        intent.putExtra("shop_name", shopName);
        return intent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_clear_history:
                // The stored string and the in-memory array are both emptied, and a fresh adapter
                // makes the list show zero rows.
                SPUtil.setSharedStringData("product_history", "");
                historys = new String[0];
                searchHistoryLV.setAdapter(new HistoryAdapter());
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes historys directly, which holds because the list has no header views and
        // its adapter counts rows from historys.
        search(historys[position]);
    }

//    将搜索关键词写入SharedPreferences
    private void writeHistory(String searchKey) {
        // Works on a copy of historys: the last (oldest) entry is dropped once 10 or more are
        // held, an earlier copy of the key is removed, then the key goes first. E.g. {"a","b"}
        // with key "b" gives [a,b], then [a], then [b,a], stored as "b,a,".
        ArrayList<String> historyKey = new ArrayList<String>(Arrays.asList(historys));
        if (historyKey.size() >= 10) {
            historyKey.remove(historyKey.size() - 1);
        }
        if (historyKey.size() > 0) {
            for (int i = 0; i < historyKey.size(); i++) {
                if (searchKey.equals(historyKey.get(i))) {
                    historyKey.remove(i);
                    break;
                }
            }
            historyKey.add(0, searchKey);
        }
        if (historyKey.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < historyKey.size(); i++) {
                sb.append(historyKey.get(i) + ",");
            }
            SPUtil.setSharedStringData("product_history", sb.toString());
        } else {
            // With no earlier history the copy stays empty, so the key alone is stored, e.g. "tea"
            // becomes "tea,".
            SPUtil.setSharedStringData("product_history", searchKey + ",");
        }
        // 更新内存中的历史，否则在本页再次搜索会覆盖刚写入的关键词
        historys = SPUtil.getSharedStringData("product_history", "").split(",");
        // A new adapter makes the list redraw from the array that was just reloaded from storage.
        searchHistoryLV.setAdapter(new HistoryAdapter());
    }

    /**
     * Every call reads the outer historys field, so rows follow whichever array the activity holds
     * at that moment; onItemClick reads historys itself, so getItem and getItemId only return
     * placeholders.
     */
    private class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return historys.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a row is inflated and given a ViewHolder tag only when
            // convertView is null, otherwise the holder is read back from the tag.
            if (convertView == null) {
                convertView = UIUtils.inflate(R.layout.lv_loc_history_item);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.historyTV.setText(historys[position]);
            return convertView;
        }

        private class ViewHolder {
            TextView historyTV;

            public ViewHolder(View view) {
                historyTV = (TextView) view.findViewById(R.id.tv_addr);
            }
        }
    }
}
