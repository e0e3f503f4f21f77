/*
 * Lists the push messages stored by MessageReceiver. The array is read once in initData, so
 * messages that arrive while the screen is open appear only after it is reopened. MessageAdapter
 * reverses positions so the newest is on top, and the tv_empty view shows when there are none.
 * Each row shows the title, message and time fields, and optString gives an empty string for a
 * missing field.
 */
package ellalix.mjn.tianshengclient;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ellalix.mjn.tianshengclient.utils.UIUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息中心：JPush推送的自定义消息，最新的在前
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    private ListView messageLV;
    /**
     * A snapshot of the stored array, oldest first.
     */
    private JSONArray messages;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_message);
        findViewById(R.id.iv_back).setOnClickListener(this);
        messageLV = (ListView) findViewById(R.id.lv_message);
        messageLV.setEmptyView(findViewById(R.id.tv_empty));
    }

    @Override
    protected void initData() {
        messages = MessageReceiver.getMessages();
        messageLV.setAdapter(new MessageAdapter());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.length();
        }

        /**
         * With three messages, position 0 maps to index 2, the newest, and position 2 maps to
         * index 0.
         */
        @Override
        public Object getItem(int position) {
            // 存储中最早的在前，倒序显示
            return messages.optJSONObject(messages.length() - 1 - position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = UIUtils.inflate(R.layout.lv_message_item);
            }
            // Goes through getItem so the rows use the reversed order too.
            JSONObject message = (JSONObject) getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_message_title)).setText(message.optString("title"));
            ((TextView) convertView.findViewById(R.id.tv_message_content)).setText(message.optString("message"));
            ((TextView) convertView.findViewById(R.id.tv_message_time)).setText(message.optString("time"));
            return convertView;
        }
    }
}
