/*
 * Lists saved locations from an array of comma-separated strings, showing the second field of
 * each.
 */
package ellalix.mjn.tianshengclient.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ellalix.mjn.tianshengclient.R;
import ellalix.mjn.tianshengclient.utils.UIUtils;

/**
 * 历史地址列表，每项为"uid,address,longitude,latitude"，显示address
 */
public class LocHistoryAdapter extends BaseAdapter {
    private String[] historys;

    public LocHistoryAdapter(String[] historys) {
        this.historys = historys;
    }

    @Override
    public int getCount() {
        return historys.length;
    }

    @Override
    public Object getItem(int position) {
        return historys[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each entry must hold at least one comma. Splitting "uid,Main St,120.1,30.2" gives four
        // parts, and part 1, "Main St", is shown; an address that itself contains a comma shows
        // only its first piece.
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.lv_loc_history_item);
        }
        ((TextView) convertView.findViewById(R.id.tv_addr)).setText(historys[position].split(",")[1]);
        return convertView;
    }
}
