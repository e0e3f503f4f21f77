/*
 * Lists the user's ticket orders, with each row showing a state label, the voucher name with its
 * face value, and its sale price. getView reuses rows through a ViewHolder in the tag and maps the
 * order's state code string to a label before filling the text fields.
 */
package ellalix.mjn.tianshengclient.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ellalix.mjn.tianshengclient.R;
import ellalix.mjn.tianshengclient.domain.MyTicketInfo;
import ellalix.mjn.tianshengclient.utils.PriceUtils;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.List;

public class MyTicketListAdapter extends BaseAdapter {
    private List<MyTicketInfo.TicketOrderEntity> ticketOrder;

    public MyTicketListAdapter(List<MyTicketInfo.TicketOrderEntity> ticketOrder) {
        this.ticketOrder = ticketOrder;
    }

    @Override
    public int getCount() {
        return ticketOrder.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.lv_my_ticket_list_item);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Stays empty for any state code outside 0 to 3.
        String state = "";
        // Codes: "0" unused, "1" used, "2" refund in progress, "3" refunded. getState must not
        // return null, because a switch on a null String throws NullPointerException.
        switch (ticketOrder.get(position).getState()) {
            case "0":
                state = "未使用";
                break;
            case "1":
                state = "已使用";
                break;
            case "2":
                state = "退款中";
                break;
            case "3":
                state = "已退款";
                break;
        }
        holder.ticketStatusTV.setText(state);
        // The name line is CName, a space, the face value rounded by PriceUtils, then the voucher
        // suffix; price and salePrice must parse as doubles, or the bind throws
        // NumberFormatException (NullPointerException on null).
        holder.ticketNameTV.setText(ticketOrder.get(position).getCName() + " " + PriceUtils.round(Double.parseDouble(ticketOrder.get(position).getPrice())) + "元代金券");
        holder.ticketPriceTV.setText("售价：￥" + PriceUtils.round(Double.parseDouble(ticketOrder.get(position).getSalePrice())));
        return convertView;
    }

    private class ViewHolder {
        ImageView shopLogoIV;
        TextView ticketNameTV;
        TextView ticketPriceTV;
        TextView ticketStatusTV;

        public ViewHolder(View v){
            shopLogoIV = (ImageView) v.findViewById(R.id.iv_shop_logo);
            ticketNameTV = (TextView) v.findViewById(R.id.tv_ticket_name);
            ticketPriceTV = (TextView) v.findViewById(R.id.tv_ticket_price);
            ticketStatusTV = (TextView) v.findViewById(R.id.tv_ticket_status);
        }
    }
}
