/*
 * Shows one coupon of a nearby shop. The shop block is filled at once from intent extras, and the
 * coupon block from a getTicket request keyed by the ticket_id extra. Only a reply whose content
 * equals the expected code fills the coupon views; a failed request or any other reply shows the
 * network toast.
 */
package ellalix.mjn.tianshengclient;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.domain.TicketListInfo;
import ellalix.mjn.tianshengclient.utils.DateUtils;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.PriceUtils;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 附近商家的优惠券详情
 */
public class DiscountDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView ticketNameTV;
    private TextView ticketPriceTV;
    private TextView ticketDescTV;
    private TextView ticketDateTV;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_discount_detail);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ticketNameTV = (TextView) findViewById(R.id.tv_ticket_name);
        ticketPriceTV = (TextView) findViewById(R.id.tv_ticket_price);
        ticketDescTV = (TextView) findViewById(R.id.tv_ticket_desc);
        ticketDateTV = (TextView) findViewById(R.id.tv_ticket_date);
    }

    @Override
    protected void initData() {
        // The four shop fields below come straight from the shop_name, shop_addr, shop_dis and
        // shop_phone extras. shop_dis is a double, default 0.0, cast to long, so 123.9 shows as
        // "距您 123米".
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_shop_name)).setText(intent.getStringExtra("shop_name"));
        ((TextView) findViewById(R.id.tv_shop_address)).setText(intent.getStringExtra("shop_addr"));
        ((TextView) findViewById(R.id.tv_shop_distance)).setText("距您 " + (long) intent.getDoubleExtra("shop_dis", 0.0) + "米");
        ((TextView) findViewById(R.id.tv_shop_phone)).setText("预约电话：" + intent.getStringExtra("shop_phone"));

        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "getTicket");
        // Sends the ticket_id extra under the key CouponslD.
        map.put("CouponslD", intent.getStringExtra("ticket_id"));
        OkHttpClientManager.postAsyn("http://app-server.example/app/shop/ticket.php", map, new RequestResultCallBack<TicketListInfo>(this, true) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                showToast("请检查您的网络");
            }

            @Override
            public void onResponse(TicketListInfo response) {
                super.onResponse(response);
                if (response != null && "90090".equals(response.getContent())) {
                    // Expects at least one entry; only the first is shown.
                    TicketListInfo.ShopinfoEntity ticket = response.getShopinfo().get(0);
                    // Price and SalePrice arrive as strings and go through Double.parseDouble, so
                    // both must be numeric. The name line is the name, a space, the rounded face
                    // value and "元代金券".
                    ticketNameTV.setText(ticket.getCName() + " " + PriceUtils.round(Double.parseDouble(ticket.getPrice())) + "元代金券");
                    ticketPriceTV.setText("售价：￥" + PriceUtils.round(Double.parseDouble(ticket.getSalePrice())));
                    ticketDescTV.setText(ticket.getInfo());
                    // Start and end dates are each formatted by DateUtils.getDate and joined with
                    // " 至 ".
                    ticketDateTV.setText("有效期：" + DateUtils.getDate(ticket.getStartDate()) + " 至 " + DateUtils.getDate(ticket.getEndDate()));
                } else {
                    showToast("请检查您的网络");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
