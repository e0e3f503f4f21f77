/*
 * Builds home-screen category sections, one row per goods class, each with a title, a grid of that
 * class's products and a More button. Each bind creates a new ProductListAdapter for the grid and
 * passes it the current shop's name. The shop comes from mNearShopEntity, which starts as an empty
 * entity and is replaced through setNearShopEntity. Tapping More posts a ShopClass request for the
 * class's child kinds; when a non-null KindInfo comes back, it opens ProductKindActivity with the
 * shop, the class id and that response.
 */
package ellalix.mjn.tianshengclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.ProductKindActivity;
import ellalix.mjn.tianshengclient.R;
import ellalix.mjn.tianshengclient.domain.HomeInfo;
import ellalix.mjn.tianshengclient.domain.KindInfo;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.ToastUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeKindAdapter extends BaseAdapter {
    Context mContext;
    List<HomeInfo.ShopGoodsEntity.GoodsEntity> mList;
    /**
     * Starts as an empty entity so getShopName and getShopID can be called before
     * setNearShopEntity supplies the real shop.
     */
    HomeInfo.NearShopEntity mNearShopEntity = new HomeInfo.NearShopEntity();

    public HomeKindAdapter(Context context,List<HomeInfo.ShopGoodsEntity.GoodsEntity> list) {
        this.mContext = context;
        this.mList = list;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.lv_shop_classification_item);
            holder = new ViewHolder();
            holder.kindNameTV = (TextView) convertView.findViewById(R.id.tv_shop_classification);
            holder.productGV = (GridView) convertView.findViewById(R.id.gv_product);
            holder.moreBTN = (Button) convertView.findViewById(R.id.btn_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.kindNameTV.setText(mList.get(position).getClassName());
        // The fresh ProductListAdapter also registers itself as the grid's click listener, so taps
        // in a recycled row follow the class now shown.
        holder.productGV.setAdapter(new ProductListAdapter(mList.get(position).getInfo(), holder.productGV,mNearShopEntity.getShopName()));
        // A new listener is set on every bind, capturing this bind's position and replacing the
        // one from the row's previous use.
        holder.moreBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadProductKind(position);
            }
        });
        return convertView;
    }

    private void loadProductKind(final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "ShopClass");
        // ParID is the tapped class's id and ShopID the current shop; together they select which
        // child kinds come back.
        map.put("ParID", mList.get(position).getShopGoodsClassID());
        map.put("ShopID", mNearShopEntity.getShopID());
        OkHttpClientManager.postAsyn("http://server.example/app/shop/shopGoodsByClass.php", map, new RequestResultCallBack<KindInfo>(mContext, true) {
            @Override
            public void onError(Request request, Exception e) {
                // The base callback's onError and onResponse run first in each override.
                super.onError(request, e);
                ToastUtil.showToast(mContext, "请检查您的网络");
            }

            @Override
            public void onResponse(KindInfo response) {
                super.onResponse(response);
                // A null response opens nothing; mList is read again at position when the response
                // arrives, so it should still hold that class.
                if (response != null) {
                    Intent intent = new Intent(UIUtils.getContext(), ProductKindActivity.class);
                    intent.putExtra("shop_id", mNearShopEntity.getShopID());
                    intent.putExtra("shop_name", mNearShopEntity.getShopName());
                    intent.putExtra("kind_id", mList.get(position).getShopGoodsClassID());
                    // The whole KindInfo is passed as an extra, so it must be Serializable or
                    // Parcelable for Intent to accept it.
                    intent.putExtra("childKind", response);
                    UIUtils.startActivity(intent);
                }
            }
        });
    }

    private class ViewHolder {
        TextView kindNameTV;
        GridView productGV;
        Button moreBTN;
    }

    /**
     * Rows already bound keep the old shop name in their grid adapter until they are bound again.
     */
    public void setNearShopEntity(HomeInfo.NearShopEntity nearShopEntity) {
        this.mNearShopEntity = nearShopEntity;
    }
}
