/*
 * Detail screen for one presale item, identified by the product_id extra that PreSellActivity puts
 * in. loadDataFromNet fills infoEntity and the text views. The plus and minus buttons keep the
 * quantity between 1 and 100. The add-to-cart button either sends a cart request or opens
 * LoginActivity, depending on LoginUtils. The cart request takes shop, goods and price from
 * infoEntity and the member id stored in preferences after login, so it refuses to run until the
 * detail load has succeeded.
 */
package ellalix.mjn.tianshengclient;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.domain.PresellProductInfo;
import ellalix.mjn.tianshengclient.utils.DialogUtils;
import ellalix.mjn.tianshengclient.utils.LoginUtils;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.PriceUtils;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.SPUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PreSellDetailActivity extends BaseActivity implements View.OnClickListener {

    private String productID;
    private List<PresellProductInfo.InfoEntity> list;
    /**
     * Null until a reply with content 90068 and a non-empty list arrives; addProductToCar checks
     * it before use.
     */
    private PresellProductInfo.InfoEntity infoEntity;

    private TextView countTV;
    /**
     * Quantity starts at 1 and the click handlers keep it from 1 to 100.
     */
    private int count = 1;
    private ImageView productLogoIV;
    private TextView productNameTV;
    private TextView productCurMonTV;
    private TextView productCurPriceTV;
    private TextView productOldPriceTV;
    private TextView productKindTV;
    private TextView productHeavyTV;
    private TextView productMarketTimeTV;
    private TextView productSendTimeTV;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pre_sell_detail);
        // All four clickable views share this activity as listener, and onClick dispatches on the
        // view id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_add_count).setOnClickListener(this);
        findViewById(R.id.iv_minus_count).setOnClickListener(this);
        findViewById(R.id.btn_add_car).setOnClickListener(this);

        productLogoIV = (ImageView) findViewById(R.id.iv_product_logo);
        productNameTV = (TextView) findViewById(R.id.tv_product_name);
        productCurMonTV = (TextView) findViewById(R.id.tv_price_month);
        productCurPriceTV = (TextView) findViewById(R.id.tv_new_price);
        productOldPriceTV = (TextView) findViewById(R.id.tv_old_price);
        productKindTV = (TextView) findViewById(R.id.tv_product_kind);
        productHeavyTV = (TextView) findViewById(R.id.tv_product_heavy);
        productMarketTimeTV = (TextView) findViewById(R.id.tv_product_onmarket_time);
        productSendTimeTV = (TextView) findViewById(R.id.tv_product_send_time);
        countTV = (TextView) findViewById(R.id.tv_count);
    }

    @Override
    protected void initData() {
        // If the extra is missing, productID is null and is still sent as ShopGoodsID.
        productID = getIntent().getStringExtra("product_id");
        loadDataFromNet();
    }

    private void loadDataFromNet() {
        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "GetGoodsByID");
        map.put("ShopGoodsID", productID);
        OkHttpClientManager.postAsyn("http://shop.example/app/shop/openBook.php", map, new RequestResultCallBack<PresellProductInfo>(PreSellDetailActivity.this,true) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                showToast("请检查您的网络");
            }

            @Override
            public void onResponse(PresellProductInfo response) {
                super.onResponse(response);
                if (response != null) {
                    // 90068 is the only success code; any other code shows the network toast, and
                    // a success reply with an empty list leaves the views unfilled.
                    if ("90068".equals(response.getContent())) {
                        //获取商品详情成功
                        List<PresellProductInfo.InfoEntity> list = response.getInfo();
                        if (list != null && list.size() > 0) {
                            // Only the first entry of the returned list is used.
                            infoEntity = list.get(0);
                            productNameTV.setText(infoEntity.getName());
                            productCurMonTV.setText(infoEntity.getSaleMonth() + "月份预售价");
                            // Price is shown as the current presale price and SalePrice as the old
                            // price, both rounded by PriceUtils.
                            productCurPriceTV.setText("￥" + PriceUtils.round(Double.parseDouble(infoEntity.getPrice())));
                            productOldPriceTV.setText("￥" + PriceUtils.round(Double.parseDouble(infoEntity.getSalePrice())));
                            // The variety line is always the fixed "none yet" text, not data from
                            // the reply.
                            productKindTV.setText("品种：暂无");
                            productHeavyTV.setText("规格：" + infoEntity.getTradeMark());
                            productMarketTimeTV.setText("上市时间：" + infoEntity.getMarketDate());
                            productSendTimeTV.setText("发货时间：" + infoEntity.getSendDate());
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
                //返回
                finish();
                break;
            case R.id.iv_minus_count:
                //减
                if (count > 1) {
                    count--;
                    countTV.setText(count + "");
                }
                break;
            case R.id.iv_add_count:
                //加
                if (count < 100) {
                    count++;
                    countTV.setText(count + "");
                } else {
                    showToast("已经增加到最大数量");
                }

                break;
            case R.id.btn_add_car:
                //加入购物车
                if (LoginUtils.isLogin()) {
                    //已经登陆，可以立即购买，添加数据到购物车
                    addProductToCar();

                } else {
                    //未登陆，跳转到登陆界面
                    UIUtils.startActivity(getLoginIntent());
                }
                break;
        }
    }

    /***
     * 获取登陆界面的intent
     */
    private Intent getLoginIntent() {
        return new Intent(UIUtils.getContext(), LoginActivity.class);
    }

    /***
     * 向购物车中添加商品
     */
    private void addProductToCar() {


        // Guards a press made before the detail reply arrives or after a failed load.
        if (infoEntity == null) {
            showToast("未获取到商品信息");
            return;
        }

        //计算总价
        String sumPrice = PriceUtils.sumPrice(Double.parseDouble(infoEntity.getPrice()), count);

        //获取用户id
        String memberId = SPUtil.getSharedStringData("member_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "Add");
        map.put("ShopID", infoEntity.getShopID());
        map.put("ShopGoodsID", infoEntity.getShopGoodsID());
        map.put("GoodsNum", count + "");
        // GoodsPrice is the unrounded Price string from the server, not the rounded text shown on
        // screen.
        map.put("GoodsPrice", infoEntity.getPrice());
        map.put("SumPrice", sumPrice);
        map.put("Checked", "1");
        map.put("MemberID", memberId);

        OkHttpClientManager.postAsyn("http://shop.example/app/shop/shopCart.php", map, new RequestResultCallBack<String>(PreSellDetailActivity.this,true) {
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
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.optString("content");
                        // 80000 is the only success code; any other code, or JSON that fails to
                        // parse, shows the failure dialog, and a null response shows nothing.
                        if ("80000".equals(status)) {
                            //加入成功,跳出提示窗提示
                            DialogUtils.showSuccessDialog("加入购物车成功",PreSellDetailActivity.this);
                        } else {
                            DialogUtils.showFailedDialog("加入购物车失败",PreSellDetailActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogUtils.showFailedDialog("加入购物车失败",PreSellDetailActivity.this);
                    }
                }
            }
        });
    }
}
