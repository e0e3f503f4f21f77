/*
 * Binds recommended goods to grid items with image, name and price. It uses the same scheme as the
 * nearby shop list: the ViewHolder in the item's tag and the URL in the ImageView's tag.
 */
package ellalix.mjn.tianshengclient.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import ellalix.mjn.tianshengclient.R;
import ellalix.mjn.tianshengclient.domain.RecommandGoods;
import ellalix.mjn.tianshengclient.utils.ImageLoaderUtils;
import ellalix.mjn.tianshengclient.utils.PriceUtils;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.List;

/**
 * 商品详情页下方的推荐商品
 */
public class RecommandProductAdapter extends BaseAdapter {
    private List<RecommandGoods> list;

    public RecommandProductAdapter(List<RecommandGoods> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // One holder is created per inflated item and kept as its tag.
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.gv_product_item);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RecommandGoods goods = list.get(position);
        holder.productNameTV.setText(goods.getName());
        // DiscountPrice must be a numeric string, as it goes through Double.parseDouble;
        // PriceUtils rounds the result, and "￥" is put in front.
        holder.productPriceTV.setText("￥" + PriceUtils.round(Double.parseDouble(goods.getDiscountPrice())));
        String imgUrl = "http://shop-server.example" + goods.getImg();
        // The placeholder is set only when this ImageView last showed a different URL, so
        // rebinding the same product does not flicker.
        if (!imgUrl.equals(holder.productLogoIV.getTag())) {
            holder.productLogoIV.setImageResource(R.drawable.img_load_default);
        }
        ImageLoader.getInstance().displayImage(imgUrl, holder.productLogoIV, ImageLoaderUtils.getOption());
        // Kept after every bind so the check above can tell when an item has been recycled for
        // another product.
        holder.productLogoIV.setTag(imgUrl);
        return convertView;
    }

    /**
     * Looks up the three views once per inflated item.
     */
    private class ViewHolder {
        ImageView productLogoIV;
        TextView productNameTV;
        TextView productPriceTV;

        public ViewHolder(View v) {
            productLogoIV = (ImageView) v.findViewById(R.id.iv_product_logo);
            productNameTV = (TextView) v.findViewById(R.id.tv_product_name);
            productPriceTV = (TextView) v.findViewById(R.id.tv_product_price);
        }
    }
}
