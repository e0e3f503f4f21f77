/*
 * Shows one shop's product. On each resume it posts the shop, goods, shop-goods and member IDs to
 * ShopGoods.php, then fills the header (image, struck-through and current price, name, shop name),
 * the cart badge and a grid of recommended goods from the reply. The reply also sets mGoodsInfo
 * and mGoodsNum, which the add-to-cart path reads. Adding needs a login, may first ask for
 * confirmation based on goodsAddDate, then posts to shopCart.php and updates the badge. Other taps
 * open the shop home, the cart, the message center, home or another product page.
 */
package ellalix.mjn.tianshengclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jauker.widget.BadgeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.adapter.RecommandProductAdapter;
import ellalix.mjn.tianshengclient.domain.GoodInfo;
import ellalix.mjn.tianshengclient.domain.GoodsDetailInfo;
import ellalix.mjn.tianshengclient.domain.RecommandGoods;
import ellalix.mjn.tianshengclient.utils.DateUtils;
import ellalix.mjn.tianshengclient.utils.DialogUtils;
import ellalix.mjn.tianshengclient.utils.ImageLoaderUtils;
import ellalix.mjn.tianshengclient.utils.LoginUtils;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.PriceUtils;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.SPUtil;
import ellalix.mjn.tianshengclient.utils.StringUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;
import ellalix.mjn.tianshengclient.view.HeaderGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        PopupMenu.OnMenuItemClickListener {

    private String shopID = "";
    private String productID = "";
    private String mShopName = "";
    /**
     * May be null when the intent lacks the extra; it is sent as ShopGoodsID as is.
     */
    private String shopGoodID;
    /**
     * Null until a detail reply with code 9000 carries goods info; doAddCar refuses to add while
     * it is null.
     */
    private GoodInfo mGoodsInfo;
    private TextView shopNameTV;
    private TextView productNameTV;
    private TextView oldPriceTV;
    private TextView newPriceTV;
    private ImageView productLogoIV;
    private List<RecommandGoods> mRecommandGoodsList = new ArrayList<RecommandGoods>();
    private HeaderGridView productGV;
    private View shopCarIV;
    private BadgeView badgeView;
    /**
     * Parsed from the reply's GoodsNum. The add path treats a value above zero as the product
     * already being in the cart, as its prompt text says.
     */
    private int mGoodsNum;
    /**
     * Time of the last successful add from this screen instance, written as yyyy-MM-dd HH:mm:ss;
     * null until the first such add.
     */
    private String goodsAddDate;
    /**
     * Quantity sent with each add; nothing here changes it from 1.
     */
    private int count = 1;
    private int shopCarCount;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_product_detail);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_add_car).setOnClickListener(this);
        findViewById(R.id.iv_more_menu).setOnClickListener(this);
        shopCarIV = findViewById(R.id.iv_look_car);
        shopCarIV.setOnClickListener(this);
        badgeView = new BadgeView(this);
        badgeView.setTargetView(shopCarIV);
        productGV = (HeaderGridView) findViewById(R.id.gv_product);
        // initData attaches a listener to shopNameTV from this header, so it relies on initView
        // having run first.
        productGV.addHeaderView(initHeadView());
    }

    private View initHeadView() {
        View view = UIUtils.inflate(R.layout.activity_product_detail_headview);
        oldPriceTV = (TextView) view.findViewById(R.id.tv_old_price);
        // setFlags replaces the paint's flags rather than adding to them, so only strike-through
        // and anti-aliasing remain set.
        oldPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
        productLogoIV = (ImageView) view.findViewById(R.id.iv_product_logo);
        productNameTV = (TextView) view.findViewById(R.id.tv_product_name);
        newPriceTV = (TextView) view.findViewById(R.id.tv_new_price);
        shopNameTV = (TextView) view.findViewById(R.id.tv_shop_name);
        return view;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing extra overwrites the "" default with null, because getStringExtra returns null
        // for an absent key.
        if(intent != null) {
            shopID = intent.getStringExtra("shop_id");
            productID = intent.getStringExtra("product_id");
            mShopName = intent.getStringExtra("shop_name");
            shopGoodID = intent.getStringExtra("shop_good_id");
        }

        shopNameTV.setOnClickListener(this);
        productGV.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so the badge and product data refresh after returning from
        // another screen such as the cart or login.
        getProductDetail();
    }

    private void getProductDetail() {
        Map<String,String> map = new HashMap<String, String>();
        map.put("ACTION", "ShopGoods");
        map.put("ShopID", shopID);
        map.put("GoodsID", productID);
        map.put("ShopGoodsID", shopGoodID);
        // An empty string is sent when no member ID is stored.
        map.put("MemberID", SPUtil.getSharedStringData("member_id", ""));
        OkHttpClientManager.postAsyn("http://shop-server.example/app/shop/ShopGoods.php", map,
                new RequestResultCallBack<GoodsDetailInfo>(this, true) {

                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                        showToast("请检查您的网络");
                    }

                    @Override
                    public void onResponse(GoodsDetailInfo response) {
                        super.onResponse(response);
                        if(response != null) {
                            // 9000 is the only content code treated as success; any other code
                            // shows the network toast, and a null reply does nothing.
                            switch (response.getContent()) {
                                case "9000":
                                    String cartGoodsNum = response.getCartGoodsNum();
                                    String goodsNumStr = response.getGoodsNum();
                                    // Counts arrive as strings; an empty one leaves the earlier
                                    // mGoodsNum or badge count unchanged.
                                    if(!StringUtil.isEmpty(goodsNumStr))
                                        mGoodsNum = Integer.parseInt(goodsNumStr);
                                    if(!StringUtil.isEmpty(cartGoodsNum))
                                        badgeView.setBadgeCount(Integer.parseInt(cartGoodsNum));
                                    mGoodsInfo = response.getGoodInfo();
                                    if(mGoodsInfo != null) {
                                        // The reply gives an image path that is appended to the
                                        // server host to form the full URL.
                                        ImageLoader.getInstance().displayImage(
                                                "http://shop-server.example" + mGoodsInfo.getImg(),
                                                productLogoIV,
                                                ImageLoaderUtils.getOption()
                                        );
                                        // The struck-through sale price is only shown when a
                                        // discount price exists; without one the sale price is the
                                        // price shown.
                                        if(mGoodsInfo.getDiscountPrice() != null) {
                                            oldPriceTV.setText("￥" + PriceUtils.round(Double.parseDouble(mGoodsInfo.getSalePrice())));
                                        }
                                        // Example: sale price 20 with discount 15 shows 15 here
                                        // and a struck-through 20 above; with no discount, 20
                                        // shows here and the struck-through field keeps whatever
                                        // text it already had.
                                        newPriceTV.setText("￥" + PriceUtils.round(Double.parseDouble(mGoodsInfo.getDiscountPrice() != null ? mGoodsInfo.getDiscountPrice() : mGoodsInfo.getSalePrice())));
                                        productNameTV.setText(mGoodsInfo.getName());
                                    }
                                    shopNameTV.setText(mShopName);

                                    // Refilled in place because getProductDetailIntent indexes
                                    // this same list by grid position; a fresh adapter is set on
                                    // every reply.
                                    mRecommandGoodsList.clear();
                                    mRecommandGoodsList.addAll(response.getRecommandGoods());
                                    productGV.setAdapter(new RecommandProductAdapter(mRecommandGoodsList));
                                    break;

                                default:
                                    showToast("请检查您的网络");
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * 创建回当前商家主页的intent
     */
    private Intent getShopHomeIntent() {
        Intent intent = new Intent(this, MarketHomeActivity.class);
        intent.putExtra("shop_id", shopID);
        return intent;
    }

    /**
     * 根据位置创建具体商品页的intent
     */
    private Intent getProductDetailIntent(int position) {
        // No shop_good_id extra is added, so the opened page's shopGoodID is null.
        Intent intent = new Intent(UIUtils.getContext(),ProductDetailActivity.class);
        intent.putExtra("shop_id", shopID);
        intent.putExtra("product_id", mRecommandGoodsList.get(position).getGoodsID());
        intent.putExtra("shop_name", mShopName);
        return intent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shop_name:
                UIUtils.startActivity(getShopHomeIntent());
                break;

            case R.id.btn_add_car:
                // A user who is not logged in is sent to the login screen instead; the add is not
                // repeated afterwards.
                if(LoginUtils.isLogin()) {
                    addProductToCar();
                } else {
                    UIUtils.startActivity(new Intent(UIUtils.getContext(), LoginActivity.class));
                }
                break;

            case R.id.iv_more_menu:
                // The more-menu icon goes straight home rather than opening a menu.
                UIUtils.startActivity(getHomeIntent());
                break;

            case R.id.iv_look_car:
                UIUtils.startActivity(getShopCarIntent());
                break;

            default:
                break;
        }
    }

    /**
     * 新增到购物车
     */
    private void addProductToCar() {
        // Trace: with mGoodsNum 0, or with no add yet from this screen, the add happens at once.
        // With mGoodsNum 3 and an add recorded at 10:00:00, a tap at 10:30 adds directly, while a
        // tap at 11:30 shows the dialog naming 3 items.
        if(mGoodsNum > 0) {
            // Must match the pattern doAddCar uses to write goodsAddDate; otherwise parse throws
            // and the tap only prints the stack trace.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                if(StringUtil.isEmpty(goodsAddDate)) {
                    doAddCar();
                } else {
                    Date date = format.parse(goodsAddDate);
                    if(date == null) {
                        doAddCar();
                    } else {
                        // The prompt appears only when the last add here was more than an hour
                        // ago; a repeat within the hour adds directly.
                        if(System.currentTimeMillis() - date.getTime() > DateUtils.ONE_HOUR) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("提示");
                            builder.setMessage("购物车已经存在该商品" + mGoodsNum + "件,是否还要继续添加？");
                            builder.setPositiveButton("继续添加", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    doAddCar();
                                }
                            });
                            // The negative button opens the cart without adding anything.
                            builder.setNegativeButton("查看购物车", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UIUtils.startActivity(getShopCarIntent());
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        } else {
                            doAddCar();
                        }
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            doAddCar();
        }
    }

    /**
     * Always sends count, which stays 1, at the sale price, not the discount price. The sum comes
     * from PriceUtils.sumPrice of price x 1. Until the detail has loaded there is nothing to add.
     */
    private void doAddCar() {
        if(mGoodsInfo == null) {
            DialogUtils.showFailedDialog("加入购物车失败", ProductDetailActivity.this);
            return;
        }
        String sumPrice = PriceUtils.sumPrice(Double.parseDouble(mGoodsInfo.getSalePrice()), count);
        String memberId = SPUtil.getSharedStringData("member_id", "");
        Map<String,String> map = new HashMap<String, String>();
        map.put("ACTION", "Add");
        map.put("ShopID", shopID);
        map.put("ShopGoodsID", mGoodsInfo.getShopGoodsID());
        map.put("GoodsNum", "" + count);
        map.put("GoodsPrice", mGoodsInfo.getSalePrice());
        map.put("SumPrice", sumPrice);
        map.put("Checked", "1");
        map.put("MemberID", memberId);
        OkHttpClientManager.postAsyn("http://shop-server.example/app/shop/shopCart.php", map,
                new RequestResultCallBack<String>(this, false) {

                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                        showToast("请检查您的网络");
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        if(response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.optString("content");
                                // 80000 means success. cartGoodsNumAll then becomes the badge
                                // count and goodsAddDate is stamped with the current time, which
                                // arms the hour check in addProductToCar. Other codes and
                                // unparseable JSON show the failure dialog; a null reply shows
                                // nothing.
                                if("80000".equals(status)) {
                                    badgeView.setBadgeCount(Integer.parseInt(object.optString("cartGoodsNumAll")));
                                    DialogUtils.showSuccessDialog("加入购物车成功", ProductDetailActivity.this);
                                    goodsAddDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
                                } else {
                                    DialogUtils.showFailedDialog("加入购物车失败", ProductDetailActivity.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                DialogUtils.showFailedDialog("加入购物车失败", ProductDetailActivity.this);
                            }
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions below 2 are ignored. Position 2 maps to mRecommandGoodsList item 0, and
        // position 5 to item 3.
        position = position - 2;
        if((position) >= 0) {
            UIUtils.startActivity(getProductDetailIntent(position));
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.back_home:
                UIUtils.startActivity(getHomeIntent());
                break;

            case R.id.look_shop_car:
                UIUtils.startActivity(getShopCarIntent());
                break;

            case R.id.look_msg_center:
                UIUtils.startActivity(getMsgCenterIntent());
                break;

            default:
                break;
        }
        // Returns true for every item, unknown ids included, so the click always counts as
        // handled.
        return true;
    }

    private Intent getMsgCenterIntent() {
        return new Intent(UIUtils.getContext(), MessageActivity.class);
    }

    /**
     * 创建查看购物车的intent
     */
    private Intent getShopCarIntent() {
        return new Intent(this, ShopCarActivity.class);
    }

    private Intent getHomeIntent() {
        Intent intent = new Intent(UIUtils.getContext(), HomeActivity.class);
        // If a HomeActivity is already in the task, the activities above it, this one included,
        // are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 清除之前的activity
        return intent;
    }
}
