/*
 * Feeds a ListView for one existing order: one row for each ordered goods item from the
 * OrderDetailEntity, then a delivery-fee row and a grand-total row. getView reuses recycled rows
 * through a ViewHolder kept in the view tag. Every position writes all three text fields, so a
 * recycled row never keeps text from its earlier position.
 */
package ellalix.mjn.tianshengclient;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ellalix.mjn.tianshengclient.domain.OrderDetailEntity;
import ellalix.mjn.tianshengclient.domain.OrderDetailGoods;
import ellalix.mjn.tianshengclient.utils.PriceUtils;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {
	OrderDetailEntity orderInfoEntity;

	public OrderDetailAdapter(OrderDetailEntity orderinfoEntity) {
		this.orderInfoEntity = orderinfoEntity;
	}

	@Override
	public int getCount() {
		// Two extra rows follow the goods. With 3 goods the count is 5: positions 0–2 show goods,
		// 3 shows the delivery fee and 4 shows the total.
		return orderInfoEntity.getOrderDetailInfo().size() + 2;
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = UIUtils.inflate(R.layout.lv_order_product_list_item);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		List<OrderDetailGoods> orderDetailInfo = orderInfoEntity
				.getOrderDetailInfo();
		// Prices arrive as strings and go through Double.parseDouble, so a null or non-numeric sum
		// price throws out of getView.
		if (position < orderDetailInfo.size()) {
			viewHolder.productNameTV.setText(orderDetailInfo.get(position)
					.getName());
			viewHolder.productCountTV.setText("×"
					+ orderDetailInfo.get(position).getGoodsNum());
			viewHolder.productAllPriceTV.setText("￥"
					+ PriceUtils.round(Double
							.parseDouble(orderDetailInfo.get(position)
									.getSumPrice())));
		} else {
			String sendPrice = orderInfoEntity.getSendPrice();
			if (position == getCount() - 1) {
				viewHolder.productNameTV.setText("总金额");
				viewHolder.productCountTV.setText("");
				// The total row adds the order sum to the delivery fee before rounding. For
				// example, "20.5" and "3" give 23.5, which is passed to PriceUtils.round.
				viewHolder.productAllPriceTV
						.setText("￥"
								+ PriceUtils.round(Double
										.parseDouble(orderInfoEntity
												.getSumPrice())
										+ Double.parseDouble(sendPrice)));
			} else if (position == getCount() - 2) {
				viewHolder.productNameTV.setText("配送费");
				viewHolder.productCountTV.setText("");
				viewHolder.productAllPriceTV.setText("￥"
						+ PriceUtils.round(Double
								.parseDouble(sendPrice + "")));
			}
		}

		return convertView;
	}

	private class ViewHolder {
		TextView productNameTV;
		TextView productCountTV;
		TextView productAllPriceTV;

		public ViewHolder(View v) {
			productNameTV = (TextView) v.findViewById(R.id.tv_product_name);
			productCountTV = (TextView) v.findViewById(R.id.tv_product_count);
			productAllPriceTV = (TextView) v
					.findViewById(R.id.tv_product_all_price);
		}
	}
}
