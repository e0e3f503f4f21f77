/*
 * Shows the logged-in member's orders as a list that stays expanded. Each group row is one order,
 * showing its shop name and state text. Below it come one child row per ordered product and a
 * final summary row with the total and a link to the order's detail screen. Orders are fetched 20
 * per page by an async POST: a pull-down refresh asks for page 1 and replaces the list, while
 * pull-up loading asks for the next page and appends to it. The fragment and its adapter share one
 * list instance, so every update is made in place and followed by notifyDataSetChanged, which also
 * re-expands every group. With no member logged in, a panel with a login link is shown instead and
 * no request is sent.
 */
package ellalix.mjn.tianshengclient.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.LoginActivity;
import ellalix.mjn.tianshengclient.OrderDetailActivity;
import ellalix.mjn.tianshengclient.R;
import ellalix.mjn.tianshengclient.domain.OrderListInfo;
import ellalix.mjn.tianshengclient.pullableview.PullToRefreshLayout;
import ellalix.mjn.tianshengclient.utils.ImageLoaderUtils;
import ellalix.mjn.tianshengclient.utils.LoginUtils;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.PriceUtils;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.SPUtil;
import ellalix.mjn.tianshengclient.utils.ToastUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;
import ellalix.mjn.tianshengclient.view.LoadingPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单的fragment
 */
public class OrderFragment extends BaseFragment implements View.OnClickListener {

    private static final String WECHAT_PAY = "1";
    private static final String ALI_PAY = "2";
    private static final String COME_PAY = "3";
    /**
     * Order state codes, matched against the state string of each order in getGroupView to choose
     * the status text.
     */
    private static final String ORDER_CANCEL = "0";
    private static final String ORDER_SUBMIT = "1";
    private static final String ORDER_PAY = "2";
    private static final String ORDER_SEND = "3";
    private static final String ORDER_DONE = "4";
    private ExpandableListView orderLV;
    /**
     * The same instance is handed to OrderAdapter, so loadOrderList must clear or append to this
     * list rather than replace it, or the adapter would keep showing the old list.
     */
    private List<OrderListInfo.OrderListEntity> mOrderListEntities = new ArrayList<>();
    private OrderAdapter mAdapter;
    private RelativeLayout errorRL;
    private TextView loginNowTV;
    private PullToRefreshLayout refreshLayout;
    private static String ORDER_STATUS = ORDER_SUBMIT;
    /**
     * Number of the last page requested, counted from 1; it is 0 until the first request.
     */
    private int pagenum = 0;
    /**
     * Passed to loadOrderList to choose between replacing the list from page 1 (REFRESH_TAG) and
     * appending the next page (LOAD_TAG).
     */
    private static final int REFRESH_TAG = 0;
    private static final int LOAD_TAG = 1;

    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.SUCCEED;
    }

    @Override
    protected View createLoadedView() {
        // The fields found here are used by loadDataFromNet and onResume, which therefore must not
        // touch them before this method has run.
        View view = UIUtils.inflate(R.layout.fragment_order);
        orderLV = (ExpandableListView) view.findViewById(R.id.lv_order);
        errorRL = (RelativeLayout) view.findViewById(R.id.rl_error);
        loginNowTV = (TextView) view.findViewById(R.id.tv_login_now);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new MyRefreshListener());
        loginNowTV.setOnClickListener(this);
        orderLV.setGroupIndicator(null);
        // Returning true consumes every group tap, so a user cannot collapse an order and hide its
        // products and summary row.
        orderLV.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            /**
             * @param parent        The ExpandableListConnector where the click happened
             * @param v             The view within the expandable list/ListView that was clicked
             * @param groupPosition The group position that was clicked
             * @param id            The row id of the group that was clicked
             * @return True if the click was handled
             */
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        mAdapter = new OrderAdapter(mOrderListEntities);
        orderLV.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void loadDataFromNet(Activity activity) {
        // The login panel and the request use the same check, so the panel is hidden exactly when
        // a refresh is started.
        errorRL.setVisibility(LoginUtils.isLogin() ? View.GONE : View.VISIBLE);
        if (LoginUtils.isLogin()) {
            loadOrderList(REFRESH_TAG);
        }
    }

    private void loadOrderList(final int tag) {
        // A refresh always restarts at page 1. A load moves one page on: after a refresh (page 1),
        // two successful loads request pages 2 and 3.
        pagenum = (tag == REFRESH_TAG ? 1 : pagenum + 1);
        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "orderList");
        // The member id is read from shared preferences; if none is stored, an empty string is
        // sent.
        map.put("MemberID", SPUtil.getSharedStringData("member_id", ""));
        map.put("page", pagenum + "");
        map.put("pageSize", "20");
        OkHttpClientManager.postAsyn("http://shop.example/app/shop/Order.php", map, new RequestResultCallBack<OrderListInfo>(getActivity(),true) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                ToastUtil.showToast(getActivity(), "请检查您的网络");
                if (tag == LOAD_TAG) pagenum--; // 这一页没有取到，下次再取
                // Ends the pending refresh or load with result 1, the code used on failure here;
                // the success path passes 0.
                refreshLayout.refreshFinish(1);
            }

            @Override
            public void onResponse(OrderListInfo response) {
                super.onResponse(response);
                if (response != null) {
                    // Only the content code "90020" changes the list. "90021" leaves the list as
                    // it is without a toast, and any other code shows the network hint.
                    if ("90020".equals(response.getContent())) {
                        if (tag == REFRESH_TAG) {
                            // Clearing before adding keeps the list from holding page 1 twice
                            // after repeated refreshes.
                            mOrderListEntities.clear();
                            mOrderListEntities.addAll(response.getOrderList());
                        } else {
                            // Appends the new page's orders after those already shown, in the
                            // order the server sent them.
                            for (OrderListInfo.OrderListEntity orderListEntity : response.getOrderList()) {
                                mOrderListEntities.add(orderListEntity);
                            }
                        }
                        // Calls the adapter's override, which redraws the list and then expands
                        // every group, the new ones included.
                        mAdapter.notifyDataSetChanged();
                    } else if (!"90021".equals(response.getContent())) {
                        ToastUtil.showToast(getActivity(), "请检查您的网络");
                    }
                    refreshLayout.refreshFinish(0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == loginNowTV) {
            UIUtils.startActivity(getLoginIntent());
        }
    }

    private Intent getLoginIntent() {
        return new Intent(UIUtils.getContext(), LoginActivity.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run before createLoadedView has built the views, so a null panel means
        // there is nothing to update yet.
        if (errorRL != null) {
            if (LoginUtils.isLogin()) {
                errorRL.setVisibility(View.GONE);
                // Coming back from the login screen lands here, so the list is refreshed from page
                // 1 each time the fragment resumes while logged in.
                loadDataFromNet(getActivity());
            } else {
                errorRL.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Lays each order out as a group whose children are its product rows plus one summary row at
     * the end.
     */
    private class OrderAdapter extends BaseExpandableListAdapter {

        private static final int ORDER_TAG = 0;
        private static final int SETTLE_TAG = 1;
        private List<OrderListInfo.OrderListEntity> orderListEntities;

        public OrderAdapter(List<OrderListInfo.OrderListEntity> orderListEntities) {
            this.orderListEntities = orderListEntities;
        }

        @Override
        public int getGroupCount() {
            return orderListEntities.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Counts the products of the order plus one summary row, and gives 0 if the group
            // position, the order info or the product list is missing. For example, an order with
            // 3 products has 4 children: positions 0 to 2 are products and 3 is the summary.
            return (orderListEntities == null || orderListEntities.size() == 0) ? 0 : (groupPosition >= orderListEntities.size()) ? 0 : orderListEntities.get(groupPosition).getOrderinfo() == null ? 0 : orderListEntities.get(groupPosition).getOrderinfo().getOrderDetailInfo() == null ? 0 : orderListEntities.get(groupPosition).getOrderinfo().getOrderDetailInfo().size() + 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return orderListEntities.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The last child position is the summary row, which has no product behind it, so it
            // yields null like any position past the product list.
            return childPosition == getChildrenCount(groupPosition) - 1 ? null : orderListEntities.get(groupPosition).getOrderinfo() == null ? null : orderListEntities.get(groupPosition).getOrderinfo().getOrderDetailInfo() == null ? null : childPosition >= orderListEntities.get(groupPosition).getOrderinfo().getOrderDetailInfo().size() ? null : orderListEntities.get(groupPosition).getOrderinfo().getOrderDetailInfo().get(childPosition);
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
            return false;
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            // Only the last child is the summary row. Declaring it as a separate view type (two in
            // total) makes the list hand back recycled views of the matching layout, so the holder
            // casts in getChildView hold.
            return childPosition == getChildrenCount(groupPosition) - 1 ? SETTLE_TAG : ORDER_TAG;
        }

        @Override
        public int getChildTypeCount() {
            return 2;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ParentHolder parentHolder;
            if (convertView == null) {
                convertView = UIUtils.inflate(R.layout.lv_car_shop_item);
                parentHolder = new ParentHolder(convertView);
                convertView.setTag(parentHolder);
            } else {
                parentHolder = (ParentHolder) convertView.getTag();
            }
            // Assumes every order in the list carries its order info.
            parentHolder.shopNameTV.setText(orderListEntities.get(groupPosition).getOrderinfo().getShopName());
            String status = "";
            // A state matching none of the five codes leaves the status text empty.
            switch (orderListEntities.get(groupPosition).getOrderinfo().getState()) {
                case ORDER_SUBMIT:
                    status = "已提交";
                    break;
                case ORDER_PAY:
                    status = "已支付";
                    break;
                case ORDER_SEND:
                    status = "配送中";
                    break;
                case ORDER_DONE:
                    status = "订单已完成";
                    break;
                case ORDER_CANCEL:
                    status = "订单已取消";
                    break;
            }
            parentHolder.orderStatusTV.setText(status);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            int type = getChildType(groupPosition, childPosition);
            OrderHolder orderHolder = null;
            SettleHolder settleHolder = null;
            // A fresh view is inflated from the layout for its type and gets a holder of that type
            // as its tag. A recycled view already carries the matching holder, because the view
            // types keep the layouts apart.
            if (convertView == null) {
                switch (type) {
                    case SETTLE_TAG:
                        convertView = UIUtils.inflate(R.layout.lv_order_child_settle_item);
                        settleHolder = new SettleHolder(convertView);
                        convertView.setTag(settleHolder);
                        break;
                    case ORDER_TAG:
                        convertView = UIUtils.inflate(R.layout.lv_order_child_list_item);
                        orderHolder = new OrderHolder(convertView);
                        convertView.setTag(orderHolder);
                        break;
                }
            } else {
                switch (type) {
                    case SETTLE_TAG:
                        settleHolder = (SettleHolder) convertView.getTag();
                        break;
                    case ORDER_TAG:
                        orderHolder = (OrderHolder) convertView.getTag();
                        break;
                }
            }
            switch (type) {
                case SETTLE_TAG:
                    final OrderListInfo.OrderListEntity.OrderinfoEntity orderinfo = orderListEntities.get(groupPosition).getOrderinfo();
                    // Total = shipping + goods sum, both parsed from strings and passed through
                    // PriceUtils.round. For example, sendPrice "5" and sumPrice "20" give 合计 ￥25.0
                    // before rounding, plus the separate shipping part ￥5.0.
                    settleHolder.orderInfoTV.setText("合计 ￥" + PriceUtils.round(Double.parseDouble(orderinfo.getSendPrice()) + Double.parseDouble(orderinfo.getSumPrice())) + " (含运费 ￥" + PriceUtils.round(Double.parseDouble(orderinfo.getSendPrice())) + ")");
                    // A new listener is set each time this row is bound, so a recycled summary
                    // view always opens the order it currently shows.
                    settleHolder.lookOrderTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIUtils.startActivity(getOrderDetailIntent(orderinfo.getOrderCode(),orderinfo.getShopID()));
                        }
                    });
                    break;
                case ORDER_TAG:
                    OrderListInfo.OrderListEntity.OrderinfoEntity.OrderDetailInfoEntity orderDetailInfoEntity = orderListEntities.get(groupPosition).getOrderinfo().getOrderDetailInfo().get(childPosition);
                    orderHolder.productNameTV.setText(orderDetailInfoEntity.getName());
                    orderHolder.productCountTV.setText("×" + orderDetailInfoEntity.getGoodsNum());
                    orderHolder.productPriceTV.setText("￥" + PriceUtils.round(Double.parseDouble(orderDetailInfoEntity.getPrice())));
                    // The image path from the server is joined onto the shop host to form the full
                    // URL.
                    ImageLoader.getInstance().displayImage("http://shop.example" + orderDetailInfoEntity.getImg(), orderHolder.productLogoIV, ImageLoaderUtils.getOption());
                    break;
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        private class ParentHolder {
            TextView shopNameTV, orderStatusTV;

            public ParentHolder(View view) {
                shopNameTV = (TextView) view.findViewById(R.id.tv_shop_name);
                orderStatusTV = (TextView) view.findViewById(R.id.tv_order_status);
            }
        }

        private class SettleHolder {
            TextView lookOrderTV, orderInfoTV;

            public SettleHolder(View convertView) {
                lookOrderTV = (TextView) convertView.findViewById(R.id.tv_look_order);
                orderInfoTV = (TextView) convertView.findViewById(R.id.tv_order_info);
            }
        }

        private class OrderHolder {
            TextView productNameTV, productCountTV, productPriceTV;
            ImageView productLogoIV;

            public OrderHolder(View convertView) {
                productCountTV = (TextView) convertView.findViewById(R.id.tv_product_count);
                productNameTV = (TextView) convertView.findViewById(R.id.tv_product_name);
                productPriceTV = (TextView) convertView.findViewById(R.id.tv_product_price);
                productLogoIV = (ImageView) convertView.findViewById(R.id.iv_product_logo);
            }
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Expanding every group after each data change keeps the product and summary rows
            // visible; together with the consumed group clicks, the list never shows a collapsed
            // order.
            for (int i = 0; i < getGroupCount(); i++) {
                orderLV.expandGroup(i);
            }
        }
    }

    /**
     * Builds the intent for the detail screen, carrying the order code and shop id under the keys
     * order_id and shop_id.
     */
    private Intent getOrderDetailIntent(String orderID,String shopId) {
        Intent intent = new Intent(UIUtils.getContext(), OrderDetailActivity.class);
        intent.putExtra("order_id", orderID);
        intent.putExtra("shop_id", shopId);
        return intent;
    }
    /**
     * Connects the pull layout's two gestures to loadOrderList: pull-down refreshes from page 1
     * and pull-up loads the next page.
     */
    private class MyRefreshListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            loadOrderList(REFRESH_TAG);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            loadOrderList(LOAD_TAG);
        }
    }
}
