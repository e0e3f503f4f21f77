/*
 * Base adapter that leaves row creation to getHolder and row filling to BaseHolder.setData, and
 * treats a null list as empty.
 */
package ellalix.mjn.tianshengclient.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ellalix.mjn.tianshengclient.holder.BaseHolder;

import java.util.List;

/**
 * 列表适配器的基类：每行由getHolder()给出的BaseHolder显示
 */
public abstract class MyBaseAdapter extends BaseAdapter {

    protected List list;

    public MyBaseAdapter(List list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        // A recycled row must carry its BaseHolder as its tag, since the cast reads it back. The
        // view returned is the holder's root view.
        BaseHolder holder = convertView == null ? getHolder() : (BaseHolder) convertView.getTag();
        holder.setData(list.get(position));
        return holder.getRootView();
    }

    public abstract BaseHolder getHolder();

    protected abstract List onLoadmore();
}
