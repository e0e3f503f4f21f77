/*
 * Shows a shop's product categories as tabbed pages, searches that shop's goods by name and sets
 * the sort order of the current page. initView reads the shop and category extras, fills
 * mClassInfo from the parcelled child kind, and then builds ProductKindAdapter over it and binds
 * the PagerTab to the ViewPager. A search action in the text field posts the trimmed keyword to
 * shopGoodsSearch.php; a hit forwards the whole reply as JSON to SearchResultActivity. The sort
 * label opens a popup whose choice stores a code in orderType and passes it, with the visible page
 * index, to the adapter.
 */
package ellalix.mjn.tianshengclient;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.adapter.ProductKindAdapter;
import ellalix.mjn.tianshengclient.domain.Classinfo;
import ellalix.mjn.tianshengclient.domain.KindInfo;
import ellalix.mjn.tianshengclient.domain.KindProductInfo;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.UIUtils;
import ellalix.mjn.tianshengclient.view.PagerTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductKindActivity extends BaseActivity implements
        TextView.OnEditorActionListener, View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    private PagerTab kindPT;
    private ViewPager kindVP;
    private List<Classinfo> mClassInfo = new ArrayList<Classinfo>();
    private ProductKindAdapter adapter;
    private EditText searchET;
    private String shop_id;
    private String shop_name;
    private String kind_id;
    private TextView productOrderTV;
    /**
     * Sort codes handed to the adapter: odd values are ascending and even values descending,
     * paired for price, sales and click count.
     */
    private static final String ORDER_PRICE_TO_UP = "1";
    private static final String ORDER_PRICE_TO_DOWN = "2";
    private static final String ORDER_SALE_COUNT_TO_UP = "3";
    private static final String ORDER_SALE_COUNT_TO_DOWN = "4";
    private static final String ORDER_POINT_COUNT_TO_UP = "5";
    private static final String ORDER_POINT_COUNT_TO_DOWN = "6";
    /**
     * Last chosen sort, starting at ascending price; only the menu handler changes it.
     */
    private String orderType = ORDER_PRICE_TO_UP;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Each extra is read only if present, so a missing one leaves its field null.
        if(intent.hasExtra("shop_id")) {
            shop_id = intent.getStringExtra("shop_id");
        }
        if(intent.hasExtra("shop_name")) {
            shop_name = intent.getStringExtra("shop_name");
        }
        if(intent.hasExtra("kind_id")) {
            kind_id = intent.getStringExtra("kind_id");
        }
        // The child kinds become the pager's pages; without childKind the list stays empty.
        if(intent.hasExtra("childKind")) {
            KindInfo kindInfo = intent.getParcelableExtra("childKind");
            if(kindInfo != null) {
                mClassInfo.addAll(kindInfo.getClassinfo());
            }
        }
        setContentView(R.layout.activity_product_kind);
        kindPT = (PagerTab) findViewById(R.id.pt_kind);
        kindVP = (ViewPager) findViewById(R.id.vp_kind);
        searchET = (EditText) findViewById(R.id.search_addr);
        searchET.setOnEditorActionListener(this);
        productOrderTV = (TextView) findViewById(R.id.tv_product_order);
        productOrderTV.setOnClickListener(this);
        // mClassInfo is filled above, before the adapter is built with it.
        adapter = new ProductKindAdapter(mClassInfo, shop_name, shop_id, kindPT);
        kindVP.setAdapter(adapter);
        kindPT.setViewPager(kindVP);
    }

    @Override
    protected void initData() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles both the IME search action and a hardware Enter key. For Enter, event is
        // non-null, and returning true stops the editor from adding a newline. Enter arrives on
        // key-down and again on key-up; only the key-down searches.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event
                .getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                search();
            }
            return true;
        }
        return false;
    }

    private void search() {
        // Trimmed, so input made only of spaces counts as empty.
        String key = searchET.getText().toString().trim();
        if(key.equals("")) {
            showToast("请输入关键词");
        } else {
            // shop_id is null only when the intent had no shop_id extra, and the search is then
            // refused.
            if(shop_id == null) {
                showToast("附近没有商店，无法查询商品");
            } else {
                Map<String,String> map = new HashMap<String, String>();
                map.put("ACTION", "ShopGoods");
                map.put("ShopID", shop_id);
                map.put("GoodsName", key);
                // A single request for page 1 with up to 100 results; no further pages are fetched
                // here.
                map.put("page", "1");
                map.put("pageSize", "100");
                OkHttpClientManager.postAsyn("http://shop-server.example/app/shop/shopGoodsSearch.php", map,
                        new RequestResultCallBack<KindProductInfo>(this, true) {

                            @Override
                            public void onError(Request request, Exception e) {
                                super.onError(request, e);
                                showToast("请检查您的网络");
                            }

                            @Override
                            public void onResponse(KindProductInfo response) {
                                super.onResponse(response);
                                if(response != null) {
                                    String content = response.getContent();
                                    // 90161 means results were found: the reply is serialized back
                                    // to JSON with Gson and passed as the json extra. 90162 means
                                    // nothing matched, any other code gets the network toast, and
                                    // a null reply does nothing.
                                    if("90161".equals(content)) {
                                        UIUtils.startActivity(getSearchResultIntent(new Gson().toJson(response)));
                                    } else if("90162".equals(content)) {
                                        showToast("没有搜索到该商品");
                                    } else {
                                        showToast("请检查您的网络");
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * 携带商品结果
     */
    private Intent getSearchResultIntent(String response) {
        Intent intent = new Intent(UIUtils.getContext(), SearchResultActivity.class);
        intent.putExtra("json", response);
        intent.putExtra("shop_id", shop_id);
        intent.putExtra("shop_name", shop_name);
        return intent;
    }

    private void toggleKeyBoard() {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        // Flips the soft keyboard's visibility rather than setting it, so the result depends on
        // whether the keyboard was showing.
        inputMethodManager.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_product_order:
                // The sort menu is anchored to the tapped label.
                PopupMenu popupMenu = new PopupMenu(this, v);
                popupMenu.getMenuInflater().inflate(R.menu.menu_product_order, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(this);
                popupMenu.show();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.order_by_price_to_up:
                orderType = ORDER_PRICE_TO_UP;
                productOrderTV.setText("价格↑");
                // Each case updates the label to match the chosen code and passes only the visible
                // page's index with the new order.
                adapter.setOrderType(orderType, kindVP.getCurrentItem());
                break;

            case R.id.order_by_price_to_down:
                orderType = ORDER_PRICE_TO_DOWN;
                productOrderTV.setText("价格↓");
                adapter.setOrderType(orderType, kindVP.getCurrentItem());
                break;

            case R.id.order_by_sale_to_up:
                orderType = ORDER_SALE_COUNT_TO_UP;
                productOrderTV.setText("销量↑");
                adapter.setOrderType(orderType, kindVP.getCurrentItem());
                break;

            case R.id.order_by_sale_to_down:
                orderType = ORDER_SALE_COUNT_TO_DOWN;
                productOrderTV.setText("销量↓");
                adapter.setOrderType(orderType, kindVP.getCurrentItem());
                break;

            case R.id.order_by_point_to_up:
                orderType = ORDER_POINT_COUNT_TO_UP;
                productOrderTV.setText("点击量↑");
                adapter.setOrderType(orderType, kindVP.getCurrentItem());
                break;

            case R.id.order_by_point_to_down:
                orderType = ORDER_POINT_COUNT_TO_DOWN;
                productOrderTV.setText("点击量↓");
                adapter.setOrderType(orderType, kindVP.getCurrentItem());
                break;

            default:
                break;
        }
        // Returns true for every item, unknown ids included, so the popup treats each click as
        // handled.
        return true;
    }

}
