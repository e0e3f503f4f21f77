/*
 * Shows shop entries by passing the list to MyBaseAdapter and drawing each one with a
 * ResultHolder; onLoadmore always returns a new empty list.
 */
package ellalix.mjn.tianshengclient.adapter;

import ellalix.mjn.tianshengclient.holder.BaseHolder;
import ellalix.mjn.tianshengclient.holder.ResultHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @className ShopListAdapter
 * @packageName ellalix.mjn.tianshengclient.adapter
 * @description 门店信息
 */
public class ShopListAdapter extends MyBaseAdapter{
    public ShopListAdapter(List lists) {
        super(lists);
    }

    @Override
    public BaseHolder getHolder() {
        return new ResultHolder();
    }

    @Override
    protected List onLoadmore() {
        return new ArrayList();
    }
}
