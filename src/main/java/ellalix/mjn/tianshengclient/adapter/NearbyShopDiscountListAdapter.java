/*
 * Lists a shop's coupons. Each row shows the name with the rounded face value and the rounded sale
 * price, in the same text format as DiscountDetailActivity.
 */
package ellalix.mjn.tianshengclient.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ellalix.mjn.tianshengclient.R;
import ellalix.mjn.tianshengclient.domain.TicketListInfo;
import ellalix.mjn.tianshengclient.utils.PriceUtils;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.List;

/**
 * 附近商家的在售优惠券：名称和面值、售价
 */
public class NearbyShopDiscountListAdapter extends BaseAdapter {
    private List<TicketListInfo.ShopinfoEntity> shopinfo;

    public NearbyShopDiscountListAdapter(List<TicketListInfo.ShopinfoEntity> shopinfo) {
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
        // Rows are inflated only when no recycled view is given, and the text views are looked up
        // again on each call.
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.lv_shop_discount_item);
        }
        // Price and SalePrice must be numeric strings, since both pass through Double.parseDouble
        // before PriceUtils.round; an entry with other text throws while its row is built.
        TicketListInfo.ShopinfoEntity ticket = shopinfo.get(position);
        ((TextView) convertView.findViewById(R.id.tv_ticket_name)).setText(ticket.getCName() + " " + PriceUtils.round(Double.parseDouble(ticket.getPrice())) + "元代金券");
        ((TextView) convertView.findViewById(R.id.tv_ticket_price)).setText("售价：￥" + PriceUtils.round(Double.parseDouble(ticket.getSalePrice())));
        return convertView;
    }
}
