/*
 * Shows the logged-in member's shopping cart as an expandable list with one group per shop: the
 * shop's product rows come first, then one settlement row. The user can toggle items, change
 * quantities, select all, delete and go to checkout. Each change is posted asynchronously to the
 * cart endpoint; on a success content code the shared mCartInfo list is updated and the adapter
 * redrawn, and the redraw re-expands every group. On resume, loadDataFromNet fetches the cart and
 * the member's addresses, and the first returned address becomes the delivery address held in
 * mAddr and mAddrID. Checkout needs an address, at least one checked item and, when both sides
 * have coordinates, a shop-to-address distance within DISTANCE before OrderSubmitActivity opens.
 */
package ellalix.mjn.tianshengclient.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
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

import ellalix.mjn.tianshengclient.AddrSelectActivity;
import ellalix.mjn.tianshengclient.LoginActivity;
import ellalix.mjn.tianshengclient.MarketHomeActivity;
import ellalix.mjn.tianshengclient.OrderSubmitActivity;
import ellalix.mjn.tianshengclient.R;
import ellalix.mjn.tianshengclient.ReceiveAddrCreateActivity;
import ellalix.mjn.tianshengclient.domain.ReceiverAddrListInfo;
import ellalix.mjn.tianshengclient.domain.ShopCarInfo;
import ellalix.mjn.tianshengclient.pullableview.PullToRefreshLayout;
import ellalix.mjn.tianshengclient.utils.ImageLoaderUtils;
import ellalix.mjn.tianshengclient.utils.LoginUtils;
import ellalix.mjn.tianshengclient.utils.MapDistance;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.PriceUtils;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.SPUtil;
import ellalix.mjn.tianshengclient.utils.StringUtil;
import ellalix.mjn.tianshengclient.utils.ToastUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;
import ellalix.mjn.tianshengclient.view.LoadingPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车模块
 */
public class ShopCarFragment extends BaseFragment implements View.OnClickListener, ExpandableListView.OnGroupClickListener {
    /**
     * Expandable list of shop groups; its group indicator is hidden, and a group click opens the
     * shop instead of collapsing the group.
     */
    private ExpandableListView carShopLV;
    private ShopCarAdapter mAdapter;
    /**
     * Shared cart model with one entry per shop, each holding its item list. The adapter reads it
     * on every draw and the network callbacks change it in place, so it is cleared and refilled
     * rather than replaced.
     */
    private List<ShopCarInfo.CartInfoEntity> mCartInfo = new ArrayList<ShopCarInfo.CartInfoEntity>();
    private RelativeLayout errorRL;
    private TextView loginNowTV;
    /**
     * Delete icon, made visible by parseCarData only while the returned cart has items.
     */
    private ImageView orderDeleteIV;
    /**
     * Empty-cart view, shown by parseCarData when the cart comes back with no shops.
     */
    private RelativeLayout emptyRL;
    // 收货地址
    private TextView receiverAddrTV;
    /**
     * Addresses from the last successful address load. Only index 0 is used, both as the delivery
     * address and for the distance check.
     */
    private List<ReceiverAddrListInfo.AddrEntity> mAddr = new ArrayList<ReceiverAddrListInfo.AddrEntity>();
    // 要提交的收货地址向的ID
    private String mAddrID;
    /**
     * Compared with the MapDistance result in the settle button. The warning divides the same
     * value by 1000 to show kilometres, so 2000 stands for two kilometres.
     */
    private static final int DISTANCE = 2000;//不能超出的距离


    /**
     * Inflates the cart layout, finds the views and wires the listeners. onResume checks the
     * errorRL set here before it loads anything.
     */
    @Override
    protected View createLoadedView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shop_car, null);

        carShopLV = (ExpandableListView) view.findViewById(R.id.lv_car_shop);
        errorRL = (RelativeLayout) view.findViewById(R.id.rl_error);
        loginNowTV = (TextView) view.findViewById(R.id.tv_login_now);
        orderDeleteIV = (ImageView) view.findViewById(R.id.iv_delete_order);
        emptyRL = (RelativeLayout) view.findViewById(R.id.rl_empty);
        receiverAddrTV = (TextView) view.findViewById(R.id.tv_shopcart_receiver_addr);

        // 下拉刷新相关
        PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_layout);
        // The refresh listener only ends the pull animations; it requests no data.
        pullToRefreshLayout.setOnRefreshListener(new MyRefreshListener());

        // 去掉分组的指示图标
        carShopLV.setGroupIndicator(null);
        carShopLV.setOnGroupClickListener(this);
        loginNowTV.setOnClickListener(this);
        orderDeleteIV.setOnClickListener(this);
        receiverAddrTV.setOnClickListener(this);

        // The adapter is attached only after carShopLV is found, because its notifyDataSetChanged
        // expands groups on carShopLV.
        initData();

        return view;
    }

    /**
     * Creates the single adapter that is reused for the fragment's lifetime.
     */
    private void initData() {
        mAdapter = new ShopCarAdapter();
        carShopLV.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // errorRL is only set once createLoadedView has run. Without this check, loadDataFromNet
        // would dereference null views. Each time the fragment resumes, for example back from
        // login or an address screen, the cart and addresses are reloaded.
        if (errorRL != null)
            loadDataFromNet(getActivity());
    }

    /**
     * Fetches the member's addresses and shows the first one as the delivery address. The member
     * ID comes from shared preferences and is an empty string when none is stored.
     */
    private void loadDefaultAddr() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ACTION", "getAddr");
        map.put("MemberID", SPUtil.getSharedStringData("member_id", ""));
        map.put("TypeID", "1");

        OkHttpClientManager.postAsyn("http://shop-api.example/app/member/memberAddr.php", map, new RequestResultCallBack<ReceiverAddrListInfo>(getActivity(), true) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);

                ToastUtil.showToast(getActivity(), "请检查您的网络");
            }

            @Override
            public void onResponse(ReceiverAddrListInfo response) {
                super.onResponse(response);

                if (response != null) {
                    String content = response.getContent();

                    // Either of these two content codes is accepted as a valid list. Any other
                    // code, or a null response, leaves the shown address and mAddrID untouched and
                    // shows no message.
                    if ("90000".equals(content) || "90001".equals(content)) {
                        mAddr.clear();

                        mAddr.addAll(response.getAddr());

                        // With no addresses, the label invites the user to create one, and mAddrID
                        // keeps whatever value it already had.
                        if (mAddr.size() == 0) {
                            receiverAddrTV.setText("点击新建地址（您还没有收货地址哦~）");
                        } else {
                            // The first entry is taken as the default. For a list [A, B], A's
                            // name, phone, city, street and address are shown and A's ID is
                            // stored.
                            ReceiverAddrListInfo.AddrEntity addrEntity = mAddr.get(0);

                            receiverAddrTV.setText(addrEntity.getName() + " " + addrEntity.getTEL() + "\n" + addrEntity.getCity() + " " + addrEntity.getStreet() + " "
                                            + addrEntity.getAddr()
                            );

                            mAddrID = addrEntity.getAddrID();
                        }
                    }
                }
            }
        });
    }

    /**
     * When logged out, it shows the login prompt and sends no requests. When logged in, it starts
     * the cart request and the address request together; they complete independently and in any
     * order.
     */
    @Override
    public void loadDataFromNet(Activity activity) {

        // Visibility is set on every call, so the prompt also hides again after a login.
        errorRL.setVisibility(LoginUtils.isLogin() ? View.GONE : View.VISIBLE);

        if (LoginUtils.isLogin()) {  // 如果已经登录
            connectNet();

            loadDefaultAddr();
        }
    }

    /**
     * Always reports success so the loading page shows the loaded view at once. The real data
     * arrives later through loadDataFromNet.
     */
    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.SUCCEED;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_delete_order:
                doDeleteShopCartDialog();
                break;
            case R.id.tv_login_now:
                UIUtils.startActivity(getLoginIntent());
                break;
            case R.id.tv_shopcart_receiver_addr:
                // With at least one address, opens the selector with flag 1; otherwise opens
                // address creation. Both use request code 1, and onActivityResult reloads the
                // address when the result is RESULT_OK.
                if (mAddr != null && mAddr.size() != 0) {
                    startActivityForResult(getAddrSelectIntent().putExtra("flag", 1), 1);
                } else {
                    startActivityForResult(getAddrCreateIntent(), 1);
                }
                break;
        }
    }

    /**
     * Asks for confirmation before deleteProductFromCar runs; nothing is sent if the dialog is
     * cancelled.
     */
    private void doDeleteShopCartDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("提示");
        builder.setMessage("确定要删除选中的购物车商品？");

        // The confirm label sits on the negative button, which runs the delete. The positive
        // button carries the cancel label and only dismisses the dialog.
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

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Address creation intent with the extra isfirst set to true. It is used when mAddr is empty,
     * from both the address label and the pay button.
     */
    private Intent getAddrCreateIntent() {
        Intent intent = new Intent(UIUtils.getContext(), ReceiveAddrCreateActivity.class);
        intent.putExtra("isfirst", true);

        return intent;
    }

    private Intent getAddrSelectIntent() {
        return new Intent(UIUtils.getContext(), AddrSelectActivity.class);
    }

    /**
     * 直接删除购物车的商品
     */
    private void deleteProductFromCar() {
        // Sends only the action and the member ID, with no item IDs. The response is handled as a
        // cart, so the list is redrawn from whatever cart the server returns.
        Map<String, String> map = new HashMap<String, String>();
        map.put("ACTION", "Del");
        map.put("MemberID", SPUtil.getSharedStringData("member_id", ""));
        OkHttpClientManager.postAsyn("http://shop-api.example/app/shop/shopCart.php", map, new RequestResultCallBack<ShopCarInfo>(getActivity(), false) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                ToastUtil.showToast(getActivity(), "请检查您的网络");
            }

            @Override
            public void onResponse(ShopCarInfo response) {
                super.onResponse(response);

                if (response != null) {
                    // parseCarData already notifies the adapter in the success and empty branches.
                    parseCarData(response);

                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private Intent getLoginIntent() {
        return new Intent(UIUtils.getContext(), LoginActivity.class);
    }

    /**
     * Fetches the member's whole cart and passes the response to parseCarData; a null response is
     * ignored.
     */
    private void connectNet() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ACTION", "GetCartInfo");
        map.put("MemberID", SPUtil.getSharedStringData("member_id", ""));
        OkHttpClientManager.postAsyn("http://shop-api.example/app/shop/shopCart.php", map, new RequestResultCallBack<ShopCarInfo>(getActivity(), true) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);

                ToastUtil.showToast(getActivity(), "请检查您的网络");
            }

            @Override
            public void onResponse(ShopCarInfo response) {
                super.onResponse(response);

                if (response != null) {
                    parseCarData(response);
                }
            }
        });
    }

    /**
     * Applies a cart response by content code. For "80004" with two shops, mCartInfo gets two
     * groups, the delete icon shows and the empty view hides. "80004" with a null or empty list,
     * or "80005", clears the cart and shows the empty view. Any other code keeps the current list
     * and only shows the network toast.
     */
    private void parseCarData(ShopCarInfo shopCarInfo) {
        String content = shopCarInfo.getContent();

        if ("80004".equals(content)) {  // 获取购物车数据成功
            mCartInfo.clear();

            if (shopCarInfo.getCartInfo() == null || shopCarInfo.getCartInfo().size() == 0) {
                orderDeleteIV.setVisibility(View.GONE);
                emptyRL.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            } else {

                orderDeleteIV.setVisibility(View.VISIBLE);
                emptyRL.setVisibility(View.GONE);
                mCartInfo.addAll(shopCarInfo.getCartInfo());
                mAdapter.notifyDataSetChanged();
            }
        } else if ("80005".equals(content)) { // 获取购物车数据为空
            mCartInfo.clear();
            mAdapter.notifyDataSetChanged();
            orderDeleteIV.setVisibility(View.GONE);
            emptyRL.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.showToast(getActivity(), "请检查您的网络");
        }
    }

    /**
     * 选中对应的商品
     *
     * @param orderStatusTV 显示选中状态的控件
     * @param childPosition
     * @param groupPosition
     */
    private void changeProductCheckStatus(final TextView orderStatusTV, final int childPosition, final int groupPosition) {
        // Toggles one item's checked flag on the server, then mirrors the change locally. The item
        // is captured before the request, so the callback updates that same object.
        final ShopCarInfo.CartInfoEntity.ShopCartInfoEntity shopCartInfoEntity = mCartInfo.get(groupPosition).getShopCartInfo().get(childPosition);

        final String cartID = shopCartInfoEntity.getCartID();

        Map<String, String> map = new HashMap<String, String>();
        map.put("ACTION", "ModState");
        // Sends the opposite of the current flag: "1" becomes "0", and any other value becomes
        // "1".
        map.put("Checked", shopCartInfoEntity.getChecked().equals("1") ? "0" : "1");
        map.put("CartID", cartID);
        map.put("ShopID", mCartInfo.get(groupPosition).getShopID());
        map.put("MemberID", SPUtil.getSharedStringData("member_id",""));

        OkHttpClientManager.postAsyn("http://shop-api.example/app/shop/shopCart.php", map, new RequestResultCallBack<String>(getActivity(), false) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);

                ToastUtil.showToast(getActivity(), "请检查您的网络");
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                // A null response is dropped without a message; unparsable JSON reaches the catch
                // and shows the network toast.
                if (response != null) {
                    try {
                        JSONObject object = new JSONObject(response);

                        String content = object.optString("content");

                        // On this code the group total is replaced by the server's SumPrice and
                        // the flag is flipped locally. For example, an item at "0" is sent "1";
                        // here isCheck is true, so the indicator becomes enabled and the item is
                        // stored as "1". Any other code leaves local state unchanged.
                        if ("80002".equals(content)) {
                            String sumprice = object.optString("SumPrice");
                            mCartInfo.get(groupPosition).setCartSumPrice(sumprice);
                            boolean isCheck = !shopCartInfoEntity.getChecked().equals("1");

                            // The enabled state of the status view acts as the check mark, enabled
                            // meaning checked, the same way getChildView binds it.
                            orderStatusTV.setEnabled(isCheck);

                            ToastUtil.showToast(getActivity(), "您已经" + (isCheck ? "成功" : "取消") + "选中该商品！");

                            shopCartInfoEntity.setChecked(isCheck ? "1" : "0");

                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(getActivity(), "请检查您的网络");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(getActivity(), "请检查您的网络");
                    }
                }
            }
        });
    }

    /**
     * Opens the clicked shop's home screen with its shop ID. Returning true consumes the click, so
     * groups never collapse and their rows stay visible.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (mCartInfo != null && mCartInfo.size() > 0) {

            Intent intent = new Intent(getActivity(), MarketHomeActivity.class);

            intent.putExtra("shop_id", mCartInfo.get(groupPosition).getShopID());

            startActivity(intent);
        }
        return true;
    }

    /**
     * 下拉刷新以及上拉加载
     */
    private class MyRefreshListener implements PullToRefreshLayout.OnRefreshListener {

        /**
         * Pull-down ends the refresh animation after 3000 ms without fetching anything; the cart
         * itself reloads in onResume.
         */
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            UIUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    pullToRefreshLayout.refreshFinish(0);
                }
            }, 3000);
        }

        /**
         * Pull-up does the same, calling loadmoreFinish after 3000 ms without loading more items.
         */
        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 千万别忘了告诉控件加载完毕了哦！
            UIUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshLayout.loadmoreFinish(0);

                }
            }, 3000);
        }
    }

    /**
     * Any RESULT_OK, whichever screen returned it, reloads the addresses so that mAddr and mAddrID
     * follow a new or changed address. The request code isn't checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            loadDefaultAddr();
        }
    }

    /**
     * Shows a delivery-range warning. Its change-address button starts the selector without a
     * request code, so onActivityResult doesn't run for it; the address reloads through onResume
     * when the fragment is shown again.
     */
    public void showSendWarn(String warnContent) {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());

        builder.setTitle("配送声明");
        builder.setMessage(warnContent);

        builder.setNegativeButton("更改地址", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(getActivity(), AddrSelectActivity.class));
            }
        });

        builder.create().show();
    }

    /**
     * 获取支付页面的数据
     *
     * @return
     */
    private Intent getPayIntent(int groupPosition) {
        // Builds the checkout intent from the group's shop ID and name plus mAddrID, which the pay
        // button has already checked is not null.
        Intent intent = new Intent(UIUtils.getContext(), OrderSubmitActivity.class);
        intent.putExtra("shop_id", mCartInfo.get(groupPosition).getShopID());
        intent.putExtra("shop_name", mCartInfo.get(groupPosition).getShopName());
        intent.putExtra("addr_id", mAddrID);
        return intent;
    }

    /**
     * Adapter over mCartInfo. Each group is a shop header, and its children are the shop's items
     * followed by one settlement row.
     */
    private class ShopCarAdapter extends BaseExpandableListAdapter {
        /**
         * These two values are the view type indices returned by getChildType, so they must stay
         * between 0 and getChildTypeCount() - 1.
         */
        private static final int ORDER_TAG = 0;
        private static final int SETTLE_TAG = 1;
        /**
         * Direction flags passed to changeCount; they are not view types.
         */
        private static final int MINUS_TAG = 2;
        private static final int ADD_TAG = 3;

        private int count = 1;

        @Override
        public int getGroupCount() {
            return mCartInfo.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            // A group position past the list end has no children.
            if (groupPosition >= mCartInfo.size()) {
                return 0;
            }
            // Adds one child for the settlement row: a shop with 3 items has 4 children, and index
            // 3 is the settle row. A null item list gives 0 children, so no settle row is shown
            // either.
            return mCartInfo.get(groupPosition).getShopCartInfo() == null ? 0 : mCartInfo.get(groupPosition).getShopCartInfo().size() + 1;
        }

        @Override
        public Object getGroup(int groupPosition) {

            return groupPosition >= mCartInfo.size() ? null : mCartInfo.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The settle row has no data item, so the last child returns null; other positions
            // return the matching item.
            return childPosition == getChildrenCount(groupPosition) - 1 ? null : (mCartInfo.get(groupPosition) == null ? null :
                    (
                            mCartInfo.get(groupPosition).getShopCartInfo() == null ? null : mCartInfo.get(groupPosition).getShopCartInfo().get(childPosition))
            );

        }

        /**
         * Positions double as IDs. hasStableIds returns false because positions shift whenever the
         * list changes.
         */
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
            return false;
        }

        private class ParentHolder {
            TextView shopNameTV;

            public ParentHolder(View convertView) {
                shopNameTV = (TextView) convertView.findViewById(R.id.tv_shop_name);
            }
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ParentHolder parentHolder;

            // A recycled header view already carries its holder in the tag; only the shop name is
            // rebound.
            if (convertView == null) {
                convertView = UIUtils.inflate(R.layout.lv_car_shop_item);
                parentHolder = new ParentHolder(convertView);

                convertView.setTag(parentHolder);
            } else {
                parentHolder = (ParentHolder) convertView.getTag();
            }

            parentHolder.shopNameTV.setText(mCartInfo.get(groupPosition).getShopName());

            return convertView;
        }

        /**
         * There are two child layouts. The list recycles views per type, which is why getChildView
         * can cast a recycled view's tag to the holder for that type.
         */
        @Override
        public int getChildTypeCount() {
            return 2;
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            // The last child is the settlement row. With 4 children, child 3 is SETTLE_TAG and
            // children 0 to 2 are ORDER_TAG.
            return childPosition == getChildrenCount(groupPosition) - 1 ? SETTLE_TAG : ORDER_TAG;
        }

        /**
         * Holder for an item row. orderCheckStatusTV shows the checked state through its enabled
         * flag, and orderCheckTV is the clickable toggle.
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
         * Holder for a settlement row: the select-all toggle and its indicator, the shop total and
         * the pay button.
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

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Only the holder matching this row's type gets set; the other stays null.
            SettleHolder settleHolder = null;
            OrderHolder orderHolder = null;

            int type = getChildType(groupPosition, childPosition);
            // A new view is inflated for its type and its holder is stored as the tag. A recycled
            // view already carries the matching holder.
            if (convertView == null) {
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
                    default:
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
                    default:
                        break;
                }
            }

            switch (type) {
                case ORDER_TAG:
                    // childPosition is always below the item count here, because the last position
                    // is routed to SETTLE_TAG.
                    final ShopCarInfo.CartInfoEntity.ShopCartInfoEntity shopCartInfoEntity = mCartInfo.get(groupPosition).getShopCartInfo().get(childPosition);

                    // Only the exact string "1" counts as checked.
                    boolean isCheck = shopCartInfoEntity.getChecked().equals("1");
                    orderHolder.orderCheckStatusTV.setEnabled(isCheck);
                    // 刷新图片
                    String imgUrl = "http://shop-api.example" + shopCartInfoEntity.getImg();


                    // If the view last showed a different URL, or none, the placeholder is set
                    // first, so a recycled row doesn't show the previous product's image while the
                    // new one loads. The URL is then stored in the tag for the next comparison.
                    if (orderHolder.productLogoIV.getTag() == null || !imgUrl.equals(orderHolder.productLogoIV.getTag())) {
                        orderHolder.productLogoIV.setImageResource(R.drawable.img_load_default);
                    }

                    ImageLoader.getInstance().displayImage(imgUrl, orderHolder.productLogoIV, ImageLoaderUtils.getOption());

                    orderHolder.productLogoIV.setTag(imgUrl);

                    orderHolder.productNameTV.setText(shopCartInfoEntity.getName());
                    // The price string is parsed as a double and rounded by PriceUtils;
                    // parseDouble throws NumberFormatException on a non-numeric price.
                    orderHolder.productPriceTV.setText("￥" + PriceUtils.round(Double.parseDouble(shopCartInfoEntity.getPrice())));
                    orderHolder.productCountTV.setText(shopCartInfoEntity.getGoodsNum());

                    // The toggle carries the status view in its tag; its click handler reads that
                    // tag and passes the view to changeProductCheckStatus to update.
                    orderHolder.orderCheckTV.setTag(orderHolder.orderCheckStatusTV);

                    // Listeners are set again on every bind because a recycled row may now stand
                    // for another position.
                    orderHolder.addCountIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeCount(ADD_TAG, groupPosition, childPosition);
                        }
                    });
                    // 减少产品数量
                    orderHolder.minusCountIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeCount(MINUS_TAG, groupPosition, childPosition);
                        }
                    });

                    // The final copy lets the anonymous listener read the holder.
                    final OrderHolder finalOrderHolder = orderHolder;
                    orderHolder.orderCheckTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeProductCheckStatus((TextView) finalOrderHolder.orderCheckTV.getTag(), childPosition, groupPosition);
                        }
                    });
                    break;
                case SETTLE_TAG:
                    // The shop total comes from CartSumPrice, which the check, select-all and
                    // count callbacks replace with the server's SumPrice.
                    settleHolder.allPriceTV.setText("￥" + PriceUtils.round(Double.parseDouble(mCartInfo.get(groupPosition).getCartSumPrice())));

                    // The indicator ends enabled only if every item is "1"; the first unchecked
                    // item disables it and stops the loop. Items [1, 1, 0] leave it disabled, [1,
                    // 1] leave it enabled, and with no items the loop doesn't run and the recycled
                    // view keeps its state.
                    for (int i = 0; i < mCartInfo.get(groupPosition).getShopCartInfo().size(); i++) {
                        if (!mCartInfo.get(groupPosition).getShopCartInfo().get(i).getChecked().equals("1")) {
                            settleHolder.checkAllStatusTV.setEnabled(false);
                            break;
                        } else {
                            settleHolder.checkAllStatusTV.setEnabled(true);
                        }
                    }

                    // 购物车的结算按钮
                    settleHolder.goPayBTN.setOnClickListener(new View.OnClickListener() {
                        // Checks run in this order: an address exists, at least one item is
                        // checked, mAddrID is known, then the distance. The first check that fails
                        // opens address creation, shows a toast or shows a warning, and checkout
                        // doesn't open.
                        @Override
                        public void onClick(View v) {
                            // 如果当前还么有默认收货地址，就显示创建地址
                            if (mAddr == null || mAddr.size() == 0) {
                                // 使用带结果码的請求码
                                startActivityForResult(getAddrCreateIntent(), 1);

                                return;
                            }

                            // 先判断是否有选中的商品
                            boolean isCheck = false;

                            // Scans all items; a single "1" is enough to allow checkout.
                            for (int i = 0; i < mCartInfo.get(groupPosition).getShopCartInfo().size(); i++) {
                                if (mCartInfo.get(groupPosition).getShopCartInfo().get(i).getChecked().equals("1")) {
                                    isCheck = true;
                                }
                            }


                            if (!isCheck) {
                                ToastUtil.showToast(UIUtils.getContext(), "请选择商品");
                            } else {
                                // 如果当前没有获取到收获地址
                                if (mAddrID == null) {
                                    ToastUtil.showToast(UIUtils.getContext(), "没有获取到收货地址");

                                    return;
                                } else {
                                    // 进行支付
                                    // 判断距离是否在指定范围内


                                    String shopLng = mCartInfo.get(groupPosition).getPointX();
                                    // The shop's coordinates come from the group, and the address
                                    // coordinates from mAddr's first entry, the same entry mAddrID
                                    // came from. If any of the four is empty, the distance check
                                    // is skipped and the general range warning is shown instead of
                                    // checkout.
                                    String shopLat = mCartInfo.get(groupPosition).getPointY();
                                    String addrLng = mAddr.get(0).getPointX();
                                    String addrLat = mAddr.get(0).getPointY();
                                    if (StringUtil.isEmpty(shopLng) || StringUtil.isEmpty(shopLat)
                                            || StringUtil.isEmpty(addrLng) || StringUtil.isEmpty(addrLat)){
                                        showSendWarn("亲，我们的客户只接受两公里的配送范围，当超出距离时，可能不会进行配送，希望谅解。");
                                    } else {

                                        // Arguments are passed as shop X, shop Y, address X,
                                        // address Y; parseDouble throws on a non-numeric
                                        // coordinate.
                                        Double distance = MapDistance.getDistance(Double.parseDouble(shopLng), Double.parseDouble(shopLat), Double.parseDouble(addrLng), Double.parseDouble(addrLat));


                                        // For example, 3500 is above 2000, so the warning shows
                                        // (int)(3500 / 1000) = 3 km; 1800 goes straight to
                                        // checkout. Exactly 2000 still passes.
                                        if (distance > DISTANCE) {
                                            showSendWarn("您的收货地址和下单的超市相距" + ((int) (distance / 1000)) + "公里，建议您切换地址。");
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
                            // An enabled indicator means every item is checked, so the click
                            // deselects all; otherwise it selects all.
                            boolean isCheckAll = finalSettleHolder.checkAllStatusTV.isEnabled();
                            checkAll(groupPosition, isCheckAll, finalSettleHolder.checkAllStatusTV);
                        }
                    });
                    break;
                default:
                    break;
            }

            return convertView;
        }

        /**
         * Sets every item of one shop to checked or unchecked on the server. checkAll is the
         * current all-checked state, and the request sends its opposite: true sends "0", false
         * sends "1".
         */
        private void checkAll(final int groupPosition, final boolean checkAll, final TextView checkAllStatusTV) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("ACTION", "ModAllShopState");
            map.put("Checked", checkAll ? "0" : "1");
            map.put("ShopID", mCartInfo.get(groupPosition).getShopID());
            map.put("MemberID", SPUtil.getSharedStringData("member_id",""));

            OkHttpClientManager.postAsyn("http://shop-api.example/app/shop/shopCart.php", map, new RequestResultCallBack<String>(getActivity(), true) {
                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    ToastUtil.showToast(getActivity(), "请检查您的网络");
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);

                    if (response != null) {
                        try {
                            JSONObject object = new JSONObject(response);

                            String content = object.optString("content");

                            // On this code the indicator, the shop total and every item's flag
                            // follow the new state; for example, checkAll false marks all items
                            // "1" and enables the indicator. Any other code leaves local state as
                            // it was.
                            if ("80009".equals(content)) {
                                checkAllStatusTV.setEnabled(!checkAll);
                                String sumprice = object.optString("SumPrice");
                                mCartInfo.get(groupPosition).setCartSumPrice(sumprice);
                                for (int i = 0; i < mCartInfo.get(groupPosition).getShopCartInfo().size(); i++) {
                                    mCartInfo.get(groupPosition).getShopCartInfo().get(i).setChecked(!checkAll ? "1" : "0");
                                }
                                ToastUtil.showToast(getActivity(), "您已经" + (!checkAll ? "选择" : "取消") + "全部商品！");

                                mAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showToast(getActivity(), "请检查您的网络");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast(getActivity(), "请检查您的网络");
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
         * Expands every group before redrawing, so each shop's items and settle row stay visible
         * after any data change; onGroupClick keeps groups from collapsing.
         */
        @Override
        public void notifyDataSetChanged() {

            for (int i = 0; i < getGroupCount(); i++) {
                carShopLV.expandGroup(i);
            }

            super.notifyDataSetChanged();
        }

        /**
         * 用于实现添加和减少数量
         *
         * @param tag           添加还是减少数量
         * @param groupPosition
         * @param childPosition
         */
        private void changeCount(int tag, final int groupPosition, final int childPosition) {

            // Computes the new quantity locally and posts it. The local count changes only after
            // the server confirms.
            final ShopCarInfo.CartInfoEntity.ShopCartInfoEntity shopCartInfoEntity = mCartInfo.get(groupPosition).getShopCartInfo().get(childPosition);

            int goodsNum;

            // A stored "2" becomes 3 on add and 1 on minus; Integer.parseInt throws on a
            // non-numeric count.
            if (tag == ADD_TAG) {
                goodsNum = Integer.parseInt(shopCartInfoEntity.getGoodsNum()) + 1;
            } else {
                goodsNum = Integer.parseInt(shopCartInfoEntity.getGoodsNum()) - 1;
            }

            // A result of 0 or less is refused before any request is sent. At "1", minus gives 0
            // and only the toast is shown.
            if (goodsNum <= 0) {
                ToastUtil.showToast(UIUtils.getContext(), "数量不能低于1件");
                return;
            }

            Map<String, String> map = new HashMap<String, String>();
            map.put("ACTION", "ModCartNum");
            map.put("CartID", shopCartInfoEntity.getCartID());
            map.put("MemberID", SPUtil.getSharedStringData("member_id", ""));
            map.put("ShopID", shopCartInfoEntity.getShopID());
            map.put("GoodsNum", goodsNum + "");
            // Sends the line total computed here, for example 3 × 12.5 gives "37.5". The group
            // total shown afterwards comes from the server's SumPrice in the response, not from
            // this value.
            map.put("SumPrice", goodsNum * Double.parseDouble(shopCartInfoEntity.getPrice()) + "");

            final int finalGoodsNum = goodsNum;
            OkHttpClientManager.postAsyn("http://shop-api.example/app/shop/shopCart.php", map, new RequestResultCallBack<String>(getActivity(), true) {
                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    ToastUtil.showToast(getActivity(), "请检查您的网络");
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);

                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String content = jsonObject.optString("content");

                            // On this code the shop total and the item's count are updated. The
                            // adapter is redrawn whether or not the code matched.
                            if ("80011".equals(content)) {
                                mCartInfo.get(groupPosition).setCartSumPrice(jsonObject.optString("SumPrice"));

                                shopCartInfoEntity.setGoodsNum(finalGoodsNum + "");
                            } else {
                                ToastUtil.showToast(getActivity(), "请检查您的网络");
                            }

                            mAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast(getActivity(), "请检查您的网络");
                        }
                    }
                }
            });
        }

    }
}
