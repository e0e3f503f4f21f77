/*
 * Shows a shop's goods for one category in a GridView inside a pull-to-refresh layout, 30 items
 * per page, and opens a product's detail page on tap. getView builds the layout, the adapter and
 * the backing list, so it must run before refresh. refresh stores its arguments in fields, so
 * later pull gestures handled by MyRefreshListener repeat the same query with REFRESH_TAG or
 * LOAD_TAG. loadProductByKind keeps pagenum as the last page requested and feeds results into the
 * shared goodsinfo list.
 */
package ellalix.mjn.tianshengclient.interfaces;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.BaseApplication;
import ellalix.mjn.tianshengclient.ProductDetailActivity;
import ellalix.mjn.tianshengclient.R;
import ellalix.mjn.tianshengclient.adapter.KindProductAdapter;
import ellalix.mjn.tianshengclient.domain.Classinfo;
import ellalix.mjn.tianshengclient.domain.KindProductInfo;
import ellalix.mjn.tianshengclient.pullableview.PullToRefreshLayout;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.ToastUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductKindView implements SubViewInterface, AdapterView.OnItemClickListener {
    /**
     * Tags passed through to the callback to choose between replacing the list and appending to
     * it.
     */
    private static final int REFRESH_TAG = 0;
    private static final int LOAD_TAG = 1;
    /**
     * Last page requested; 0 until the first refresh sets it to 1.
     */
    private int pagenum = 0;
    /**
     * position, list, ID, orderType and shopName hold the last refresh arguments for reuse by pull
     * gestures.
     */
    private int position;
    private List<Classinfo> list;
    private String ID;
    private String orderType;
    /**
     * Holds the same value as ID; used only for the detail intent.
     */
    private String shopId;
    private String shopName;
    private GridView gridView;
    private PullToRefreshLayout pullToRefreshLayout;
    private List<KindProductInfo.GoodsinfoEntity> goodsinfo;
    private KindProductAdapter adapter;

    @Override
    public View getView() {
        View view = UIUtils.inflate(R.layout.vp_product_kind);
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_layout);
        pullToRefreshLayout.setOnRefreshListener(new MyRefreshListener());
        gridView = (GridView) view.findViewById(R.id.gridview);
        gridView.setOnItemClickListener(this);
        goodsinfo = new ArrayList<>();
        adapter = new KindProductAdapter(goodsinfo);
        gridView.setAdapter(adapter);
        return view;
    }


    @Override
    public void refreshData(boolean isRefresh) {

    }

    @Override
    public void refresh(int position, List list, String ID, String shopName,String orderType) {
        // ID is treated as the shop ID and shopName as the shop name, filling the two string
        // arguments of the interface.
        shopId = ID;
        this.shopName = shopName;
        this.position = position;
        this.list = list;
        this.ID = ID;
        this.orderType = orderType;
        connectNet(position, list, ID, shopName, REFRESH_TAG, pullToRefreshLayout,orderType);
    }


    public void connectNet(int position, List<Classinfo> kindInfos, String shopID, String shopName, int tag,
                           PullToRefreshLayout pullToRefreshLayout,String orderType) {
        loadProductByKind(position, kindInfos, shopID, shopName, tag, pullToRefreshLayout,orderType);
    }

    private void loadProductByKind(int position, List<Classinfo> kindInfos, String shopID, String shopName, final int tag,
                                   final PullToRefreshLayout pullToRefreshLayout,String orderType) {
        String url = "http://shop-server.example/app/shop/shopGoodsByClass.php";
        // A refresh resets to page 1 and load-more increments. pagenum is advanced before the
        // request and stepped back when a load-more fails or brings nothing, so no page is skipped.
        if (tag == REFRESH_TAG) {
            pagenum = 1;
        } else {
            // Example: a refresh requests page 1, two load-mores request 2 and 3, and if the third
            // fails pagenum goes back to 2, so the next load-more asks for 3 again.
            pagenum++;
        }
        Map<String,String> map = new HashMap<>();
        map.put("ACTION","ShopGoods");
        map.put("pageSize","30");
        map.put("page",""+pagenum);
        map.put("ShopID",shopID);
        map.put("OrderType",orderType);
        // A non-zero position filters by the ClassID of entry position-1, e.g. position 2 uses
        // kindInfos.get(1); position 0 instead sends the ParID of the first entry, which needs a
        // non-empty list.
        if(position!=0){
            map.put("ClassID",kindInfos.get(position-1).getShopGoodsClassID());
        }else if(position ==0){
            if(kindInfos==null || kindInfos.isEmpty()){
                ToastUtil.showToast(BaseApplication.getApplication(),"该分类下没有商品");
                // Ends a pull in progress (refresh or load-more) before returning.
                pullToRefreshLayout.loadmoreFinish(1);
                return;
            }
            map.put("ParID",kindInfos.get(0).getParID());
        }
        OkHttpClientManager.postAsyn(url, map, new RequestResultCallBack<KindProductInfo>(UIUtils.getContext(), true) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Only a load-more moved pagenum past the last loaded page, so only a load-more is
                // stepped back.
                if (tag == LOAD_TAG) {
                    pagenum--;
                }
                pullToRefreshLayout.loadmoreFinish(1);
                ToastUtil.showToast(BaseApplication.getApplication(), "请检查您的网络");
            }

            @Override
            public void onResponse(KindProductInfo response) {
                super.onResponse(response);
                if (response != null) {
                    if ("70000".equals(response.getContent())) {
                        // An empty refresh result keeps the old items; the refresh ends either way.
                        if (tag == REFRESH_TAG) {
                            if(response.getGoodsinfo()!=null&&response.getGoodsinfo().size()!=0){
                                goodsinfo.clear();
                                goodsinfo.addAll(response.getGoodsinfo());
                                adapter.notifyDataSetChanged();
                            }
                            pullToRefreshLayout.refreshFinish(0);
                        } else {
                            // Appends this page after the loaded items; an empty page leaves
                            // pagenum advanced, since only the error and 70002 branches step it
                            // back.
                            for (KindProductInfo.GoodsinfoEntity goodsinfoEntity:response.getGoodsinfo()) {
                                goodsinfo.add(goodsinfoEntity);
                            }
                            adapter.notifyDataSetChanged();
                            pullToRefreshLayout.loadmoreFinish(0);
                        }
                    } else if ("70002".equals(response.getContent())) {
                        ToastUtil.showToast(BaseApplication.getApplication(),"该分类没有商品出售");
                        // Same step-back as on error, so the next load-more retries this page
                        // number.
                        if (tag == LOAD_TAG) {
                            pagenum--;
                        }
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }
            }
        });
    }


    /**
     * Re-issues the stored query: onRefresh restarts from page 1 and onLoadMore fetches the next
     * page.
     */
    private class MyRefreshListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            connectNet(position, list, ID, shopName, REFRESH_TAG, pullToRefreshLayout,orderType);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            connectNet(position, list, ID, shopName, LOAD_TAG, pullToRefreshLayout,orderType);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent productDetailIntent = getProductDetailIntent(position);
        UIUtils.startActivity(productDetailIntent);
    }

    /**
     * Reads goodsinfo at the tapped position and adds the shop ID and name from the last refresh.
     */
    private Intent getProductDetailIntent(int position) {
        Intent intent = new Intent(UIUtils.getContext(), ProductDetailActivity.class);
        intent.putExtra("shop_id",shopId);
        intent.putExtra("shop_name",shopName);
        intent.putExtra("product_id",goodsinfo.get(position).getGoodsID());
        intent.putExtra("shop_good_id",goodsinfo.get(position).getShopGoodsID());
        return intent;
    }
}
