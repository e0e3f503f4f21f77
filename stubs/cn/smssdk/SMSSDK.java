// Stand-in for SMSSDK: texts a random 4-digit code to the phone through SmsManager and checks the code given back.
package cn.smssdk;

import android.telephony.SmsManager;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    /** 每个手机号最后发出的验证码 */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        String code = String.format("%04d", new Random().nextInt(10000));
        // The code is texted from this device through SmsManager, which needs the SEND_SMS
        // permission, while SMSSDK has its own server send the text.
        SmsManager.getDefault().sendTextMessage(phone, null, "您的验证码是：" + code, null, null);
        // The key is the country and phone joined, so a new request replaces the earlier code,
        // which then stays accepted until it is replaced.
        codes.put(country + phone, code);
        afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String sent = codes.get(country + phone);
        if (sent == null) {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("{\"status\":518,\"detail\":\"未向该手机号发送验证码\"}"));
        } else if (!sent.equals(code)) {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("{\"status\":520,\"detail\":\"验证码不正确\"}"));
        } else {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, Map.of("country", country, "phone", phone));
        }
    }

    /** 直接在调用线程通知各EventHandler（调用方自行转到主线程Handler） */
    private static void afterEvent(int event, int result, Object data) {
        for (EventHandler handler : handlers) {
            handler.afterEvent(event, result, data);
        }
    }
}
