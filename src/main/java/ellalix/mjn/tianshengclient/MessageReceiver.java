/*
 * On each broadcast, builds a JSON object from the JPush title and message extras plus the current
 * time. It appends that object to the array read from SPUtil and writes the whole array back, so
 * storage stays in arrival order. getMessages parses a new array from storage on each call.
 */
package ellalix.mjn.tianshengclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import ellalix.mjn.tianshengclient.utils.DateUtils;
import ellalix.mjn.tianshengclient.utils.SPUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * 接收JPush的自定义消息，存入SP（JSON数组，按到达顺序），供消息中心显示
 */
public class MessageReceiver extends BroadcastReceiver {

    private static final String KEY = "push_messages";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            JSONObject message = new JSONObject();
            // In org.json, putting a null value removes the key, so a missing extra leaves the
            // field out.
            message.put("title", intent.getStringExtra(JPushInterface.EXTRA_TITLE));
            message.put("message", intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            message.put("time", DateUtils.getFormatDateTime(new Date(), "yyyy-MM-dd HH:mm"));
            SPUtil.setSharedStringData(KEY, getMessages().put(message).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 已保存的消息，最早的在前
     */
    public static JSONArray getMessages() {
        try {
            return new JSONArray(SPUtil.getSharedStringData(KEY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
