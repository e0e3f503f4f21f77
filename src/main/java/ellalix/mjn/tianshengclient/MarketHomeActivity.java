/*
 * Shows one shop's home page, keyed by the "shop_id" intent extra. initView builds a list whose
 * header holds the logo, name, service hours, delivery-fee text and a banner pager. initData posts
 * that id, and parseDataFromNet fills the header and the list of top-level goods classes. The
 * response also sets classes and shopname, which the class-click and search paths read later, so
 * tapping a class only works after a successful load. A class tap fetches that class's children
 * and opens ProductKindActivity. A search posts the keyword and opens SearchResultActivity with
 * the response turned back into JSON.
 */
package ellalix.mjn.tianshengclient;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.adapter.SubjectAdapter;
import ellalix.mjn.tianshengclient.domain.KindInfo;
import ellalix.mjn.tianshengclient.domain.KindProductInfo;
import ellalix.mjn.tianshengclient.domain.ShopHomeInfo;
import ellalix.mjn.tianshengclient.entity.AdvEntity;
import ellalix.mjn.tianshengclient.utils.DateUtils;
import ellalix.mjn.tianshengclient.utils.ImageLoaderUtils;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.StringUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketHomeActivity extends BaseActivity implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

    private ListView shopKindLV;
    private ViewPager subjectVP;
    private ImageView shopLogoIV;
    private TextView shopNameTV;
    private TextView shopServiceTimeTV;
    private TextView shopActivityTV;
    private LinearLayout pointLL;
    private SubjectAdapter adapter;
    /**
     * Top-level goods classes from the home response. List positions index into it after
     * subtracting the header row.
     */
    private List<ShopHomeInfo.ShopEntity.ClassesEntity> classes;
    /**
     * Comes only from the intent extra; search checks it for null before sending a request.
     */
    private String shopID;
    private EditText searchET;
    /**
     * Filled from the home response and forwarded as "shop_name" to both the product-kind and
     * search-result screens.
     */
    private String shopname;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shop_home);
        shopKindLV = (ListView)findViewById(R.id.lv_shop_kind);
        searchET = (EditText)findViewById(R.id.search_addr);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchET.setOnEditorActionListener(this);

        // The header is added here, well before parseDataFromNet calls setAdapter; older ListView
        // versions require headers to be added before the adapter.
        shopKindLV.addHeaderView(initHeadView());
    }

    private View initHeadView() {
        View view = UIUtils.inflate(R.layout.activity_shop_home_headview);
        subjectVP = (ViewPager)view.findViewById(R.id.vp_subject);
        shopLogoIV = (ImageView)view.findViewById(R.id.iv_shop_logo);
        shopNameTV = (TextView)view.findViewById(R.id.tv_shop_name);
        shopServiceTimeTV = (TextView)view.findViewById(R.id.tv_shop_service_time);
        shopActivityTV = (TextView)view.findViewById(R.id.tv_shop_activity);
        pointLL = (LinearLayout) view.findViewById(R.id.ll_point_group);
        return view;
    }

    @Override
    protected void initData() {
        shopID = getIntent().getStringExtra("shop_id");
        // showBar is passed straight through to RequestResultCallBack for this first load.
        loadShopHomeData(true);
    }

    private void loadShopHomeData(boolean showBar) {
        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "ADV");
        map.put("ShopID", shopID);
        OkHttpClientManager.postAsyn("http://shop-api.example/app/shop/shopIndex.php", map, new RequestResultCallBack<ShopHomeInfo>(this, showBar) {

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                showToast("请检查您的网络");
            }

            @Override
            public void onResponse(ShopHomeInfo response) {
                super.onResponse(response);
                if (response != null) {
                    String status = response.getContent();
                    // Only the status codes 50000 and 50003 fill the page. Any other status shows
                    // the network toast, and a null response does nothing.
                    if ("50000".equals(status) || "50003".equals(status)) {
                        parseDataFromNet(response);
                    } else {
                        showToast("请检查您的网络");
                    }
                }
            }
        });
    }

    private void parseDataFromNet(ShopHomeInfo info) {
        List<AdvEntity> adv = info.getAdv();

        String img = info.getShop().getImg();
        shopname = info.getShop().getShopname();
        // A null image path sends an empty string; plain concatenation would have produced a URL
        // ending in "null".
        ImageLoader.getInstance().displayImage(img == null ? "" : "http://shop-api.example" + img, shopLogoIV , ImageLoaderUtils.getOption());
        shopNameTV.setText(shopname);
        shopServiceTimeTV.setText("服务时间：" + DateUtils.getDate(info.getShop().getOpenTime()) + "-" + DateUtils.getDate(info.getShop().getCloseTime()));
        // The same free-shipping threshold appears in both lines next to a fixed 3.00 fee; a
        // threshold of 20 gives "满20元免运费" and "不满20元加3.00元配送费".
        shopActivityTV.setText("本店满" + info.getShop().getFreePrice() + "元免运费\n不满" + info.getShop().getFreePrice() + "元加3.00元配送费");
        classes = info.getShop().getClasses();
        // A null class list becomes an empty one so getCount never reads null; the classes field
        // itself stays null in that case.
        shopKindLV.setAdapter(new ShopKindAdapter(classes == null ? new ArrayList<ShopHomeInfo.ShopEntity.ClassesEntity>() : classes));

        // The adapter gets the pager, the ad list and the dot container. isStart(true) is set here
        // and again in onResume, and isStart(false) in onPause.
        adapter = new SubjectAdapter(subjectVP, adv, pointLL);
        adapter.isStart(true);
        subjectVP.setAdapter(adapter);

        // The click listener is attached only once data has arrived, so clicks never reach
        // loadProductKind before classes is set.
        shopKindLV.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the header view, which has no kind behind it
        if (position < 1) {
            return;
        }
        // Shifts past the header, so tapping list position 3 loads classes.get(2).
        connectNet(position - 1);
    }

    /**
     * Get the intent that navigate to ProductKindActivity
     * @param position the position  in the high-level kind list(ListView)
     * @param kindInfo the data of high-level itemclick
     * @return Intent
     */
    private Intent getProductKindIntent(int position, KindInfo kindInfo) {
        // position must already be header-adjusted, because it indexes classes directly.
        Intent intent = new Intent(this, ProductKindActivity.class);
        intent.putExtra("shop_id", shopID);
        intent.putExtra("kind_id", classes.get(position).getShopGoodsClassID());
        intent.putExtra("shop_name", shopname);
        intent.putExtra("childKind", kindInfo);
        return intent;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME actions can arrive with a null event, so the Enter check guards against null first.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||  (event!= null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Enter arrives on key-down and again on key-up; only the key-down searches
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                search(false);
            }
            // Returning true for both the key-down and key-up Enter events keeps either from
            // reaching other handlers.
            return true;
        }
        return false;
    }

    private void search(boolean showBar) {
        // Surrounding spaces are trimmed, so a keyword made only of spaces counts as empty and is
        // rejected.
        String key = searchET.getText().toString().trim();
        if (StringUtil.isEmpty(key)) {
            showToast("请输入关键词");
            return;
        }

        // shopID is null when this screen was opened without the "shop_id" extra.
        if (shopID == null) {
            showToast("附近没有商店，无法查询商品");
            return;
        }

        // Get search result
        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "ShopGoods");
        map.put("ShopID", shopID);
        map.put("GoodsName", key);
        // Only the first page of up to 30 matches is requested; no further pages are fetched here.
        map.put("page", "1");
        map.put("pageSize", "30");
        OkHttpClientManager.postAsyn("http://shop-api.example/app/shop/shopGoodsSearch.php", map, new RequestResultCallBack<KindProductInfo>(this, showBar) {

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                showToast("请检查您的网络");
            }

            @Override
            public void onResponse(KindProductInfo response) {
                super.onResponse(response);
                String content = response.getContent();
                // On 90161 the whole parsed response is turned back into JSON with Gson and passed
                // as the "json" extra. On 90162 a not-found toast is shown, and any other code
                // shows the network toast.
                switch (content) {
                    case "90161":
                        Gson gson = new Gson();
                        UIUtils.startActivity(getSearchResultIntent(gson.toJson(response)));
                        break;
                    case "90162":
                        showToast("没有搜索到该商品");
                        break;
                    default:
                        showToast("请检查您的网络");
                        break;
                }
            }
        });
    }

    private Intent getSearchResultIntent(String result) {
        // Built on UIUtils' context rather than this activity.
        Intent intent = new Intent(UIUtils.getContext(), SearchResultActivity.class);
        intent.putExtra("json", result);
        intent.putExtra("shop_id", shopID);
        intent.putExtra("shop_name", shopname);
        return intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter stays null until the first accepted home response, so both lifecycle hooks check
        // it.
        if (adapter != null) {
            adapter.isStart(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.isStart(false);
        }
    }

    /**
     * Feeds rows from the list handed in at construction. Clicks are resolved through the
     * activity's classes field by position, not through getItem.
     */
    private class ShopKindAdapter extends BaseAdapter {

        private ViewHolder holder;
        private List<ShopHomeInfo.ShopEntity.ClassesEntity> classesEntities;

        public ShopKindAdapter(List<ShopHomeInfo.ShopEntity.ClassesEntity> classes) {
            this.classesEntities = classes;
        }

        @Override
        public int getCount() {
            return classesEntities.size();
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

            // A new row is inflated only when there is nothing to recycle; its views are cached in
            // a ViewHolder stored as the row's tag.
            if (convertView == null) {
                convertView = UIUtils.inflate(R.layout.lv_shop_kind_item);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String img = classesEntities.get(position).getImg();
            String imgUrl = "http://shop-api.example" + img;
            // The ImageView's tag holds the last URL requested for it. A row recycled from URL A
            // to URL B fails the equals test and shows the default drawable while B loads. A row
            // asked for the same URL again keeps its current image.
            if (img == null || holder.kindLogoIV.getTag() == null || !holder.kindLogoIV.getTag().equals(imgUrl)) {
                holder.kindLogoIV.setImageDrawable(getResources().getDrawable(R.drawable.img_load_default));
            }
            ImageLoader.getInstance().displayImage(imgUrl, holder.kindLogoIV , ImageLoaderUtils.getOption());
            holder.kindLogoIV.setTag(imgUrl);
            holder.kindNameTV.setText(classesEntities.get(position).getClassName());

            List<ShopHomeInfo.ShopEntity.ClassesEntity.ChildEntity> childKinds = classesEntities.get(position).getChild();
            if (childKinds != null) {
                // Child class names are each followed by two spaces, so children "A" and "B" give
                // "A  B  ". When the child list is null, the text view is not set.
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < childKinds.size(); i++) {
                    sb.append(childKinds.get(i).getClassName() + "  ");
                }
                holder.childKindTV.setText(sb.toString());
            }

            return convertView;
        }

        private class ViewHolder {
            private ImageView kindLogoIV;
            private TextView kindNameTV;
            private TextView childKindTV;

            public ViewHolder(View view) {
                kindLogoIV = (ImageView) view.findViewById(R.id.iv_kind_logo);
                kindNameTV = (TextView)view.findViewById(R.id.tv_shop_kind_name);
                childKindTV = (TextView)view.findViewById(R.id.tv_shop_child_kind);
            }

        }
    }

    private void connectNet(final int position) {
        loadProductKind(position);
    }

    /**
     * The selected class's ShopGoodsClassID is sent as ParID. Any non-null response opens
     * ProductKindActivity, whatever its content code, carrying the KindInfo as "childKind".
     */
    private void loadProductKind(final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "ShopClass");
        map.put("ParID", classes.get(position).getShopGoodsClassID());
        map.put("ShopID", shopID);
        OkHttpClientManager.postAsyn("http://shop-api.example/app/shop/shopGoodsByClass.php", map, new RequestResultCallBack<KindInfo>(this, true) {

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                showToast("请检查您的网络");
            }

            @Override
            public void onResponse(KindInfo response) {
                super.onResponse(response);

                if (response != null) {
                    UIUtils.startActivity(getProductKindIntent(position, response));
                }
            }
        });
    }

    private void toggleKeyBoard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
