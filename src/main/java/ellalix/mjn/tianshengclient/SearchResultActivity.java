/*
 * Product results screen. initData parses the JSON search response passed in by the search screen
 * into a goods list that feeds the grid adapter. A tap on a grid cell opens the product detail
 * screen for the goods item at that position, carrying along the shop id and name received with
 * the results.
 */
package ellalix.mjn.tianshengclient;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;

import ellalix.mjn.tianshengclient.adapter.KindProductAdapter;
import ellalix.mjn.tianshengclient.domain.KindProductInfo;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.List;

/**
 * 描述：搜索结果页面
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView productGV;
    private String shopID;
    private String shopName;
    private List<KindProductInfo.GoodsinfoEntity> goodsinfo;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_result);

        findViewById(R.id.iv_back).setOnClickListener(this);
        productGV = (GridView) findViewById(R.id.gv_product);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String json = intent.getStringExtra("json");
        shopID = intent.getStringExtra("shop_id");
        shopName = intent.getStringExtra("shop_name");
        Gson gson = new Gson();
        // The "json" extra must hold a KindProductInfo; goodsinfo is kept so that item taps read
        // ids from the same list the adapter shows.
        KindProductInfo kindProductInfo = gson.fromJson(json, KindProductInfo.class);
        goodsinfo = kindProductInfo.getGoodsinfo();
        productGV.setAdapter(new KindProductAdapter(goodsinfo));

        productGV.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
//        跳转商品详情
        UIUtils.startActivity(getProductDetailIntent(position));
    }

    /**
     * position maps one-to-one onto goodsinfo because the grid has no headers; both the goods id
     * and the shop-specific goods id are forwarded.
     */
    private Intent  getProductDetailIntent(int position) {
        Intent intent = new Intent(UIUtils.getContext(), ProductDetailActivity.class);
        intent.putExtra("shop_id", shopID);
        intent.putExtra("shop_name", shopName);
        intent.putExtra("product_id", goodsinfo.get(position).getGoodsID());
        intent.putExtra("shop_good_id", goodsinfo.get(position).getShopGoodsID());
        return intent;
    }
}
