/*
 * Feeds the order-confirmation ListView from a cart: one row for each cart item, then a
 * goods-total row and a delivery-fee row. It uses the same row layout and ViewHolder approach as
 * the order-detail adapter. Here the goods total comes before the delivery fee, and the last row
 * is the fee rather than a grand total.
 */
package ellalix.mjn.tianshengclient;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ellalix.mjn.tianshengclient.domain.OrderSubmitInfo;
import ellalix.mjn.tianshengclient.utils.PriceUtils;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.List;

public class OrderProductListAdapter extends BaseAdapter {
	/**
	 * The list reference is taken once in the constructor, and getCount and getView both read this
	 * same list.
	 */
	private List<OrderSubmitInfo.CartInfoEntity.ShopCartInfoEntity> shopCartInfo;
	private OrderSubmitInfo.CartInfoEntity cartInfoEntity;

	public OrderProductListAdapter(OrderSubmitInfo.CartInfoEntity cartInfoEntity) {
		this.shopCartInfo = cartInfoEntity.getShopCartInfo();
		this.cartInfoEntity = cartInfoEntity;
	}

	@Override
	public int getCount() {
		// With 2 cart items the count is 4: positions 0–1 are items, 2 is the goods total and 3 is
		// the delivery fee.
		return shopCartInfo.size() + 2;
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
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = UIUtils.inflate(R.layout.lv_order_product_list_item);

			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (position < shopCartInfo.size()) {
			viewHolder.productNameTV
					.setText(shopCartInfo.get(position).getName());
			viewHolder.productCountTV.setText("×"
					+ shopCartInfo.get(position).getGoodsNum());
			viewHolder.productAllPriceTV.setText("￥"
					+ PriceUtils.round(Double
							.parseDouble(shopCartInfo.get(position)
									.getSumPrice())));
		} else {
			// Summary rows clear the count field so a recycled item row does not keep its "×n"
			// text.
			if (position == getCount() - 2) {
				viewHolder.productNameTV.setText("商品总额");
				viewHolder.productCountTV.setText("");
				viewHolder.productAllPriceTV.setText("￥"
						+ PriceUtils.round(Double
								.parseDouble(cartInfoEntity.getCartSumPrice())));
			} else if (position == getCount() - 1) {
				viewHolder.productNameTV.setText("配送费");
				viewHolder.productCountTV.setText("");
				// The fee is turned into text by concatenation, then parsed back to a double
				// before rounding.
				viewHolder.productAllPriceTV.setText("￥"
						+ PriceUtils.round(Double
						.parseDouble(cartInfoEntity.getSendPrice() + "")));

			}
		}
		return convertView;
	}

	/**
	 * 缓存item中的控件，优化ListView的性能
	 */
	private class ViewHolder {
		TextView productNameTV;
		TextView productCountTV;
		TextView productAllPriceTV;

		public ViewHolder(View convertView) {
			productNameTV = (TextView) convertView
					.findViewById(R.id.tv_product_name);
			productCountTV = (TextView) convertView
					.findViewById(R.id.tv_product_count);
			productAllPriceTV = (TextView) convertView
					.findViewById(R.id.tv_product_all_price);
		}
	}
}
