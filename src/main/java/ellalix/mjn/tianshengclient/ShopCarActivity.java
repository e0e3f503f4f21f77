/*
 * Shows the logged-in member's shopping cart, grouped by shop, in an expandable list. Each shop
 * group holds its product rows followed by one settle row with the shop total, a check-all toggle
 * and a pay button. Cart and default address are fetched over HTTP into mCartInfo and
 * mAddr/mAddrID. Quantity, check, check-all and delete actions post to the same cart endpoint,
 * patch the local model from the reply, and redraw through the adapter's notifyDataSetChanged,
 * which also keeps every group expanded. Checkout requires an address, at least one checked item,
 * and a shop-to-address distance within 2000.
 */
package ellalix.mjn.tianshengclient;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.domain.ReceiverAddrListInfo;
import ellalix.mjn.tianshengclient.domain.ShopCarInfo;
import ellalix.mjn.tianshengclient.utils.DialogUtils;
import ellalix.mjn.tianshengclient.utils.ImageLoaderUtils;
import ellalix.mjn.tianshengclient.utils.LoginUtils;
import ellalix.mjn.tianshengclient.utils.MapDistance;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.PriceUtils;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.SPUtil;
import ellalix.mjn.tianshengclient.utils.StringUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the cart list and handles both group taps (open the shop) and the screen's button clicks.
 * Cart state lives in mCartInfo and is read directly by the inner adapter, so every change to that
 * list must be followed by mAdapter.notifyDataSetChanged().
 */
public class ShopCarActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener, View.OnClickListener {
    private ExpandableListView carShopLV;
    private RelativeLayout errorRL;
    private TextView loginNowTV;
    private ImageView orderDeleteIV;
    private RelativeLayout emptyRL;
    /**
     * One entry per shop in the cart. It is created once in initData and then cleared and refilled
     * in place by parseCarData, so the adapter can keep reading the same list instance.
     */
    private List<ShopCarInfo.CartInfoEntity> mCartInfo;
    private ShopCarAdapter mAdapter;
    private static final int ADDR_SELECT = 1000;
    private TextView receiverAddrTV;
    /**
     * Address id of the first entry returned by loadDefaultAddr. It stays null until an address
     * has been loaded, which the pay button checks before checkout, and it is passed to the order
     * page as addr_id.
     */
    private String mAddrID;
    /**
     * Addresses from the last getAddr reply. Only element 0 is ever shown or used for the distance
     * check, and null or empty means the pay and address taps go to the create-address screen.
     */
    private List<ReceiverAddrListInfo.AddrEntity> mAddr;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shop_car);
        carShopLV = (ExpandableListView) findViewById(R.id.lv_car_shop);
        // Removes the default expand/collapse arrow from group headers, because groups are kept
        // permanently expanded.
        carShopLV.setGroupIndicator(null);
        errorRL = (RelativeLayout) findViewById(R.id.rl_error);
        loginNowTV=(TextView)findViewById(R.id.tv_login_now);
        orderDeleteIV = (ImageView) findViewById(R.id.iv_delete_order);
        emptyRL = (RelativeLayout) findViewById(R.id.rl_empty);
        receiverAddrTV = (TextView) findViewById(R.id.tv_shopcart_addr);
        loginNowTV.setOnClickListener(this);
        orderDeleteIV.setOnClickListener(this);
        receiverAddrTV.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mCartInfo = new ArrayList<>();
        mAdapter = new ShopCarAdapter();
        carShopLV.setGroupIndicator(null);
        carShopLV.setOnGroupClickListener(this);
        carShopLV.setAdapter(mAdapter);
        // Starts the first cart and address load. onResume also reloads, so returning from login,
        // the shop page or address screens refreshes the cart.
        loadDataFromNet(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check skips the reload when the views have not been bound by initView yet. When
        // the user is logged out, only the login prompt is shown and nothing is fetched.
        if (null != errorRL) {
            if (LoginUtils.isLogin()) {
                errorRL.setVisibility(View.GONE);
                loadDataFromNet(this);
            } else {
                errorRL.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Fetches the member's addresses with TypeID 1 and treats the first one as the delivery
     * address. It updates both the address text and mAddrID, which the checkout path depends on.
     */
    private void loadDefaultAddr() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ACTION", "getAddr");
        map.put("MemberID", SPUtil.getSharedStringData("member_id", ""));
        map.put("TypeID", "1");
        OkHttpClientManager.postAsyn("http://shop.example/app/member/memberAddr.php", map, new RequestResultCallBack<ReceiverAddrListInfo>(this, true) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                showToast("请检查您的网络");

            }

            @Override
            public void onResponse(ReceiverAddrListInfo response) {
                super.onResponse(response);
                if (null != response) {
                    String content = response.getContent();
                    // Both reply codes are treated as success. Any other code only shows the
                    // network toast and leaves the previous address state untouched.
                    if ("90000".equals(content) || "90001".equals(content)) {
                        mAddr = response.getAddr();
                        if (null == mAddr || mAddr.size() == 0) {
                            receiverAddrTV.setText("点击新建地址（您还没有收货地址哦~）");
                        } else {
                            //设置显示数据
                            ReceiverAddrListInfo.AddrEntity addrEntity = mAddr.get(0);
                            // Displays name and phone on the first line, then city, street and
                            // detail address on the second.
                            receiverAddrTV.setText(addrEntity.getName() + " " + addrEntity.getTEL() + "\n" + addrEntity.getCity() + " " + addrEntity.getStreet() + " " + addrEntity.getAddr());
                            mAddrID = addrEntity.getAddrID();
                        }
                    } else {
                        showToast("请检查您的网络");
                    }
                }
            }
        });
    }

    /**
     * Shows the login prompt when logged out. When logged in, it fires the cart request and the
     * address request; the two run asynchronously and independently, so their callbacks may arrive
     * in either order.
     */
    public void loadDataFromNet(Activity activity) {
        errorRL.setVisibility(LoginUtils.isLogin() ? View.GONE : View.VISIBLE);
        if (LoginUtils.isLogin()) {
            connectNet();
            loadDefaultAddr();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete_order:
                doDeleteShopCartDialog();
                break;
            case R.id.tv_shopcart_addr://切换收货地址
                if (null == mAddr || 0 == mAddr.size()) {//没有收货地址，跳转到新建收货地址页面
                    // Request code 1 is used for both address screens. onActivityResult does not
                    // check the code and reloads the address on any RESULT_OK.
                    startActivityForResult(getAddrCreateIntent(), 1);
                } else {
                    // The flag extra of 1 is passed only when opening the selection screen, not
                    // the create screen.
                    startActivityForResult(getAddrSelectIntent().putExtra("flag", 1), 1);
                }
                break;
            case R.id.tv_login_now:
                UIUtils.startActivity(getLoginIntent());
                break;
        }


    }

    /**
     * Asks for confirmation before emptying items from the cart. Only the button labelled 确定 runs
     * the delete.
     */
    private void doDeleteShopCartDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");//设置标题
        builder.setMessage("确定要删除选中的购物车商品？");//设置内容
        // The negative-button slot carries the confirm label and triggers deleteProductFromCar;
        // the positive slot carries the cancel label and just dismisses the dialog.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteProductFromCar();
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();//创建对话框对象并显示此对话框

    }

    private Intent getAddrCreateIntent() {
        Intent intent = new Intent(UIUtils.getContext(), ReceiveAddrCreateActivity.class);
        intent.putExtra("isfirst", true);
        return intent;
    }

    private Intent getAddrSelectIntent() {
        return new Intent(UIUtils.getContext(), AddrSelectActivity.class);
    }

    /**
     * Sends the Del action with only the member id, so the server decides which items go. The
     * reply is parsed as a full cart and applied through parseCarData, which refreshes the list
     * and the empty view in one step.
     */
    private void deleteProductFromCar() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ACTION", "Del");
        map.put("MemberID", SPUtil.getSharedStringData("member_id", ""));
        OkHttpClientManager.postAsyn("http://shop.example/app/shop/shopCart.php", map, new RequestResultCallBack<ShopCarInfo>(this, true) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                showToast("请检查您的网络");
            }

            @Override
            public void onResponse(ShopCarInfo response) {
                super.onResponse(response);
                if (null != response) {
                    parseCarData(response);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // The size check avoids indexing an empty list. Returning true in every case consumes the
        // tap, so the list never collapses a group and the tap only opens the shop's home page.
        if (null != mCartInfo && mCartInfo.size() > 0) {
            Intent intent = new Intent(this, MarketHomeActivity.class);
            intent.putExtra("shop_id", mCartInfo.get(groupPosition).getShopID());
            startActivity(intent);
        }
        return true;
    }

    private Intent getLoginIntent() {
        return new Intent(UIUtils.getContext(), LoginActivity.class);
    }

    /**
     * Fetches the whole cart for the stored member id. A reply is ignored if null; otherwise
     * parseCarData decides between list, empty view and error toast.
     */
    private void connectNet() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ACTION", "GetCartInfo");
        map.put("MemberID", SPUtil.getSharedStringData("member_id", ""));
        OkHttpClientManager.postAsyn("http://shop.example/app/shop/shopCart.php", map, new RequestResultCallBack<ShopCarInfo>(this, true) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                showToast("请检查您的网络");
            }

            @Override
            public void onResponse(ShopCarInfo response) {
                super.onResponse(response);
                if (null != response) {
                    parseCarData(response);
                }
            }
        });
    }

    /**
     * Replaces mCartInfo from a server reply. 80004 with items shows the list and the delete icon.
     * 80004 with a null or empty list, or 80005, shows the empty view and hides the delete icon.
     * Any other code only toasts and leaves the current list displayed.
     */
    private void parseCarData(ShopCarInfo shopCarInfo) {
        String content = shopCarInfo.getContent();
        if ("80004".equals(content)) {
            // Clearing before addAll stops repeated loads, for example on every onResume, from
            // duplicating shops.
            mCartInfo.clear();
            if (null == shopCarInfo.getCartInfo() || shopCarInfo.getCartInfo().size() == 0) {
                orderDeleteIV.setVisibility(View.GONE);
                emptyRL.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            } else {
                orderDeleteIV.setVisibility(View.VISIBLE);
                emptyRL.setVisibility(View.GONE);
                mCartInfo.addAll(shopCarInfo.getCartInfo());
                mAdapter.notifyDataSetChanged();
            }
        } else if ("80005".equals(content)) {
            mCartInfo.clear();
            mAdapter.notifyDataSetChanged();
            orderDeleteIV.setVisibility(View.GONE);
            emptyRL.setVisibility(View.VISIBLE);
        } else {
            showToast("请检查您的网络");
        }
    }

    /**
     * Adapter over mCartInfo that uses groups for shops and two child types for product rows and
     * the trailing settle row. Views are recycled through holder objects stored in view tags.
     */
    private class ShopCarAdapter extends BaseExpandableListAdapter {
        private int count;

        {
            count = 1;
        }

        @Override
        public int getGroupCount() {

            return mCartInfo.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // one extra child per shop for the settle row
            return mCartInfo.get(groupPosition).getShopCartInfo().size() + 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mCartInfo.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The settle row has no backing item, so it returns null there. Callers must not
            // assume a non-null child.
            return (childPosition == getChildrenCount(groupPosition) - 1) ? null : mCartInfo.get(groupPosition).getShopCartInfo().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions that shift when the list is refilled, so they are reported
            // as unstable.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ParentHolder parentHolder;
            if (null == convertView) {
                convertView = UIUtils.inflate(R.layout.lv_car_shop_item);
                parentHolder = new ParentHolder(convertView);
                convertView.setTag(parentHolder);
            } else {
                parentHolder = (ParentHolder) convertView.getTag();
            }
            parentHolder.shopNameTV.setText(mCartInfo.get(groupPosition).getShopName());
            return convertView;
        }

        @Override
        public int getChildTypeCount() {
            // Declaring two types makes the list recycle a convertView only into a row of the same
            // type. That is what keeps the unchecked holder casts in getChildView valid.
            return 2;
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            // The last child of every group is the settle row; every earlier child is a product
            // row.
            return (childPosition == getChildrenCount(groupPosition) - 1) ? SETTLE_TAG : ORDER_TAG;
        }

        /**
         * Inflates or reuses a row by type, then binds it. Click listeners are re-attached on
         * every bind because recycled views move between positions, and each listener captures the
         * current group and child positions.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            int type = getChildType(groupPosition, childPosition);
            SettleHolder settleHolder = null;
            OrderHolder orderHolder = null;
            if (null == convertView) {
                switch (type) {
                    case ORDER_TAG:
                        convertView = UIUtils.inflate(R.layout.lv_car_shop_order);
                        orderHolder = new OrderHolder(convertView);
                        convertView.setTag(orderHolder);
                        break;
                    case SETTLE_TAG:
                        convertView = UIUtils.inflate(R.layout.lv_car_shop_settle);
                        settleHolder = new SettleHolder(convertView);
                        convertView.setTag(settleHolder);
                        break;
                }
            } else {
                switch (type) {
                    case ORDER_TAG:
                        orderHolder = (OrderHolder) convertView.getTag();
                        break;
                    case SETTLE_TAG:
                        settleHolder = (SettleHolder) convertView.getTag();
                        break;
                }
            }
            switch (type) {
                case ORDER_TAG:
                    final ShopCarInfo.CartInfoEntity.ShopCartInfoEntity infoEntity = mCartInfo.get(groupPosition).getShopCartInfo().get(childPosition);
                    // A checked item is marked by the string "1"; any other value counts as
                    // unchecked.
                    final boolean isChecked = infoEntity.getChecked().equals("1");
                    orderHolder.orderCheckStatusTV.setEnabled(isChecked);
                    String imgUrl = "http://shop.example" + infoEntity.getImg();
                    // The image view's tag remembers the URL it last showed. The placeholder is
                    // set only when a recycled view is about to show a different product, so the
                    // old product's picture does not linger while the new one loads.
                    if (orderHolder.productLogoIV.getTag() == null || !imgUrl.equals(orderHolder.productLogoIV.getTag())) {
                        orderHolder.productLogoIV.setImageResource(R.drawable.img_load_default);
                    }
                    ImageLoader.getInstance().displayImage(imgUrl, orderHolder.productLogoIV, ImageLoaderUtils.getOption());
                    orderHolder.productLogoIV.setTag(imgUrl);
                    orderHolder.productNameTV.setText(infoEntity.getName());
                    orderHolder.productPriceTV.setText("￥" + PriceUtils.round(Double.parseDouble(infoEntity.getPrice())));
                    orderHolder.productCountTV.setText(infoEntity.getGoodsNum());
                    final OrderHolder finalOrderHolder = orderHolder;
                    // Stores the status view on the clickable text so the click handler can reach
                    // it and flip its enabled state after the server confirms.
                    orderHolder.orderCheckTV.setTag(orderHolder.orderCheckStatusTV);
                    orderHolder.addCountIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeCount(ADD_TAG, groupPosition, childPosition);
                        }
                    });
                    orderHolder.minusCountIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeCount(MINUS_TAG, groupPosition, childPosition);
                        }
                    });
                    orderHolder.orderCheckTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeProductCheckStatus((TextView) finalOrderHolder.orderCheckTV.getTag(), childPosition, groupPosition, isChecked);
                        }
                    });
                    break;
                case SETTLE_TAG:
                    // The shop total comes from the server-maintained CartSumPrice, which the
                    // check, check-all and quantity replies overwrite. It is not summed locally.
                    settleHolder.allPriceTV.setText("￥" + PriceUtils.round(Double.parseDouble(mCartInfo.get(groupPosition).getCartSumPrice())));
                    // Leaves the check-all indicator enabled only if every item is checked; the
                    // loop stops at the first unchecked item and disables it. For example, items
                    // checked 1,1,0 end disabled, while 1,1,1 end enabled.
                    for (int i = 0; i < mCartInfo.get(groupPosition).getShopCartInfo().size(); i++) {
                        if (!mCartInfo.get(groupPosition).getShopCartInfo().get(i).getChecked().equals("1")) {
                            settleHolder.checkAllStatusTV.setEnabled(false);
                            break;
                        } else {
                            settleHolder.checkAllStatusTV.setEnabled(true);
                        }
                    }
                    settleHolder.goPayBTN.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null == mAddr || mAddr.size() == 0) {//如果没有收货地址，前往创建收货地址
                                startActivityForResult(getAddrCreateIntent(), 1);
                                return;
                            }
                            //判断当前超市是否有选中购买的商品，如果有，跳转到订单提交页面
                            boolean isEnable = false;
                            for (int j = 0; j < mCartInfo.get(groupPosition).getShopCartInfo().size(); j++) {
                                if (mCartInfo.get(groupPosition).getShopCartInfo().get(j).getChecked().equals("1")) {
                                    isEnable = true;
                                }
                            }
                            if (!isEnable) {
                                showToast("请选择商品");
                            } else {
                                //判断收货地址是否存在
                                if (null == mAddrID) {
                                    showToast("请选择收货地址");
                                } else {
                                    //判断距离是否在2公里之内
                                    String shopLng = mCartInfo.get(groupPosition).getPointX();
                                    String shopLat = mCartInfo.get(groupPosition).getPointY();
                                    String addrLng = mAddr.get(0).getPointX();
                                    String addrLat = mAddr.get(0).getPointY();
                                    // If any coordinate is blank, the distance cannot be computed,
                                    // so the generic delivery-range warning is shown and checkout
                                    // does not proceed.
                                    if (StringUtil.isEmpty(shopLng) || StringUtil.isEmpty(shopLat) || StringUtil.isEmpty(addrLng) || StringUtil.isEmpty(addrLat)) {
                                        showSendWarn("亲，我们的客户只接受两公里的配送范围，当超出距离时，可能不会进行配送，希望谅解。", groupPosition);
                                    } else {
                                        // Coordinates are passed as longitude then latitude for
                                        // the shop, then the same for the first address. The
                                        // result is compared against 2000 and divided by 1000 for
                                        // the kilometre text.
                                        Double dis = MapDistance.getDistance(Double.parseDouble(shopLng), Double.parseDouble(shopLat), Double.parseDouble(addrLng), Double.parseDouble(addrLat));
                                        if (dis > 2000) {
                                            // For example, a distance of 3500 shows 3, because the
                                            // cast truncates 3.5.
                                            showSendWarn("您的收货地址和下单的超市相距" + (int) (dis / 1000) + "公里，建议您切换地址。", groupPosition);
                                        } else {
                                            UIUtils.startActivity(getPayIntent(groupPosition));
                                        }
                                    }

                                }
                            }
                        }
                    });
                    final SettleHolder finalSettleHolder = settleHolder;
                    settleHolder.checkAllTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An enabled indicator means every item is currently checked, so a tap
                            // asks the server to uncheck all; a disabled indicator asks it to
                            // check all.
                            boolean checkAll = finalSettleHolder.checkAllStatusTV.isEnabled();
                            checkAll(groupPosition, checkAll, finalSettleHolder.checkAllStatusTV);
                        }
                    });
                    break;
            }
            return convertView;
        }

        /**
         * Sets the checked state of every item in one shop through ModAllShopState. Checked is
         * sent as "0" when the group is currently all checked and "1" otherwise.
         */
        private void checkAll(final int groupPosition, final boolean checkAll, final TextView checkAllStatusTV) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("ACTION", "ModAllShopState");
            map.put("Checked", checkAll ? "0" : "1");
            map.put("ShopID", mCartInfo.get(groupPosition).getShopID());
            map.put("MemberID", SPUtil.getSharedStringData("member_id", ""));
            OkHttpClientManager.postAsyn("http://shop.example/app/shop/shopCart.php", map, new RequestResultCallBack<String>(ShopCarActivity.this, true) {
                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    showToast("请检查您的网络");
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    if (null != response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String content = object.optString("content");
                            // Only on 80009 does the local state change: the indicator flips, the
                            // shop total takes the server's SumPrice, and every item's flag is set
                            // to match before redrawing. Any other code shows the failure dialog,
                            // and a malformed reply is only logged.
                            if ("80009".equals(content)) {
                                checkAllStatusTV.setEnabled(!checkAll);
                                String sumprice = object.optString("SumPrice");
                                mCartInfo.get(groupPosition).setCartSumPrice(sumprice);
                                for (int i = 0; i < mCartInfo.get(groupPosition).getShopCartInfo().size(); i++) {
                                    mCartInfo.get(groupPosition).getShopCartInfo().get(i).setChecked(!checkAll ? "1" : "0");
                                }
                                showToast("您已经" + (!checkAll ? "选择" : "取消") + "全部商品！");
                                mAdapter.notifyDataSetChanged();
                            } else {
                                DialogUtils.showFailedDialog("操作失败，请重试", ShopCarActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * ORDER_TAG and SETTLE_TAG are returned from getChildType, so they must stay within 0 to
         * getChildTypeCount() minus 1. MINUS_TAG and ADD_TAG only select the direction in
         * changeCount.
         */
        private static final int ORDER_TAG = 0;
        private static final int SETTLE_TAG = 1;
        private static final int MINUS_TAG = 2;
        private static final int ADD_TAG = 3;

        /**
         * Caches the views of one product row so a recycled row skips findViewById.
         */
        private class OrderHolder {
            private TextView orderCheckStatusTV;
            private TextView orderCheckTV;
            private ImageView productLogoIV;
            private TextView productNameTV;
            private TextView productPriceTV;
            private TextView productCountTV;
            private ImageView addCountIV;
            private ImageView minusCountIV;

            public OrderHolder(View view) {
                orderCheckStatusTV = (TextView) view.findViewById(R.id.cb_check_order_status);
                orderCheckTV = (TextView) view.findViewById(R.id.tv_check_order);
                productLogoIV = (ImageView) view.findViewById(R.id.iv_product_logo);
                productNameTV = (TextView) view.findViewById(R.id.tv_product_name);
                productPriceTV = (TextView) view.findViewById(R.id.tv_product_price);
                productCountTV = (TextView) view.findViewById(R.id.tv_count);
                addCountIV = (ImageView) view.findViewById(R.id.iv_add_count);
                minusCountIV = (ImageView) view.findViewById(R.id.iv_minus_count);
            }
        }

        /**
         * Caches the views of a shop's settle row.
         */
        private class SettleHolder {
            TextView checkAllTV;
            RelativeLayout settleRL;
            TextView checkAllStatusTV;
            TextView allPriceTV;
            Button goPayBTN;

            public SettleHolder(View convertView) {
                checkAllTV = (TextView) convertView.findViewById(R.id.cb_check_all);
                settleRL = (RelativeLayout) convertView.findViewById(R.id.rl_settle);
                checkAllStatusTV = (TextView) convertView.findViewById(R.id.cb_check_all_status);
                allPriceTV = (TextView) convertView.findViewById(R.id.tv_shop_all_price);
                goPayBTN = (Button) convertView.findViewById(R.id.btn_go_pay);

            }
        }

        /**
         * Caches the shop-name view of a group header.
         */
        private class ParentHolder {
            TextView shopNameTV;

            public ParentHolder(View convertView) {
                shopNameTV = (TextView) convertView.findViewById(R.id.tv_shop_name);
            }
        }

        @Override
        public void notifyDataSetChanged() {

            for (int i = 0; i < getGroupCount(); i++) {
                carShopLV.expandGroup(i);
            }
            super.notifyDataSetChanged();
        }

        /**
         * Computes the new quantity as the current GoodsNum plus or minus 1. A result of 0 or less
         * is rejected locally with a toast, so pressing minus at 1 sends nothing.
         */
        private void changeCount(int tag, final int groupPosition, final int childPosition) {
            final ShopCarInfo.CartInfoEntity.ShopCartInfoEntity infoEntity = mCartInfo.get(groupPosition).getShopCartInfo().get(childPosition);
            final int nowCount;
            if (tag == ADD_TAG) {
                nowCount = Integer.parseInt(infoEntity.getGoodsNum()) + 1;
            } else {
                nowCount = Integer.parseInt(infoEntity.getGoodsNum()) - 1;
            }
            if (nowCount <= 0) {
                showToast("数量不能低于1件！");
            } else {

                Map<String, String> map = new HashMap<String, String>();
                map.put("ACTION", "ModCartNum");
                map.put("CartID", infoEntity.getCartID());
                map.put("MemberID", SPUtil.getSharedStringData("member_id", ""));
                map.put("ShopID", infoEntity.getShopID());
                map.put("GoodsNum", nowCount + "");
                // The item subtotal is computed from the unit price. For example, a price of
                // "12.5" with the count going from 2 to 3 sends GoodsNum "3" and SumPrice "37.5".
                map.put("SumPrice", (nowCount * Double.parseDouble(infoEntity.getPrice())) + "");
                OkHttpClientManager.postAsyn("http://shop.example/app/shop/shopCart.php", map, new RequestResultCallBack<String>(ShopCarActivity.this, true) {
                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                        showToast("请检查您的网络");
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        if (null != response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String content = jsonObject.optString("content");
                                // The local count changes only on 80011, and the shop total is
                                // replaced by the SumPrice the server returns. The redraw below
                                // runs on failure too, so the row re-binds to the unchanged count.
                                if ("80011".equals(content)) {
                                    mCartInfo.get(groupPosition).setCartSumPrice(jsonObject.optString("SumPrice"));
                                    infoEntity.setGoodsNum(nowCount + "");
                                } else {
                                    showToast("请检查您的网络");
                                }
                                mAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showToast("请检查您的网络");
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * Toggles one item's checked flag through ModState. The requested value is the opposite of the
     * item's current flag, and the local flag, status view and shop total change only after the
     * server replies 80002.
     */
    private void changeProductCheckStatus(final TextView orderCheckStatusTV, final int childPosition, final int groupPosition, final boolean isChecked) {
        final ShopCarInfo.CartInfoEntity.ShopCartInfoEntity infoEntity = mCartInfo.get(groupPosition).getShopCartInfo().get(childPosition);
        String cartID = infoEntity.getCartID();
        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "ModState");
        map.put("Checked", infoEntity.getChecked().equals("1") ? "0" : "1");
        map.put("CartID", cartID);
        map.put("ShopID", mCartInfo.get(groupPosition).getShopID());
        map.put("MemberID", SPUtil.getSharedStringData("member_id", ""));
        OkHttpClientManager.postAsyn("http://shop.example/app/shop/shopCart.php", map, new RequestResultCallBack<String>(this, true) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                showToast("请检查您的网络");
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (null != response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String content = object.optString("content");
                        if ("80002".equals(content)) {
                            String sumprice = object.optString("SumPrice");
                            mCartInfo.get(groupPosition).setCartSumPrice(sumprice);
                            // Computed from the flag before it is flipped, so enabled is the new
                            // state. For example, an item at "1" yields false, shows the cancel
                            // toast and is stored as "0".
                            boolean enabled = !infoEntity.getChecked().equals("1");
                            orderCheckStatusTV.setEnabled(enabled);

                            showToast("您已经" + (enabled ? "成功" : "取消") + "选中该商品！");
                            infoEntity.setChecked(enabled ? "1" : "0");
                            mAdapter.notifyDataSetChanged();
                        } else {
                            DialogUtils.showFailedDialog("操作失败，请重试", ShopCarActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful return, whether from creating or from selecting an address, reloads the
        // default address so the text and mAddrID match the server.
        if (resultCode == Activity.RESULT_OK) {
            loadDefaultAddr();
        }
    }

    /**
     * Shows a delivery-range notice with a single change-address button, so the user cannot
     * continue to checkout from it. The address screen is opened without a result code; the
     * address is refreshed by onResume's reload when the user comes back.
     */
    public void showSendWarn(String warnContent, int groupPosition) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("配送声明");//设置标题
        builder.setMessage(warnContent);//设置内容
        builder.setNegativeButton("更改地址", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(ShopCarActivity.this, AddrSelectActivity.class));
            }
        });
        builder.create().show();//创建对话框对象并显示此对话框
    }

    private Intent getPayIntent(int groupPosition) {
        Intent intent = new Intent(UIUtils.getContext(), OrderSubmitActivity.class);
        // Shop id and name are added only when the position is still inside mCartInfo. The address
        // id is always attached, even when it is null.
        if (mCartInfo.size() > groupPosition) {
            intent.putExtra("shop_id", mCartInfo.get(groupPosition).getShopID());
            intent.putExtra("shop_name", mCartInfo.get(groupPosition).getShopName());
        }
        intent.putExtra("addr_id", mAddrID);
        return intent;
    }
}
