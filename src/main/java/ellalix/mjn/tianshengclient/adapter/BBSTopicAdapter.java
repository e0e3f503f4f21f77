/*
 * Feeds a ListView of forum topics from a list of InfoListEntity records and also handles taps on
 * its rows, because the constructor registers the adapter as the list's item-click listener.
 * getView reuses row views through a ViewHolder kept in each view's tag. It fills the title and an
 * info line, and shows a picture only when the image path lies under the server's image folder.
 * onItemClick subtracts tag, the count of leading rows, from the tapped position before indexing
 * the list to build the detail intent.
 */
package ellalix.mjn.tianshengclient.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import ellalix.mjn.tianshengclient.R;
import ellalix.mjn.tianshengclient.TopicDetailActivity;
import ellalix.mjn.tianshengclient.domain.ArticleListInfo;
import ellalix.mjn.tianshengclient.utils.DateUtils;
import ellalix.mjn.tianshengclient.utils.ImageLoaderUtils;
import ellalix.mjn.tianshengclient.utils.PhoneUtils;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BBSTopicAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private List<ArticleListInfo.InfoListEntity> infoList;
    /**
     * Holder for the row being bound; it is reassigned on every getView call, so it only means
     * something during that call.
     */
    private ViewHolder holder;
    /**
     * Number of rows placed before the data rows in the ListView; positions below it map to no
     * entry, and position minus tag is the index into infoList.
     */
    private int tag;

    public BBSTopicAdapter(List<ArticleListInfo.InfoListEntity> infoList, ListView topicListLV,int tag) {
        this.infoList = infoList;
        topicListLV.setOnItemClickListener(this);
        this.tag = tag;
    }

    @Override
    public int getCount() {
        return infoList.size();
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
        // A row is inflated only when no recycled view is offered; its holder goes into the tag so
        // later reuses skip the findViewById lookups.
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.lv_topic_list_item);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ArticleListInfo.InfoListEntity infoListEntity = infoList.get(position);
        holder.topicTitleTV.setText(infoListEntity.getTitle());
        // A new formatter is built on every call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        // createDate must match yyyy-MM-dd HH:mm:ss; on a parse failure date stays null, and the
        // time part of the info line is left empty instead of failing the row.
        try {
            date = sdf.parse(infoListEntity.getCreateDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The info line is the masked phone, the relative time from DateUtils and the comment
        // count, separated by three spaces.
        holder.topicInfoTV.setText(PhoneUtils.getHidePhone(infoListEntity.getPhone()) + "   " + (date == null ? "" : DateUtils.refreshUpdatedAtValue(date.getTime())) + "   评论数：" + infoListEntity.getCommentNum());
        // Any image path outside the server's image folder hides the ImageView with GONE, so the
        // row collapses to text only.
        if (infoListEntity.getImg() != null && infoListEntity.getImg() != "" && infoListEntity.getImg().contains("/Nuowanfile/image/")) {
            holder.topicPicIV.setVisibility(View.VISIBLE);
            String imgUrl = "http://server.example" + infoListEntity.getImg();
            // The tag holds the URL this recycled ImageView last showed; the placeholder is set
            // only when the URL changes, so a row rebound to the same topic does not flash.
            if (holder.topicPicIV.getTag() == null || !imgUrl.equals(holder.topicPicIV.getTag())) {
                holder.topicPicIV.setImageResource(R.drawable.img_load_default);
            }
            ImageLoader.getInstance().displayImage(imgUrl, holder.topicPicIV, ImageLoaderUtils.getOption());
            holder.topicPicIV.setTag(imgUrl);
        } else {
            holder.topicPicIV.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The leading rows (headers) open nothing.
        if (position >= tag) {
            UIUtils.startActivity(getTopicDetailIntent(position));
        }
    }

    private Intent getTopicDetailIntent(int position) {
        // Example: with tag 1, a tap at list position 3 opens infoList entry 2.
        position = position - tag;
        Intent intent = new Intent(UIUtils.getContext(), TopicDetailActivity.class);
        intent.putExtra("topic_id", infoList.get(position).getInfoListID());
        return intent;
    }

    private class ViewHolder {
        TextView topicTitleTV;
        TextView topicInfoTV;
        ImageView topicPicIV;

        public ViewHolder(View v){
            topicTitleTV = (TextView) v.findViewById(R.id.tv_topic_title);
            topicInfoTV = (TextView) v.findViewById(R.id.tv_topic_info);
            topicPicIV = (ImageView) v.findViewById(R.id.iv_topic_image);
        }
      }
}
