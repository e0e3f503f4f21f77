/*
 * Binds a ShopInfo to a shop row showing a logo, the shop name and a service-time range; initView
 * finds the child views once, and refreshView fills them from getData.
 */
package ellalix.mjn.tianshengclient.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import ellalix.mjn.tianshengclient.R;
import ellalix.mjn.tianshengclient.domain.ShopInfo;
import ellalix.mjn.tianshengclient.utils.DateUtils;
import ellalix.mjn.tianshengclient.utils.ImageLoaderUtils;
import ellalix.mjn.tianshengclient.utils.UIUtils;

public class ResultHolder extends BaseHolder {
    private ImageView shopLogoIV;
    private TextView shopNameTV, shopTimeTV;

    @Override
    public void refreshView() {

        ShopInfo info = (ShopInfo) getData();

        String urlIV = info.getImg();

        // A null or empty image path falls back to the default drawable; otherwise the relative
        // path is prefixed with the server base and loaded asynchronously.
        if(urlIV != null && !urlIV.isEmpty()){
            urlIV = "http://shop-server.example" + urlIV;
            ImageLoader.getInstance().displayImage(urlIV, shopLogoIV, ImageLoaderUtils.getOption());
        }else {
            shopLogoIV.setImageResource(R.drawable.img_load_default);
        }

        shopNameTV.setText(info.getShopName());
        shopTimeTV.setText("服务时间：" + DateUtils.getDate(info.getOpenTime()) + "-" + DateUtils.getDate(info.getCloseTime()));
    }

    @Override
    public View initView() {
        // Runs from the BaseHolder constructor, so the view fields are set before setData can call
        // refreshView.
        View rootView = UIUtils.inflate(R.layout.lv_result_shop_item);
        shopLogoIV = (ImageView) rootView.findViewById(R.id.iv_shop_logo);
        shopNameTV = (TextView) rootView.findViewById(R.id.tv_shop_name);
        shopTimeTV = (TextView) rootView.findViewById(R.id.tv_shop_service_time);
        return rootView;
    }
}
