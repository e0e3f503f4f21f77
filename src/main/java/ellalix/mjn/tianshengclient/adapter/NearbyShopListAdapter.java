/*
 * Lists nearby shops with logo, name, address and distance. Each row keeps a ViewHolder in its
 * tag, so recycled rows skip the view lookups. Logos load through the shared ImageLoader, and the
 * ImageView's own tag remembers which URL it last showed.
 */
package ellalix.mjn.tianshengclient.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import ellalix.mjn.tianshengclient.R;
import ellalix.mjn.tianshengclient.domain.NearbyShopListInfo;
import ellalix.mjn.tianshengclient.utils.ImageLoaderUtils;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.List;

/**
 * 附近商家列表：logo、名称、地址、距离
 */
public class NearbyShopListAdapter extends BaseAdapter {
    private List<NearbyShopListInfo.ShopinfoEntity> shopinfo;

    public NearbyShopListAdapter(List<NearbyShopListInfo.ShopinfoEntity> shopinfo) {
        this.shopinfo = shopinfo;
    }

    @Override
    public int getCount() {
        return shopinfo.size();
    }

    @Override
    public Object getItem(int position) {
        return shopinfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.lv_nearby_shop_item);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NearbyShopListInfo.ShopinfoEntity shop = shopinfo.get(position);
        holder.shopNameTV.setText(shop.getShopName());
        holder.shopAddrTV.setText(shop.getAddr());
        // The distance is cast to long, which drops the fraction: 87.6 shows as "距您 87米".
        holder.shopDisTV.setText("距您 " + (long) shop.getDistance() + "米");
        // The shop's image path is appended to a fixed server address.
        String imgUrl = "http://app-server.example" + shop.getImg();
        // A recycled row that last showed another shop's logo is reset to the placeholder first,
        // so the old logo does not stay visible while the new one loads. A row showing the same
        // URL keeps its image.
        if (!imgUrl.equals(holder.shopLogoIV.getTag())) {
            holder.shopLogoIV.setImageResource(R.drawable.img_load_default);
        }
        ImageLoader.getInstance().displayImage(imgUrl, holder.shopLogoIV, ImageLoaderUtils.getOption());
        // Stored after the load request, so the next bind of this row can compare against it.
        holder.shopLogoIV.setTag(imgUrl);
        return convertView;
    }

    private class ViewHolder {
        ImageView shopLogoIV;
        TextView shopNameTV;
        TextView shopAddrTV;
        TextView shopDisTV;

        public ViewHolder(View v) {
            shopLogoIV = (ImageView) v.findViewById(R.id.iv_shop_logo);
            shopNameTV = (TextView) v.findViewById(R.id.tv_shop_name);
            shopAddrTV = (TextView) v.findViewById(R.id.tv_shop_address);
            shopDisTV = (TextView) v.findViewById(R.id.tv_shop_distance);
        }
    }
}
