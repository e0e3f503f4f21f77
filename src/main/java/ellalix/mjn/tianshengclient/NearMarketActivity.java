/*
 * Lists shops near the coordinates saved in shared preferences, and opens MarketHomeActivity for
 * the one tapped. initData sends the request first. It then warns if either coordinate is empty
 * and attaches the click listeners. A 7000 reply appends the shops to mList and sets a new
 * ShopListAdapter over it. A tap looks up that same list by position and passes the shop id on as
 * "shop_id".
 */
package ellalix.mjn.tianshengclient;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.adapter.ShopListAdapter;
import ellalix.mjn.tianshengclient.domain.ShopInfo;
import ellalix.mjn.tianshengclient.domain.ShopInfoList;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.SPUtil;
import ellalix.mjn.tianshengclient.utils.StringUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearMarketActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView backIV;
    private ListView shopLV;
    /**
     * Backs both the adapter and the tap lookup, so the two stay aligned by index.
     */
    private List<ShopInfo> mList = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_near_shop);
        backIV = (ImageView) findViewById(R.id.iv_back);
        shopLV = (ListView)findViewById(R.id.lv_shop);
    }

    @Override
    protected void initData() {
        // The request goes out before the location check, so it is sent even with empty
        // coordinates, and the warning toast is shown alongside it.
        getNearShopList();
        if (StringUtil.isEmpty(SPUtil.getSharedStringData("longitude", "")) || StringUtil.isEmpty(SPUtil.getSharedStringData("latitude", ""))) {
            showToast("定位失败，请检查您的定位权限");
        }
        shopLV.setOnItemClickListener(this);
        backIV.setOnClickListener(this);
    }

    private void getNearShopList() {
        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "Shop");
        // Longitude is sent as PointX and latitude as PointY.
        map.put("PointX", SPUtil.getSharedStringData("longitude", ""));
        map.put("PointY", SPUtil.getSharedStringData("latitude", ""));
        OkHttpClientManager.postAsyn("http://shop-api.example/app/shop/Shop.php", map, new RequestResultCallBack<ShopInfoList>(this, true) {

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                showToast("请检查您的网络");
            }

            @Override
            public void onResponse(ShopInfoList response) {
                super.onResponse(response);
                if (response != null) {
                    String status = response.getContent();
                    switch (status) {
                        case "7000":
                            // addAll appends to any shops already in the list rather than
                            // replacing them.
                            mList.addAll(response.getShopInfo());
                            shopLV.setAdapter(new ShopListAdapter(mList));
                            break;
                        // 7003 shows the no-nearby-shops toast; any other code shows the network
                        // toast.
                        case "7003":
                            showToast("附近没有超市");
                            break;
                        default:
                            showToast("请检查您的网络");
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backIV) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header, so position indexes mList directly.
        UIUtils.startActivity(getShopHomeIntent(position));
    }

    private Intent getShopHomeIntent(int position) {
        Intent intent = new Intent(this, MarketHomeActivity.class);
        intent.putExtra("shop_id", mList.get(position).getShopID());
        return intent;
    }
}
