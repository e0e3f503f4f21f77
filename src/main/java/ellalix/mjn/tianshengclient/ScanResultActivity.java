/*
 * Shows the result of a scanned code: product details in the header and a list of shops selling
 * that product near the saved location. initData takes the scanned text from the "result" extra
 * and starts two independent asynchronous posts, one for the goods info and one for shops. Their
 * replies can arrive in either order. The shop reply appends to the list field and attaches a
 * fresh adapter. The goods reply is kept in info, which onItemClick reads together with the tapped
 * shop row to open the product detail screen.
 */
package ellalix.mjn.tianshengclient;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.adapter.ShopListAdapter;
import ellalix.mjn.tianshengclient.domain.ResultInfoBean;
import ellalix.mjn.tianshengclient.domain.ShopInfo;
import ellalix.mjn.tianshengclient.domain.ShopInfoList;
import ellalix.mjn.tianshengclient.utils.ImageLoaderUtils;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.SPUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanResultActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ImageView productLogoIV;
    private TextView productNameTV;
    private TextView productDescTV;
    private ListView productShopLV;
    /**
     * Shop rows shared with every adapter built here. Rows are only ever appended, never removed.
     */
    private List<ShopInfo> list;
    private RelativeLayout errorFL;
    private String qrcode;
    /**
     * Stays null until the goods reply arrives, then holds any non-null reply, even one whose code
     * is not "6000".
     */
    private ResultInfoBean info;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_scan_result);

        productLogoIV = (ImageView) findViewById(R.id.iv_product_logo);
        productNameTV = (TextView) findViewById(R.id.tv_product_name);
        productDescTV = (TextView) findViewById(R.id.tv_product_desc);
        productShopLV = (ListView) findViewById(R.id.lv_shop);
        errorFL = (RelativeLayout) findViewById(R.id.rl_error);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        productShopLV.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // The scanned text is sent as GoodCode in both requests. It is null if the extra is
        // missing.
        qrcode = getIntent().getStringExtra("result");

        list = new ArrayList<>();
        getScanResult();
        // The adapter is attached to the still-empty list right away, so the ListView has an
        // adapter before the shop reply arrives.
        productShopLV.setAdapter(new ShopListAdapter(list));

    }

    private void getScanResult() {
        requestGoodsInfo();
        requestGoodsShop();
    }

    private void requestGoodsShop() {
        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "Shop");
        map.put("GoodCode", qrcode);
        // The saved coordinates are sent, or "" for either one never stored.
        map.put("PointX", SPUtil.getSharedStringData("longitude", ""));
        map.put("PointY", SPUtil.getSharedStringData("latitude", ""));

        OkHttpClientManager.postAsyn("http://shop.example/app/shop/Shop.php", map, new RequestResultCallBack<ShopInfoList>(this, true) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                showToast("请检查您的网络");
            }

            @Override
            public void onResponse(ShopInfoList response) {
                super.onResponse(response);
                if (response != null) {
                    String status = response.getContent();
                    if ("7000".equals(status)) {
                        // "7000" appends rather than replaces, so each such reply adds its shops
                        // to the rows already there.
                        list.addAll(response.getShopInfo());
                        productShopLV.setAdapter(new ShopListAdapter(list));
                    } else if(status.equals("7003")) {
                        // "7003" tells the user that no nearby shop sells this product.
                        showToast("附近没有店家出售该商品");
                    } else {
                        showToast("请检查您的网络");
                    }
                }
            }
        });
    }

    public void requestGoodsInfo() {

        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "Order");
        map.put("GoodCode", qrcode);
        OkHttpClientManager.postAsyn("http://shop.example/app/goods/ScanOrder.php", map, new RequestResultCallBack<ResultInfoBean>(this, true) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                showToast("请检查您的网络");
            }

            @Override
            public void onResponse(ResultInfoBean response) {
                super.onResponse(response);
                if (response != null) {
                    // info is stored before the code is checked, so onItemClick can read it even
                    // when the header was not filled.
                    info = response;
                    if ("6000".equals(response.getContent())) {
                        productNameTV.setText(info.getName());
                        // An empty description is shown as "暂无" ("none yet").
                        productDescTV.setText((info.getGDes().equals("") ? "暂无" : info.getGDes()));
                        // The image field holds a relative path, so it is prefixed with the server
                        // host before loading.
                        ImageLoader.getInstance().displayImage("http://shop.example" + info.getImg(), productLogoIV, ImageLoaderUtils.getOption());
                    } else if ("6002".equals(response.getContent())) {
                        // "6002" shows the error overlay. The shop list below it is left as it is.
                        errorFL.setVisibility(View.VISIBLE);
                    } else {
                        showToast("请检查您的网络");
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ProductDetailActivity.class);
        // the shop row's ShopGoodsID finds the goods when the goods reply failed or is still on its way
        intent.putExtra("product_id", info == null ? null : info.getGoodsID());
        // The ListView position indexes list directly, because every adapter here wraps that same
        // list.
        intent.putExtra("shop_id", list.get(position).getShopID());
        intent.putExtra("shop_name", list.get(position).getShopName());
        intent.putExtra("shop_good_id", list.get(position).getShopGoodsID());
        UIUtils.startActivity(intent);

    }
}
