/*
 * Shows one shop's products as category tabs in a ViewPager with a PagerTab strip, plus a keyword
 * search box and a sort-order popup. onCreate injects the annotated views, reads the shop ID, shop
 * name and parent ID from the intent extras, wires the listeners, then posts a category request.
 * When that request answers, its category list feeds a ProductKindAdapter that is bound to the
 * pager and the tab strip. The sort popup stores an order code and hands it to that adapter along
 * with the page now shown. Search posts the trimmed keyword with the shop ID and, on one response
 * code, sends the whole response back out as JSON to SearchResultActivity.
 */
package ellalix.mjn.tianshengclient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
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

/**
 * 商品分类
 */
@Deprecated
public class GoodsSortActivity extends BaseActivity implements TextView.OnEditorActionListener,View.OnClickListener,PopupMenu.OnMenuItemClickListener{
    /**
     * Order codes passed to ProductKindAdapter.setOrderType. Each menu item pairs one code with
     * the label written into tvSort. orderType starts at "1", price ascending.
     */
    private static final String ORDER_PRICE_TO_UP = "1";
    private static final String ORDER_PRICE_TO_DOWN = "2";
    private static final String ORDER_SALE_COUNT_TO_UP = "3";
    private static final String ORDER_SALE_COUNT_TO_DOWN = "4";
    private static final String ORDER_POINT_COUNT_TO_UP = "5";
    private static final String ORDER_POINT_COUNT_TO_DOWN = "6";
    @ViewInject(R.id.vp_sort_content)
    private ViewPager mViewPager;
    @ViewInject(R.id.pt_sort_tab)
    private PagerTab ptPagerTab;
    @ViewInject(R.id.iv_sort_back)
    private ImageView ivBack;
    @ViewInject(R.id.et_sort_search_addr)
    private EditText etSearchAddr;
    @ViewInject(R.id.tv_sort_order)
    private TextView tvSort;
    /**
     * Filled from intent extras and left null when an extra is absent. search refuses to run while
     * mShopID is null.
     */
    private String mShopID;
    private String mParID;
    private String mShopName;
    private String orderType=ORDER_PRICE_TO_UP;
    /**
     * The category response appends to this list and is never cleared. The adapter receives this
     * same list object.
     */
    private List<Classinfo> mClassInfo = new ArrayList<>();//分类列表信息
    private ProductKindAdapter mProductKindAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_sort);
        // Injection must come after setContentView and before initViewById, because the
        // @ViewInject fields stay null until it runs and initViewById sets listeners on them.
        ViewUtils.inject(this);
        initViewById();
        setData();
    }

    /**
     * Left empty, as is initData; this activity does all its setup from onCreate.
     */
    @Override
    protected void initView() {

    }

    private void initViewById() {
        Intent intent = getIntent();
        if(intent.hasExtra("ShopID")){
            mShopID = intent.getStringExtra("ShopID");
        }
        if(intent.hasExtra("ShopName")){
            mShopName = intent.getStringExtra("ShopName");
        }
        if(intent.hasExtra("ParID")){
            mParID = intent.getStringExtra("ParID");
        }
        tvSort.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        etSearchAddr.setOnEditorActionListener(this);
    }

    private void setData() {
        loadProductKind();
    }

    @Override
    protected void initData() {

    }

    /**
     * Search fires on the IME search action or a hardware Enter key; event is null for IME
     * actions, hence the null check before reading its key code. Enter reaches here on key-down
     * and again on key-up, and only the key-down searches.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        //回车搜索
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                search();
            }
            return true;
        }
        return false;
    }

    /**
     * 根据关键字搜索商品
     */
    private void search() {
        // Trimmed, so a key made only of spaces counts as empty and shows the prompt toast instead
        // of sending a request.
        String key = etSearchAddr.getText().toString().trim();
        if(key.equals("")){
            showToast("请输入关键词");
        }else if(mShopID==null){
            showToast("附近没有商店，无法查询商品");
        }else {
            // Asks for page "1" with pageSize "100", a single page of at most 100 matches.
            Map<String,String> map = new HashMap<>();
            map.put("ACTION","ShopGoods");
            map.put("ShopID",mShopID);
            map.put("GoodsName",key);
            map.put("page","1");
            map.put("pageSize","100");
            OkHttpClientManager.postAsyn("http://shop.example/app/shop/shopGoodsSearch.php", map, new RequestResultCallBack<KindProductInfo>(this,true){
                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    showToast("请检查您的网络");
                }

                @Override
                public void onResponse(KindProductInfo response) {
                    super.onResponse(response);
                    if(response!=null){
                        String content = response.getContent();
                        // Content "90161" opens the result screen with the response re-serialized
                        // by Gson, "90162" shows a not-found toast, and any other content shows
                        // the network toast. A null response shows nothing.
                        if("90161".equals(content)){
                            UIUtils.startActivity(getSearchResultIntent(new Gson().toJson(response)));
                        }else if("90162".equals(content)){
                            showToast("没有搜索到该商品");
                        }else {
                            showToast("请检查您的网络");
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the intent for SearchResultActivity, carrying the JSON result and the current shop ID
     * and name under the keys "json", "shop_id" and "shop_name".
     */
    private Intent getSearchResultIntent(String result) {
        Intent intent = new Intent(UIUtils.getContext(),SearchResultActivity.class);
        intent.putExtra("json",result);
        intent.putExtra("shop_id",mShopID);
        intent.putExtra("shop_name",mShopName);
        return intent;
    }

    private void toggleKeyBoard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon and the sort label are handled. Clicks from any other view id do
        // nothing.
        switch (v.getId()){
            case R.id.iv_sort_back://返回
                finish();
                break;
            case R.id.tv_sort_order:
                // A new PopupMenu is built on every click, anchored to the clicked sort label. Its
                // item clicks come back to onMenuItemClick through this activity.
                PopupMenu popupMenu = new PopupMenu(this,v);
                popupMenu.getMenuInflater().inflate(R.menu.menu_product_order, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(this);
                popupMenu.show();
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // mProductKindAdapter is assigned only after the category request succeeds; until then
        // there is no tab to sort.
        if (mProductKindAdapter == null) {
            return true;
        }
        // An item id not listed below leaves orderType and the label unchanged, but the click is
        // still reported as handled.
        switch (item.getItemId()){
            case R.id.order_by_price_to_up:
                orderType = ORDER_PRICE_TO_UP;
                tvSort.setText("价格↑");
                // Passes the index of the page now shown, so the new order goes with that
                // category. For example, on the third tab the adapter gets index 2.
                mProductKindAdapter.setOrderType(orderType,mViewPager.getCurrentItem());
                break;
            case R.id.order_by_price_to_down:
                orderType = ORDER_PRICE_TO_DOWN;
                tvSort.setText("价格↓");
                mProductKindAdapter.setOrderType(orderType,mViewPager.getCurrentItem());
                break;
            case R.id.order_by_sale_to_up:
                orderType = ORDER_SALE_COUNT_TO_UP;
                tvSort.setText("销量↑");
                mProductKindAdapter.setOrderType(orderType,mViewPager.getCurrentItem());
                break;
            case R.id.order_by_sale_to_down:
                orderType = ORDER_SALE_COUNT_TO_DOWN;
                tvSort.setText("销量↓");
                mProductKindAdapter.setOrderType(orderType,mViewPager.getCurrentItem());
                break;
            case R.id.order_by_point_to_up:
                orderType = ORDER_POINT_COUNT_TO_UP;
                tvSort.setText("点击量↑");
                mProductKindAdapter.setOrderType(orderType,mViewPager.getCurrentItem());
                break;
            case R.id.order_by_point_to_down:
                orderType = ORDER_POINT_COUNT_TO_DOWN;
                tvSort.setText("点击量↓");
                mProductKindAdapter.setOrderType(orderType,mViewPager.getCurrentItem());
                break;

        }
        return true;
    }

    /**
     * 加载分类信息
     */
    private void loadProductKind() {
        Map<String,String> map = new HashMap<>();
        map.put("ACTION","ShopClass");
        // Both IDs go in exactly as read from the intent, including null when the extra was
        // missing.
        map.put("ParID",mParID);
        map.put("ShopID",mShopID);
        OkHttpClientManager.postAsyn("http://shop.example/app/shop/shopGoodsByClass.php", map, new RequestResultCallBack<KindInfo>(this,true){
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                showToast("请检查您的网络");
            }

            @Override
            public void onResponse(KindInfo response) {
                super.onResponse(response);
                if(response!=null){
                    mClassInfo.addAll(response.getClassinfo());
                    // The adapter is assigned only here, on a non-null response. It is set on the
                    // pager before ptPagerTab.setViewPager, so the pager already has its pages
                    // when the tab strip is attached.
                    mProductKindAdapter = new ProductKindAdapter(mClassInfo,mShopName,mShopID,ptPagerTab);
                    mViewPager.setAdapter(mProductKindAdapter);
                    ptPagerTab.setViewPager(mViewPager);
                }
            }
        });
    }
}
