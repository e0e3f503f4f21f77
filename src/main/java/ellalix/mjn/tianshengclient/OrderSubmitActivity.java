/*
 * Shows the cart for one shop before checkout and submits it as an order. initView builds the list
 * with a header and a footer: the header holds the shop name and the payment-method RadioGroup,
 * and the footer names the shop. initData then reads shop and address ids from the launching
 * Intent and loads the cart from the server; the response fills the labels and sets the adapter.
 * Tapping submit posts the cart total, payment type, address and fee, and on success opens the
 * order-detail screen for the returned order code.
 */
package ellalix.mjn.tianshengclient;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.domain.OrderSubmitInfo;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.PriceUtils;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.SPUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSubmitActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	private static final int ALI_PAY = 2;
	private static final int COME_PAY = 3;
	private static final int WECHAT_PAY = 1;
	/**
	 * Static, so the last chosen payment type is shared across instances. It starts as ALI_PAY and
	 * is overwritten in submitOrder.
	 */
	private static int PAY_TYPE = ALI_PAY;
	private String shopID;
	private TextView shopNameTV;
	private OrderSubmitInfo.CartInfoEntity cartInfo;
	private ListView orderDetailLV;
	private RadioGroup payWayRG;
	private int preCheckedRadioButtonID;
	private TextView orderTotalCountTV, orderFromTV;
	private TextView orderSubmitTV;
	private String shopName;
	private String addrID;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_order_submit);

		findViewById(R.id.iv_back).setOnClickListener(this);
		orderDetailLV = (ListView) findViewById(R.id.lv_order_detail);
		orderTotalCountTV = (TextView) findViewById(R.id.tv_order_total_count);
		orderSubmitTV = (TextView) findViewById(R.id.tv_order_submit);
		orderSubmitTV.setOnClickListener(this);
		// Header and footer are attached here, before any adapter is set in the network callback.
		orderDetailLV.addHeaderView(initHeadView());
		orderDetailLV.addFooterView(initFootView());
	}

	private View initFootView() {
		View footerView = LayoutInflater.from(this).inflate(
				R.layout.activity_order_submit_footview, null);
		orderFromTV = (TextView) footerView.findViewById(R.id.tv_order_from);
		return footerView;
	}

	private View initHeadView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_order_submit_headview, null);
		payWayRG = (RadioGroup) view.findViewById(R.id.rg_pay_way);
		shopNameTV = (TextView) view.findViewById(R.id.tv_shop_name);
		payWayRG.setOnCheckedChangeListener(this);
		return view;
	}

	@Override
	protected void initData() {

		Intent intent = getIntent();
		shopID = intent.getStringExtra("shop_id");
		shopName = intent.getStringExtra("shop_name");
		addrID = intent.getStringExtra("addr_id");

		loadDataFromNet(shopID, shopName);
		// Relies on payWayRG having been created by initHeadView during initView.
		preCheckedRadioButtonID = payWayRG.getCheckedRadioButtonId();
	}

	private void loadDataFromNet(String shopID, final String shopName) {
		String memberID = SPUtil.getSharedStringData("member_id", "");
		Map<String, String> map = new HashMap<>();
		map.put("ACTION", "GetCartInfoByShopID");
		map.put("ShopID", shopID);
		map.put("ShopName", shopName);
		map.put("MemberID", memberID);

		OkHttpClientManager.postAsyn("http://api.example/app/shop/shopCart.php",
				map, new RequestResultCallBack<OrderSubmitInfo>(this, true) {
					@Override
					public void onError(Request request, Exception e) {
						super.onError(request, e);
						showToast("请检查您的网络");
					}

					@Override
					public void onResponse(OrderSubmitInfo response) {
						super.onResponse(response);
						if (null != response) {
							String content = response.getContent();
							// Only this content code fills cartInfo, the labels and the adapter.
							// Any other code leaves the screen as built, and submitOrder returns
							// early because cartInfo is still null.
							if ("80009".equals(content)) {
								cartInfo = response.getCartInfo();
								shopNameTV.setText(shopName);
								orderFromTV.setText("本单由 " + shopName + " 提供");
								// The payable total is the cart sum plus the delivery fee; for
								// example, "30" and 5 give 35 before rounding.
								orderTotalCountTV.setText("应付总金额："
										+ PriceUtils.round(Double
												.parseDouble(cartInfo
														.getCartSumPrice())
												+ cartInfo.getSendPrice())
										+ "元");
								orderDetailLV
										.setAdapter(new OrderProductListAdapter(
												cartInfo));
							}
						}
					}
				});
	}

	/**
	 * 提交订单
	 */
	private void submitOrder() {
		if (null == cartInfo) return; // 购物车还没有取到
		int checkedRadioButtonId = payWayRG.getCheckedRadioButtonId();
		// If no known button is checked, no case matches and PAY_TYPE keeps whatever value it
		// already held.
		switch (checkedRadioButtonId) {
		case R.id.rb_pay_wechat:
			PAY_TYPE = WECHAT_PAY;
			break;
		case R.id.rb_pay_alipay:
			PAY_TYPE = ALI_PAY;
			break;
		case R.id.rb_pay_topay:
			PAY_TYPE = COME_PAY;
			break;
		}
		Map<String, String> map = new HashMap<>();
		map.put("ACTION", "add");
		map.put("ShopID", shopID);
		map.put("MemberID", SPUtil.getSharedStringData("member_id", ""));
		// Passing the sum through Double changes its text; for example, "30" is sent as "30.0".
		// The delivery fee goes in its own field and is not added to SumPrice.
		map.put("SumPrice", "" + Double.parseDouble(cartInfo.getCartSumPrice()));
		map.put("PayType", "" + PAY_TYPE);
		map.put("AddrID", addrID);
		map.put("sendPrice", cartInfo.getSendPrice() + "");

		// The request runs asynchronously, and the callback parses the raw string response as JSON
		// itself.
		OkHttpClientManager.postAsyn("http://api.example/app/shop/Order.php",
				map, new RequestResultCallBack<String>(this, true) {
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
								// The success code opens the detail screen with the returned
								// OrderCode, and the failure code shows a retry toast. Any other
								// content is ignored.
								if ("90011".equals(content)) {
									String orderID = jsonObject.optString("OrderCode");
									UIUtils.startActivity(getOrderDetailIntent(orderID));
								} else if ("90012".equals(content)) {
									showToast("订单提交失败，请重试");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/** 跳转到详情页面 */
	private Intent getOrderDetailIntent(String orderID) {
		// Built with the application context from UIUtils rather than with this activity.
		Intent intent = new Intent(UIUtils.getContext(),
				OrderDetailActivity.class);
		intent.putExtra("order_id", orderID);
		intent.putExtra("shop_id", shopID);
		return intent;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		if (checkedId == R.id.rb_pay_wechat) {
			preCheckedRadioButtonID = checkedId;
		} else {
			preCheckedRadioButtonID = checkedId;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: {
			finish();
			break;
		}
		// The break after the braces still ends this case.
		case R.id.tv_order_submit: {
			submitOrder();
		}
			break;
		}
	}
}
