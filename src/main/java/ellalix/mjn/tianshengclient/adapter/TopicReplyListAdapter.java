/*
 * Backs a list of topic replies. Each row shows the reply's phone number passed through
 * PhoneUtils.getHidePhone, a relative time built from its creation date, and its content. Rows are
 * recycled through convertView, and the adapter keeps the caller's list itself rather than a copy.
 */
package ellalix.mjn.tianshengclient.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ellalix.mjn.tianshengclient.R;
import ellalix.mjn.tianshengclient.domain.ArticleInfo;
import ellalix.mjn.tianshengclient.utils.DateUtils;
import ellalix.mjn.tianshengclient.utils.PhoneUtils;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 话题的回复列表：隐藏中间四位的手机号、发布时间、回复内容
 */
public class TopicReplyListAdapter extends BaseAdapter {
    /**
     * The caller's list, read again on every getCount and getView, so changes to it show once the
     * list view redraws.
     */
    private List<ArticleInfo.InfochildEntity> infochild;

    public TopicReplyListAdapter(List<ArticleInfo.InfochildEntity> infochild) {
        this.infochild = infochild;
    }

    @Override
    public int getCount() {
        return infochild.size();
    }

    @Override
    public Object getItem(int position) {
        return infochild.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever items are added or removed ahead of a
        // row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when the list has no recycled row to hand back; a recycled row is simply
        // overwritten below.
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.lv_topic_reply_item);
        }
        ArticleInfo.InfochildEntity reply = infochild.get(position);
        String time = "";
        try {
            // CreateDate is parsed with the pattern "yyyy-MM-dd HH:mm:ss" in the device's default
            // time zone, turned into epoch milliseconds, and handed to DateUtils for display text.
            time = DateUtils.refreshUpdatedAtValue(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(reply.getCreateDate()).getTime());
        } catch (ParseException e) {
            // On a parse failure time stays empty, so the row shows only the masked phone followed
            // by the three spaces.
            e.printStackTrace();
        }
        ((TextView) convertView.findViewById(R.id.tv_reply_info)).setText(PhoneUtils.getHidePhone(reply.getPhone()) + "   " + time);
        ((TextView) convertView.findViewById(R.id.tv_reply_content)).setText(reply.getContent());
        return convertView;
    }
}
