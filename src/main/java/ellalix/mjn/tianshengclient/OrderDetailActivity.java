/*
 * Shows one shop order fetched from a server and lets the user pay for it, cancel it or confirm
 * receipt, depending on its pay type and state. initView builds the list with a header and footer
 * and keeps their views; initData registers the pay-result receiver and the WeChat API, reads the
 * order and shop ids from the intent and starts the load. When the load succeeds, parseOrderData
 * stores the order in mOrderDetailEntity and sets labels, step icons and button states; the click
 * handlers read that field. Alipay runs on a worker thread and reports back through mHandler,
 * while WeChat pay first asks the server for signed parameters and then hands them to the WeChat
 * app.
 */
package ellalix.mjn.tianshengclient;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import ellalix.mjn.tianshengclient.alipay.PayPrepare;
import ellalix.mjn.tianshengclient.alipay.PayResult;
import ellalix.mjn.tianshengclient.domain.OrderDetail;
import ellalix.mjn.tianshengclient.domain.OrderDetailEntity;
import ellalix.mjn.tianshengclient.domain.OrderDetailGoods;
import ellalix.mjn.tianshengclient.domain.WXPayDto;
import ellalix.mjn.tianshengclient.utils.DateUtils;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.PriceUtils;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.SPUtil;
import ellalix.mjn.tianshengclient.utils.StringUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Registered for the "PayResultAction" broadcast in initData and unregistered in onDestroy.
	 */
	private MyReceiver broadcast = new MyReceiver();

	private TextView tvSubmitState, tvPayState, tvSendState, tvEndState,
			tvShopName;
	private ListView orderDetailLV;
	private View contactsShopTV, orderPayTV, payStatusTV;
	private TextView cancelOrderTV;
	/**
	 * Each child of orderStatusLL is a LinearLayout for one order step, and enabling that child's
	 * first view lights the step. Index 1 is the pay step, which is hidden for cash on delivery;
	 * index 3 is lit after receipt is confirmed.
	 */
	private LinearLayout orderStatusLL, orderCancleStatusLL;

	private TextView orderCodeTV, orderSubmitTimeTV, orderDoneTimeTV,
			orderReceiverPhoneTV, orderReceiverNameTV, orderPayWayTV,
			orderReceiverAddrTV, shopPhoneTV;
	/**
	 * Order code taken from the "order_id" extra. It is sent as OrderCode when loading and when
	 * cancelling.
	 */
	private String mOrderId;
	private String mShopId;
	/**
	 * Null until a GetOrder response has been parsed, so the contact and pay clicks check it
	 * before use.
	 */
	private OrderDetailEntity mOrderDetailEntity;
	private static final int PAY_TAG = 1;
	/**
	 * Created on the main thread during construction, so this Handler delivers Alipay results to
	 * the UI thread, where parsePayResult may touch views.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case PAY_TAG:
				parsePayResult(msg.obj);
				break;

			default:
				break;
			}
			return true;
		}
	});
	IWXAPI mMsgApi;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_order_detail);
		findViewById(R.id.iv_back).setOnClickListener(this);
		contactsShopTV = findViewById(R.id.tv_contacts_shop);
		contactsShopTV.setOnClickListener(this);
		cancelOrderTV = (TextView) findViewById(R.id.tv_cancel_order);
		cancelOrderTV.setOnClickListener(this);
		orderPayTV = findViewById(R.id.tv_order_pay);
		orderPayTV.setOnClickListener(this);
		orderDetailLV = (ListView) findViewById(R.id.lv_order_detail);
		// Header and footer are added here, before parseOrderData sets the adapter, as older
		// ListView versions require.
		orderDetailLV.addHeaderView(initHeadView());
		orderDetailLV.addFooterView(initFootView());
	}

	/**
	 * Inflates the footer and keeps its text views, which parseOrderData fills once the order
	 * arrives.
	 */
	private View initFootView() {
		View footView = UIUtils.inflate(R.layout.activity_order_detail_footview);
		orderCodeTV = (TextView) footView.findViewById(R.id.tv_order_code);
		orderSubmitTimeTV = (TextView) footView
				.findViewById(R.id.tv_order_submit_time);
		orderDoneTimeTV = (TextView) footView
				.findViewById(R.id.tv_order_done_time);
		orderReceiverPhoneTV = (TextView) footView
				.findViewById(R.id.tv_order_receiver_phone);
		orderReceiverNameTV = (TextView) footView
				.findViewById(R.id.tv_order_receiver_name);
		orderPayWayTV = (TextView) footView.findViewById(R.id.tv_order_pay_way);
		orderReceiverAddrTV = (TextView) footView
				.findViewById(R.id.tv_order_receiver_addr);
		shopPhoneTV = (TextView) footView.findViewById(R.id.tv_order_shop_phone);
		return footView;
	}

	private View initHeadView() {
		View headView = UIUtils
				.inflate(R.layout.activity_order_detail_headview);
		orderStatusLL = (LinearLayout) headView.findViewById(R.id.ll_icon_group);
		tvShopName = (TextView) headView.findViewById(R.id.tv_shop_name);

		tvSubmitState = (TextView) headView.findViewById(R.id.tv_submit_status);
		tvPayState = (TextView) headView.findViewById(R.id.tv_pay_status_icon);
		tvSendState = (TextView) headView.findViewById(R.id.tv_send_status);
		tvEndState = (TextView) headView.findViewById(R.id.tv_end_status);
		tvShopName.setOnClickListener(this);
		payStatusTV = headView.findViewById(R.id.tv_pay_status_text);
		orderCancleStatusLL = (LinearLayout) headView
				.findViewById(R.id.ll_order_cancle_status);
		// The cancelled banner starts hidden. It is shown only for state "0" or after a cancel
		// succeeds.
		orderCancleStatusLL.setVisibility(View.GONE);
		return headView;
	}

	@Override
	protected void initData() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("PayResultAction");
		// The receiver is registered before the order loads, so a pay result broadcast during
		// loading is still handled.
		registerReceiver(broadcast, filter);
		mMsgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		mMsgApi.registerApp("YOUR_WX_APP_ID");
		Intent intent = getIntent();
		mOrderId = intent.getStringExtra("order_id");
		mShopId = intent.getStringExtra("shop_id");
		loadDataFromNet();
	}

	/**
	 * Posts GetOrder with the shop id and order code. The order is parsed only when the reply's
	 * content is "90015"; any other reply leaves the screen unfilled and mOrderDetailEntity null,
	 * with no message shown.
	 */
	private void loadDataFromNet() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("ACTION", "GetOrder");
		map.put("ShopID", mShopId);
		map.put("OrderCode", mOrderId);
		OkHttpClientManager.postAsyn("http://api.example/app/shop/Order.php", map,
				new RequestResultCallBack<OrderDetail>(this, false) {

					@Override
					public void onError(Request request, Exception e) {
						super.onError(request, e);
						showToast("请检查您的网络");
					}

					@Override
					public void onResponse(OrderDetail response) {
						super.onResponse(response);
						if (response != null) {
							String content = response.getContent();
							if ("90015".equals(content)) {
								OrderDetailEntity orderInfo = response.getOrderinfo();
								parseOrderData(orderInfo);
							}
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.tv_shop_name:
			Intent intent = new Intent(this, MarketHomeActivity.class);
			intent.putExtra("shop_id", mShopId);
			startActivity(intent);
			break;
		case R.id.tv_contacts_shop:
			if (mOrderDetailEntity != null) {
				openPhoneCall(mOrderDetailEntity.getTel() == null ? "" : mOrderDetailEntity.getTel());
			}
			break;
		case R.id.tv_cancel_order:
			// One button serves two actions, chosen by the label that parseOrderData last set. For
			// example, state "3" labels it "确认收货", so a tap calls orderDone(4). Any other label
			// does nothing.
			if (cancelOrderTV.getText().equals("取消订单")) {
				cancelOrder();
			} else if (cancelOrderTV.getText().equals("确认收货")) {
				orderDone(4);
			}
			break;
		case R.id.tv_order_pay:
			if (mOrderDetailEntity != null) {
				// Pay type "1" is WeChat and "2" is Alipay, matching the labels in parseOrderData.
				// Type "3", cash on delivery, starts no payment here.
				if (mOrderDetailEntity.getPayType().equals("1")) {
					// minimum WeChat API level that supports payment
					boolean isPaySupported = mMsgApi.getWXAppSupportAPI() >= 570425345;
					if (isPaySupported) {
						getPayParams(mOrderDetailEntity);
					} else {
						showToast("您无法使用微信支付，请检查是否安装微信");
					}
				} else if (mOrderDetailEntity.getPayType().equals("2")) {
					payOrderByAlipay();
				}
			} else {
				showToast("请检查您的网络");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Asks the server to set the order to orderState, using the loaded order's code, so it is only
	 * reached after a successful load. A reply whose content is "90023" marks the order done and
	 * lights step index 3; any other reply shows the network toast.
	 */
	private void orderDone(int orderState) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("ACTION", "ModOrderState");
		map.put("OrderCode", mOrderDetailEntity.getOrderCode());
		map.put("State", orderState + "");
		OkHttpClientManager.postAsyn("http://api.example/app/shop/Order.php", map,
				new RequestResultCallBack<String>(this, true) {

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
								String content = jsonObject.optString("content");
								if ("90023".equals(content)) {
									cancelOrderTV.setText("订单完成");
									cancelOrderTV.setClickable(false);
									((LinearLayout) orderStatusLL.getChildAt(3))
											.getChildAt(0).setEnabled(true);
								} else {
									showToast("请检查您的网络");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	private void payOrderByAlipay() {
		if (mOrderDetailEntity != null) {
			// Both price strings must be non-empty before parsing. Otherwise a data-error toast is
			// shown and no payment starts.
			if (!StringUtil.isEmpty(mOrderDetailEntity.getSumPrice()) && !StringUtil.isEmpty(mOrderDetailEntity.getSendPrice())) {
				// The total is goods plus delivery: "12.5" and "3" give 15.5, which
				// PriceUtils.round formats for the order info. The first goods item's name is used
				// as the subject.
				double price = Double
						.parseDouble(mOrderDetailEntity.getSumPrice())
						+ Double.parseDouble(mOrderDetailEntity.getSendPrice());
				String orderInfo = PayPrepare.getOrderInfo(mOrderDetailEntity
						.getOrderDetailInfo().get(0).getName(), "快闪到家",
						PriceUtils.round(price),
						mOrderDetailEntity.getOrderCode());
				String sign = PayPrepare.sign(orderInfo);
				try {
					// The signature is URL-encoded as UTF-8 before being quoted into payInfo. If
					// encoding fails, the raw signature is used.
					sign = URLEncoder.encode(sign, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
						+ PayPrepare.getSignType();

				// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The
				// result string is posted with PAY_TAG so parsePayResult handles it on the UI
				// thread.
				Runnable payRunnable = new Runnable() {

					@Override
					public void run() {
						PayTask alipay = new PayTask(OrderDetailActivity.this);
						String result = alipay.pay(payInfo);

						Message msg = new Message();
						msg.obj = result;
						msg.what = PAY_TAG;

						mHandler.sendMessage(msg);
					}
				};
				Thread payThread = new Thread(payRunnable);
				payThread.start();
			} else {
				showToast("数据有误，请检查您的网络");
			}
		}
	}

	/**
	 * Does nothing when the order has no goods list. Otherwise it posts the payment parameters to
	 * the WeChat pay endpoint and passes a non-null reply to doPay.
	 */
	private void getPayParams(OrderDetailEntity orderInfo) {
		if (orderInfo.getOrderDetailInfo() != null) {
			StringBuffer sb = new StringBuffer();
			for (OrderDetailGoods goods : orderInfo.getOrderDetailInfo()) {
				sb.append(",");	// 加个,方便后面截取
				sb.append(goods.getName());
			}
			if (sb.length() > 0) {
				sb.deleteCharAt(0);	// 第1个位置的","删除
			}
			if (!StringUtil.isEmpty(mOrderDetailEntity.getSumPrice()) && !StringUtil.isEmpty(mOrderDetailEntity.getSendPrice())) {
				double price = Double
						.parseDouble(mOrderDetailEntity.getSumPrice())
						+ Double.parseDouble(mOrderDetailEntity.getSendPrice());
				// Math.round avoids floating-point truncation: 0.29 * 100 is 28.999999999999996,
				// which a plain int cast would turn into 28 instead of 29 fen.
				int priceInt = (int) Math.round(price * 100); // 总金额，单位为分

				Map<String, String> map = new HashMap<String, String>();
				map.put("ACTION", "WXPay");
				// Body carries the shop name, while Attach and Trade_NO both carry the order code.
				map.put("Body", orderInfo.getShopName());// 商店名称
				map.put("Attach", orderInfo.getOrderCode());
				map.put("Trade_NO", orderInfo.getOrderCode());
				map.put("Total_Fee", priceInt + "");
				OkHttpClientManager.postAsyn("http://api.example/app/weixin/WXPay/jsapi.php", map,
						new RequestResultCallBack<WXPayDto>(this, true) {

							@Override
							public void onError(Request request, Exception e) {
								super.onError(request, e);
								showToast("请检查您的网络");
							}

							@Override
							public void onResponse(WXPayDto response) {
								super.onResponse(response);
								if (response != null) {
									doPay(response);
								}
							}

						});

			} else {
				showToast("数据有误，请检查您的网络");
			}
		}

	}

	/**
	 * Copies the server-signed fields into a PayReq and sends it to the WeChat app. In this
	 * activity, the outcome is handled only by MyReceiver.
	 */
	private void doPay(WXPayDto payDto) {
		PayReq request = new PayReq();
		request.appId = payDto.getAppid();
		request.partnerId = payDto.getPartnerid();
		request.prepayId = payDto.getPrepayid();
		request.nonceStr = payDto.getNoncestr();
		request.timeStamp = payDto.getTimestamp();
		request.packageValue = payDto.getMpackage();
		request.sign = payDto.getSign();
		if (mMsgApi != null) {
			mMsgApi.sendReq(request);
		}
	}

	/**
	 * Only the positive button sends the cancel request. The negative button just closes the
	 * dialog.
	 */
	private void cancelOrder() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("取消订单");
		builder.setMessage("是否取消该订单?");
		builder.setNegativeButton("不取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("立即取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancleOrderStatus();
			}
		});
		builder.show();
	}

	/**
	 * Cancels by mOrderId and the phone stored under "phone" in shared preferences, which is null
	 * when absent. A reply of "90018" disables the button, shows the cancelled banner and hides
	 * pay; any other content is silently ignored.
	 */
	private void cancleOrderStatus() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("ACTION", "cancelOrder");
		map.put("OrderCode", mOrderId);
		map.put("Phone", SPUtil.getSharedStringData("phone", null));
		OkHttpClientManager.postAsyn("http://api.example/app/shop/Order.php", map,
				new RequestResultCallBack<String>(this, true) {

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
								String content = jsonObject.optString("content");
								if ("90018".equals(content)) {
									showToast("取消订单成功");
									cancelOrderTV.setClickable(false);
									cancelOrderTV.setText("订单取消");
									orderCancleStatusLL.setVisibility(View.VISIBLE);
									orderPayTV.setVisibility(View.INVISIBLE);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(UIUtils.getContext(), HomeActivity.class);
		intent.putExtra("tag", 2);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		UIUtils.startActivity(intent);
	}




	/**
	 * obj is the raw string returned by PayTask.pay. On success, the pay step icon (index 1) is
	 * lit before leaving for the home screen.
	 */
	private void parsePayResult(Object obj) {
		PayResult payResult = new PayResult((String) obj);
		// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
		payResult.getResult();
		String resultStatus = payResult.getResultStatus();
		// 判断resultStatus 为9000则代表支付成功
		if (TextUtils.equals(resultStatus, "9000")) {
			showToast("支付成功");
			((LinearLayout) orderStatusLL.getChildAt(1)).getChildAt(0).setEnabled(true);
			onBackPressed();
		} else {
			// 判断resultStatus 为非9000则代表可能支付失败
			// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
			if (TextUtils.equals(resultStatus, "8000")) {
				showToast("支付结果确认中");
			} else {
				// 支付失败
				showToast("支付失败");
			}
		}
	}

	/**
	 * Sets the pay-way label and hides the pay step for cash on delivery, then maps State "0" to
	 * "4" onto the button layout. Any other state keeps stateIndex at -1 and leaves the buttons as
	 * they are.
	 */
	private void parseOrderData(Object obj) {
		int stateIndex = -1;
		mOrderDetailEntity = (OrderDetailEntity) obj;
		String payWay = "";
		switch (mOrderDetailEntity.getPayType()) {
		case "1":
			payWay = "微信支付";
			payStatusTV.setVisibility(View.VISIBLE);
			orderStatusLL.getChildAt(1).setVisibility(View.VISIBLE);
			break;
		case "2":
			payWay = "支付宝支付";
			payStatusTV.setVisibility(View.VISIBLE);
			orderStatusLL.getChildAt(1).setVisibility(View.VISIBLE);
			break;
		case "3":
			payWay = "货到付款";
			payStatusTV.setVisibility(View.GONE);
			orderStatusLL.getChildAt(1).setVisibility(View.GONE);
			break;
		default:
			break;
		}
		switch (mOrderDetailEntity.getState()) {
		case "0":
			stateIndex = 0;
			break;
		case "1":
			stateIndex = 1;
			break;
		case "2":
			stateIndex = 2;
			break;
		case "3":
			stateIndex = 3;
			break;
		case "4":
			stateIndex = 4;
			break;
		default:
			break;
		}

		switch (stateIndex) {
		case 0:
			cancelOrderTV.setClickable(false);
			cancelOrderTV.setText("订单取消");
			orderPayTV.setVisibility(View.INVISIBLE);
			orderCancleStatusLL.setVisibility(View.VISIBLE);
			break;
		case 1:
			// With cash on delivery there is nothing to pay, so a state-1 order shows that it is
			// waiting for delivery. An online-pay order stays clickable with its current label.
			if (mOrderDetailEntity.getPayType().equals("3")) {
				cancelOrderTV.setClickable(false);
				cancelOrderTV.setText("等待配送");
				orderPayTV.setVisibility(View.INVISIBLE);
			} else {
				cancelOrderTV.setClickable(true);
			}
			break;
		case 2:
			cancelOrderTV.setClickable(false);
			cancelOrderTV.setText("等待配送");
			orderPayTV.setVisibility(View.INVISIBLE);
			break;
		case 3:
			cancelOrderTV.setClickable(true);
			cancelOrderTV.setText("确认收货");
			orderPayTV.setVisibility(View.INVISIBLE);
			break;
		case 4:
			cancelOrderTV.setClickable(false);
			cancelOrderTV.setText("订单完成");
			orderPayTV.setVisibility(View.INVISIBLE);
			break;
		default:
			break;

		}

		// Lights the first N step icons, where N is the numeric state. For example, "3" enables
		// children 0, 1 and 2, and "0" enables none.
		for (int j = 0; j < Integer.parseInt(mOrderDetailEntity.getState()); j++) {
			LinearLayout child = (LinearLayout) orderStatusLL.getChildAt(j);
			child.getChildAt(0).setEnabled(true);
		}

		tvShopName.setText("" + mOrderDetailEntity.getShopName());
		orderCodeTV.setText("订单号码：" + mOrderDetailEntity.getOrderCode());
		orderSubmitTimeTV.setText("创建时间："
				+ DateUtils.getDate(mOrderDetailEntity.getCreateDate()));
		// The completion time is shown only for finished orders (state "4"); otherwise the line is
		// hidden.
		if (mOrderDetailEntity.getState().equals("4")) {
			orderDoneTimeTV.setText("完成时间："
					+ DateUtils.getDate(mOrderDetailEntity.getReceiveDate()));
		} else {
			orderDoneTimeTV.setVisibility(View.GONE);
		}
		orderPayWayTV.setText("支付方式：" + payWay);
		orderReceiverNameTV.setText("收货姓名：" + mOrderDetailEntity.getMemberName());
		// getTEL fills the receiver's contact line, while getTel is the shop phone, which the
		// contact-shop button also dials.
		orderReceiverPhoneTV.setText("联系方式：" + mOrderDetailEntity.getTEL());
		orderReceiverAddrTV.setText("收货地址：" + mOrderDetailEntity.getAddr());
		shopPhoneTV.setText("商铺电话：" + mOrderDetailEntity.getTel());
		orderDetailLV.setAdapter(new OrderDetailAdapter(mOrderDetailEntity));

	}

	/**
	 * Enables the first N of the four step text views, with N parsed from state. An empty state
	 * leaves them all unchanged.
	 */
	private void setOrderStateIcon(String state) {
		TextView[] views = new TextView[4];
		views[0] = tvSubmitState;
		views[1] = tvPayState;
		views[2] = tvSendState;
		views[3] = tvEndState;
		if (!StringUtil.isEmpty(state)) {
			int stateInt = Integer.valueOf(state);
			for (int i = 0; i < stateInt; i++) {
				views[i].setEnabled(true);
			}
		}
	}

	/**
	 * 拨打电话
	 */
	public void openPhoneCall (String phoneNum) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		Intent intent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + phoneNum));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (broadcast != null) {
			unregisterReceiver(broadcast);
		}
	}
	
	/**
	 * Reads the int extra "payResult", which defaults to 10 when missing. Only 0 lights the pay
	 * icon and removes the pay button; other values change nothing.
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int resultInt = intent.getIntExtra("payResult", 10);
			if (resultInt == 0) {
				tvPayState.setEnabled(true);
				orderPayTV.setVisibility(View.GONE);
			}
		}
	}

}
