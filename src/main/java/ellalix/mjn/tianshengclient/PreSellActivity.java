/*
 * Presale list screen: one request fetches page 1, up to 100 goods, of shop 6. A successful reply
 * fills a banner ViewPager through SubjectAdapter and a ListView through the inner
 * PreSellListAdapter. The ListView adapter holds the same list object as the activity's info
 * field, so the callback only refills that list and notifies. Tapping a row opens
 * PreSellDetailActivity with that row's ShopGoodsID. The banner adapter gets isStart(true) when
 * data arrives and isStart(false) in onDestroy.
 */
package ellalix.mjn.tianshengclient;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.adapter.SubjectAdapter;
import ellalix.mjn.tianshengclient.domain.PresellListInfo;
import ellalix.mjn.tianshengclient.entity.AdvEntity;
import ellalix.mjn.tianshengclient.utils.ImageLoaderUtils;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.PriceUtils;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreSellActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView presellListLV;

    /**
     * Shared by reference with the adapter; the callback mutates this instance in place, so
     * replacing it with a new list would leave the adapter showing the old one.
     */
    List<PresellListInfo.InfoEntity> info;
    private PreSellListAdapter adapter;

    /**
     * Stays null until a reply with content 90065 arrives, which is why onDestroy checks it.
     */
    private SubjectAdapter subjectAdapter;

    private ViewPager subjectVP;
    private LinearLayout pointLL;
    private ArrayList<AdvEntity> adv;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pre_sell);
        subjectVP = (ViewPager) findViewById(R.id.vp_subject);
        presellListLV = (ListView) findViewById(R.id.lv_presell_list);
        pointLL = (LinearLayout) findViewById(R.id.ll_point_group);
    }

    @Override
    protected void initData() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        info=new ArrayList<>();
        // The list must exist before the adapter is built, since the adapter keeps this exact
        // instance and reads its size at once.
        adapter = new PreSellListAdapter(info);
        presellListLV.setAdapter(adapter);
        presellListLV.setOnItemClickListener(this);
        loadDataFromNet();
    }

    private void loadDataFromNet() {
        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "GetGoods");
        map.put("ShopID", "6");
        // Only page 1 with a page size of 100 is requested, and no further pages are fetched, so
        // at most that first page is listed.
        map.put("Page", "1");
        map.put("PageSize", "100");
        OkHttpClientManager.postAsyn("http://shop.example/app/shop/openBook.php", map, new RequestResultCallBack<PresellListInfo>(PreSellActivity.this,true) {
            @Override
            public void onResponse(PresellListInfo response) {
                super.onResponse(response);
                if (response != null) {
                    // 90065 is the only code that fills the screen, 90066 shows a no-presale
                    // toast, and any other code shows the network toast.
                    if ("90065".equals(response.getContent())) {
                        //拿到商品列表
                        subjectAdapter = new SubjectAdapter(subjectVP, response.getAdv(),pointLL);
                        // isStart(true) is called before the adapter is attached; onDestroy passes
                        // false to this same instance.
                        subjectAdapter.isStart(true);
                        subjectVP.setAdapter(subjectAdapter);
                        // Clearing before addAll makes a repeated load replace the rows instead of
                        // appending duplicates.
                        info.clear();
                        info.addAll(response.getInfo());
                        adapter.notifyDataSetChanged();
                    } else if ("90066".equals(response.getContent())) {
                        showToast("暂时还没有预售哦~");
                    } else {
                        showToast("请检查您的网络");
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                showToast("请检查您的网络");
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PreSellDetailActivity.class);
        // The row position indexes info directly, since no header views are added to the ListView.
        intent.putExtra("product_id", info.get(position).getShopGoodsID());
        UIUtils.startActivity(intent);
    }

    private class PreSellListAdapter extends BaseAdapter {

        private List<PresellListInfo.InfoEntity> infoEntities;

        public PreSellListAdapter(List<PresellListInfo.InfoEntity> info) {
            infoEntities = info;
        }

        @Override
        public int getCount() {
            return infoEntities.size();
        }

        @Override
        public Object getItem(int position) {
            // onItemClick reads from info directly, so it does not use this value or the id below.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when nothing can be recycled; a recycled row reuses the
            // ViewHolder stored in its tag, which avoids repeated findViewById calls.
            if (convertView == null) {
                convertView = UIUtils.inflate(R.layout.lv_presell_list_item);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //设置数据
            holder.productNameTV.setText(infoEntities.get(position).getName());
            // SalePrice arrives as a string; it is parsed, rounded by PriceUtils and prefixed with
            // the yuan sign.
            holder.productPriceTV.setText("￥" + PriceUtils.round(Double.parseDouble(infoEntities.get(position).getSalePrice())));
            holder.productHeavyTV.setText(infoEntities.get(position).getTradeMark());
            holder.productTimeTV.setText(infoEntities.get(position).getMarketDate());
            //加载商品图片
            ImageLoader.getInstance().displayImage("http://shop.example" + infoEntities.get(position).getImg(), holder.productLogoIV, ImageLoaderUtils.getOption());

            return convertView;
        }

        private class ViewHolder {
            ImageView productLogoIV;
            TextView productNameTV;
            TextView productTimeTV;
            TextView productHeavyTV;
            TextView productPriceTV;

            public ViewHolder(View view) {
                productLogoIV = (ImageView) view.findViewById(R.id.iv_product_logo);
                productNameTV = (TextView) view.findViewById(R.id.tv_product_name);
                productTimeTV = (TextView) view.findViewById(R.id.tv_product_send_time);
                productHeavyTV = (TextView) view.findViewById(R.id.tv_product_heavy);
                productPriceTV = (TextView) view.findViewById(R.id.tv_product_price);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers closing the screen before a successful reply, when no banner
        // adapter exists yet.
        if (subjectAdapter != null) {
            subjectAdapter.isStart(false);
        }
    }
}
