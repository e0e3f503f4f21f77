/*
 * Binds a grid of products of one kind, with each cell showing the product image, name and sale
 * price in yuan. getView recycles cells through a ViewHolder stored in the view's tag. It loads
 * each image asynchronously with Universal Image Loader, from a URL made by putting the server
 * address before the product's image path.
 */
package ellalix.mjn.tianshengclient.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import ellalix.mjn.tianshengclient.R;
import ellalix.mjn.tianshengclient.domain.KindProductInfo;
import ellalix.mjn.tianshengclient.utils.ImageLoaderUtils;
import ellalix.mjn.tianshengclient.utils.PriceUtils;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.List;

public class KindProductAdapter extends BaseAdapter {
    private List<KindProductInfo.GoodsinfoEntity> goodsinfoEntities;
    /**
     * Holder of the cell bound last; reassigned on each getView call.
     */
    private ViewHolder holder;

    public KindProductAdapter(List<KindProductInfo.GoodsinfoEntity> goodsinfo) {
        goodsinfoEntities = goodsinfo;
    }

    @Override
    public int getCount() {
        return goodsinfoEntities.size();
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
        // The sale price string is parsed with Double.parseDouble and then rounded by PriceUtils;
        // a null or non-numeric value throws and stops the bind.
        holder.productPriceTV.setText("￥" + PriceUtils.round(Double.parseDouble(goodsinfoEntities.get(position).getSalePrice())));
        holder.productNameTV.setText(goodsinfoEntities.get(position).getName());
        String img = goodsinfoEntities.get(position).getImg();
        String imgUrl = "http://server.example" + img;
        // The ImageView's tag records the URL it last loaded; the default picture is set only when
        // a recycled cell now shows a different image, so the same image does not flash.
        if (holder.productLogoIV.getTag() == null || !imgUrl.equals(holder.productLogoIV.getTag())) {
            holder.productLogoIV.setImageResource(R.drawable.img_load_default);
        }
        ImageLoader.getInstance().displayImage(imgUrl, holder.productLogoIV, ImageLoaderUtils.getOption());
        // The tag is updated after the load is requested, so the next bind of this cell compares
        // against this URL.
        holder.productLogoIV.setTag(imgUrl);
        return convertView;
    }

    private class ViewHolder {
        ImageView productLogoIV;
        TextView productNameTV;
        TextView productPriceTV;
    }
}
