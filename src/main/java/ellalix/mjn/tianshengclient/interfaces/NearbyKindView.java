/*
 * Shows the shops of a nearby category as a full-size ListView and opens a shop's home page on
 * tap. getView creates the list view, its backing list and the adapter, so it must run before
 * refresh. refresh posts the coordinates and the selected category asynchronously, and the
 * callback swaps the fetched shops into that shared list and notifies the adapter. Item clicks
 * read the same list by position to fill the intent extras.
 */
package ellalix.mjn.tianshengclient.interfaces;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.BaseApplication;
import ellalix.mjn.tianshengclient.NearbyShopHomeActivity;
import ellalix.mjn.tianshengclient.adapter.NearbyShopListAdapter;
import ellalix.mjn.tianshengclient.domain.NearbyKindInfo;
import ellalix.mjn.tianshengclient.domain.NearbyShopListInfo;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.ToastUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearbyKindView implements SubViewInterface, AdapterView.OnItemClickListener {

    /**
     * Created in getView and shared by the adapter, the response callback and the click handler;
     * the callback updates the list in place, so the adapter keeps the same reference.
     */
    private NearbyShopListAdapter adapter;
    private List<NearbyShopListInfo.ShopinfoEntity> shopinfoEntities;

    @Override
    public View getView() {
        ListView listView = new ListView(UIUtils.getContext());
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(params);
        listView.setDividerHeight(UIUtils.dip2px(10));
        shopinfoEntities = new ArrayList<>();
        adapter = new NearbyShopListAdapter(shopinfoEntities);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void refresh(int position, List info, String longitude, String latitude,String orderType) {
        connectNet(position, info, longitude,latitude,orderType);
    }

    private void connectNet(int position, List<NearbyKindInfo.InfoEntity> info, String longitude, String latitude,String orderType) {
        String url = "http://shop-server.example/app/shop/ticket.php";
        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "getShop");
        map.put("PointX", longitude);
        map.put("PointY", latitude);
        // Position 0 sends no ClassID; any other position maps to the entry one before it, e.g.
        // position 3 uses info.get(2).getSClassID().
        if (position != 0) {
            map.put("ClassID", info.get(position - 1).getSClassID());
        }
        // Always requests the first page of up to 100 shops, so this view does no paging.
        map.put("page", "1");
        map.put("pageSize", "100");
        OkHttpClientManager.postAsyn(url, map, new RequestResultCallBack<NearbyShopListInfo>(UIUtils.getContext(), true) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                ToastUtil.showToast(BaseApplication.getApplication(), "请检查您的网络");

            }

            @Override
            public void onResponse(NearbyShopListInfo response) {
                super.onResponse(response);
                if (response != null) {
                    // With content 90081 the list is replaced by the response's shops; 90082 only
                    // shows a toast and leaves the current list as it was, and any other value
                    // shows the network toast. A null response does nothing beyond the base
                    // callback.
                    if ("90081".equals(response.getContent())) {
                        shopinfoEntities.clear();
                        shopinfoEntities.addAll(response.getShopinfo());
                        adapter.notifyDataSetChanged();
                    } else if ("90082".equals(response.getContent())) {
                        ToastUtil.showToast(BaseApplication.getApplication(), "当前分类没有数据");
                    } else {
                        ToastUtil.showToast(BaseApplication.getApplication(), "请检查您的网络");
                    }
                }
            }
        });
    }



    /**
     * Does nothing here; data loads only through refresh.
     */
    @Override
    public void refreshData(boolean isRefresh) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent nearbyShopHomeIntent = getNearbyShopHomeIntent(position);
        UIUtils.startActivity(nearbyShopHomeIntent);
    }

    /**
     * Builds the intent from the shop at the tapped position, so it relies on shopinfoEntities
     * matching what the adapter shows.
     */
    private Intent getNearbyShopHomeIntent(int position) {
        Intent intent = new Intent(UIUtils.getContext(), NearbyShopHomeActivity.class);
        intent.putExtra("shop_id",shopinfoEntities.get(position).getShopID());
        intent.putExtra("shop_logo",shopinfoEntities.get(position).getImg());
        intent.putExtra("shop_name",shopinfoEntities.get(position).getShopName());
        intent.putExtra("shop_dis",shopinfoEntities.get(position).getDistance());
        intent.putExtra("shop_addr",shopinfoEntities.get(position).getAddr());
        intent.putExtra("shop_phone",shopinfoEntities.get(position).getTel());
        return intent;
    }
}
