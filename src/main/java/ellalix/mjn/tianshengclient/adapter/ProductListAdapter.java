/*
 * Shows a grid of a shop's products, with each cell showing the image, name and discount price,
 * and opens a product's detail screen when a cell is tapped. The constructor makes the adapter the
 * grid's click listener, so creating it also wires the taps. getView recycles cells through a
 * ViewHolder in the tag and loads images asynchronously from the server address plus the image
 * path. The shop name is held only for the intent; the shop id, goods id and shop-goods id come
 * from the tapped entry.
 */
package ellalix.mjn.tianshengclient.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import ellalix.mjn.tianshengclient.ProductDetailActivity;
import ellalix.mjn.tianshengclient.R;
import ellalix.mjn.tianshengclient.domain.HomeInfo;
import ellalix.mjn.tianshengclient.utils.ImageLoaderUtils;
import ellalix.mjn.tianshengclient.utils.PriceUtils;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.List;

public class ProductListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private List<HomeInfo.ShopGoodsEntity.GoodsEntity.InfoEntity> list;
    private String shopName;
    /**
     * Cell being bound; reassigned on each getView call.
     */
    private ViewHolder holder;
    /**
     * The grid whose click listener is set once in the constructor.
     */
    private GridView gridView;

    public ProductListAdapter(List<HomeInfo.ShopGoodsEntity.GoodsEntity.InfoEntity> info, GridView gridView, String shopName) {
        list = info;
        this.gridView = gridView;
        this.shopName = shopName;
        // Setting the listener here replaces any earlier one, so the newest adapter built for a
        // grid handles its taps.
        gridView.setOnItemClickListener(this);
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A cell is inflated and its views looked up only when no recycled view is given; reused
        // cells take the holder from the tag.
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.gv_product_item);
            holder = new ViewHolder();
            holder.productLogoIV = (ImageView) convertView.findViewById(R.id.iv_product_logo);
            holder.productNameTV = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.productPriceTV = (TextView) convertView.findViewById(R.id.tv_product_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The shown price is the discount price, parsed as a double and rounded by PriceUtils; a
        // null or non-numeric value throws.
        holder.productPriceTV.setText("￥" + PriceUtils.round(Double.parseDouble(list.get(position).getDiscountPrice())));
        holder.productNameTV.setText(list.get(position).getName());
        String img = list.get(position).getImg();
        String imgUrl = "http://server.example" + img;
        // The tag holds the URL this ImageView last loaded; comparing it avoids resetting to the
        // placeholder when a recycled cell shows the same product again.
        if (holder.productLogoIV.getTag() == null || !holder.productLogoIV.getTag().equals(imgUrl)) {
            holder.productLogoIV.setImageResource(R.drawable.img_load_default);
        }
        ImageLoader.getInstance().displayImage(imgUrl, holder.productLogoIV, ImageLoaderUtils.getOption());
        // Stored after the load request so the next bind of this cell compares against this URL.
        holder.productLogoIV.setTag(imgUrl);
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position indexes list directly, with no offset.
        UIUtils.startActivity(getProductDetailIntent(position));

    }

    /**
     * Four extras go to ProductDetailActivity: shop_id, product_id taken from the goods id,
     * shop_name from the constructor, and shop_good_id.
     */
    private Intent getProductDetailIntent(int position) {
        Intent intent = new Intent(UIUtils.getContext(), ProductDetailActivity.class);
        intent.putExtra("shop_id", list.get(position).getShopID());
        intent.putExtra("product_id", list.get(position).getGoodsID());
        intent.putExtra("shop_name", shopName);
        intent.putExtra("shop_good_id", list.get(position).getShopGoodsID());
        return intent;
    }

    private class ViewHolder {
        ImageView productLogoIV;
        TextView productNameTV;
        TextView productPriceTV;
    }


}
