/*
 * Shows one nearby shop's name, logo, address, phone and distance taken from the launching Intent,
 * then fetches that shop's discount tickets from the server and lists them. initView must run
 * before initData, because initData writes into the views that initView looks up. The shop fields
 * stored in initData are reused later: the call button dials shopPhone, and tapping a ticket
 * forwards them to DiscountDetailActivity. The ticket list and its adapter are both built from
 * shopinfo, so a list position is also an index into shopinfo.
 */
package ellalix.mjn.tianshengclient;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.adapter.NearbyShopDiscountListAdapter;
import ellalix.mjn.tianshengclient.domain.TicketListInfo;
import ellalix.mjn.tianshengclient.utils.ImageLoaderUtils;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

    /*

  附近的商家页面
 */
public class NearbyShopHomeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private String shopID;
    private String shopName;
    /**
     * Read with a default of 0.0, so a missing "shop_dis" extra shows as a distance of 0.
     */
    private Double shopDis;
    private String shopAddr;
    private String shopPhone;


    private ImageView shopLogoIV;
    private TextView shopNameTV;
    private TextView shopDisTV;
    private TextView shopAddrTV;
    private TextView shopPhoneTV;

    private ListView discountListLV;

    /**
     * Stays null until a response passes the content check. Rows exist only after that, because
     * the adapter is set at the same moment, so item clicks never see it null.
     */
    private List<TicketListInfo.ShopinfoEntity> shopinfo;



    @Override
    protected void initView() {

        setContentView(R.layout.activity_nearby_shop_home);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_call).setOnClickListener(this);


        discountListLV = (ListView) findViewById(R.id.lv_shop_discount_list);
        discountListLV.setOnItemClickListener(this);

        shopNameTV = (TextView) findViewById(R.id.tv_shop_name);
        shopDisTV = (TextView) findViewById(R.id.tv_shop_distance);
        shopAddrTV = (TextView) findViewById(R.id.tv_shop_address);
        shopPhoneTV = (TextView) findViewById(R.id.tv_shop_phone);
        shopLogoIV = (ImageView) findViewById(R.id.iv_shop_logo);
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        shopID = intent.getStringExtra("shop_id");
        String shopLogoURL = intent.getStringExtra("shop_logo");
        shopName = intent.getStringExtra("shop_name");
        shopDis = intent.getDoubleExtra("shop_dis", 0.0);
        shopAddr = intent.getStringExtra("shop_addr");
        shopPhone = intent.getStringExtra("shop_phone");


        ImageLoader.getInstance().displayImage("http://app-server.example" + shopLogoURL, shopLogoIV, ImageLoaderUtils.getOption());
        shopNameTV.setText(shopName);
        shopAddrTV.setText(shopAddr);
        shopPhoneTV.setText("预约电话：" + shopPhone);

        // Distance is shown in whole metres, the fractional part is cut off
        String dis = shopDis + "";
        // For example, 356.78 becomes "356.78", and the substring before the last dot gives "356",
        // shown as "距您 356米".
        shopDisTV.setText("距您 " + dis.substring(0, dis.lastIndexOf(".")) + "米");

        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "getShopTicket");
        map.put("page", "1");
        // Only page 1 is requested, with at most 100 tickets. No later pages are fetched.
        map.put("pageSize", "100");
        map.put("shopID", shopID);
        OkHttpClientManager.postAsyn("http://app-server.example/app/shop/ticket.php", map, new RequestResultCallBack<TicketListInfo>(this, true) {

            @Override
            public void onError(Request request, Exception e) {
                // The base callback runs first, then the network toast is added on top of it.
                super.onError(request, e);
                showToast("请检查您的网络");
            }

            @Override
            public void onResponse(TicketListInfo response) {
                super.onResponse(response);
                // The list is filled only when content equals "90089". A null response or any
                // other value leaves the list empty and shows no message.
                if (response != null && "90089".equals(response.getContent())) {
                    shopinfo = response.getShopinfo();
                    discountListLV.setAdapter(new NearbyShopDiscountListAdapter(shopinfo));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_call:
                openPhoneCall(shopPhone);
                break;
        }
    }

    public void openPhoneCall(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UIUtils.startActivity(getDiscountDetailIntent(position));
    }

    private Intent getDiscountDetailIntent(int position) {
        Intent intent = new Intent(UIUtils.getContext(), DiscountDetailActivity.class);
        // The position indexes the same shopinfo list the adapter was built from. The getter name
        // is used as it stands.
        intent.putExtra("ticket_id", shopinfo.get(position).getCouponslD());
        // The shop extras are passed on under the same keys this screen read them from, along with
        // "ticket_id".
        intent.putExtra("shop_name", shopName);
        intent.putExtra("shop_addr", shopAddr);
        intent.putExtra("shop_dis", shopDis);
        intent.putExtra("shop_phone", shopPhone);
        intent.putExtra("shop_id", shopID);
        return intent;
    }
}
