/*
 * Drives the first step of password recovery. The user enters an 11-character phone number,
 * requests an SMS code through SMSSDK, then submits that code. SMSSDK results reach an
 * EventHandler, which forwards each one as a Message to a Handler created on the activity's
 * thread. A completed code submission triggers a server request, and a reply of "ok" opens
 * PasswordSetActivity with the phone and code and closes this screen. The SDK handler is
 * registered in onResume and unregistered in onPause, and a 60-second countdown locks the request
 * button between sends.
 */
package ellalix.mjn.tianshengclient;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码的界面
 */
public class PasswordFindActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used as the Message what value and as the tag extra sent to PasswordSetActivity.
     */
    private static final int FIND_PASSWORD = 1;
    private EditText phoneET;
    private EditText verificationET;
    private Button getVerificationBTN;
    private Button nextBTN;
    private EventHandler eventHandler;
    /**
     * Both fields are refreshed on every click and read later by submitCode and setPassword, so
     * they hold the values typed at the most recent click.
     */
    private String verification;
    private String phone;
    private TimeCount timeCount;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_find_password);

        //控件初始化
        phoneET = (EditText) findViewById(R.id.et_phone);
        verificationET = (EditText) findViewById(R.id.et_verification);
        getVerificationBTN = (Button) findViewById(R.id.btn_get_vevification);
        nextBTN = (Button) findViewById(R.id.btn_next);

        //隐藏用户同意协议控件
        findViewById(R.id.cb_protocol).setVisibility(View.GONE);
        findViewById(R.id.tv_protocol).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {

        getVerificationBTN.setOnClickListener(this);
        nextBTN.setOnClickListener(this);

        // 60 000 ms counted in 1 000 ms steps gives a one-minute wait between code requests.
        timeCount = new TimeCount(60000, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new EventHandler is created and registered on each resume. The field keeps the latest
        // one, so onPause unregisters that same instance.
        registSmsEventHandler();

    }

    @Override
    public void onClick(View v) {
        phone = phoneET.getText().toString().trim();
        verification = verificationET.getText().toString().trim();
        if (v == getVerificationBTN) {
            // Only the length is checked, so any 11 characters pass; "86" is the country code
            // passed to SMSSDK.
            if (phone.isEmpty()) {
                showToast("请输入手机号");
            } else if (phone.length() != 11) {
                showToast("手机号格式不正确");
            } else {
                // The countdown starts before the SDK call, so the button is locked even if the
                // request later fails.
                timeCount.start();
                SMSSDK.getVerificationCode("86", phone);
            }

        } else if (v == nextBTN) {
            if (phone.isEmpty()) {
                showToast("手机号不能为空");
            } else if (phone.length() != 11) {
                showToast("手机号格式不正确");
            } else if (verification.isEmpty()) {
                showToast("请输入手机验证码");
            } else {
                SMSSDK.submitVerificationCode("86", phone, verification);
            }
        }

    }

    /**
     * 注册短信回调监听，将事件和结果转发给handler处理
     */
    private void registSmsEventHandler() {
        //创建  EventHandler监听处理状态
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // The callback values are copied into a Message so they are handled on the
                // Handler's thread, where the toasts and follow-up request run.
                Message message = Message.obtain();
                message.arg1 = event;
                message.arg2 = result;
                message.obj = data;
                message.what = FIND_PASSWORD;
                handler.sendMessage(message);
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
    }

    /**
     * 处理提交手机令牌之后的数据
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            Log.e("event", "event=" + event);

            // Among completed events, only code submission leads anywhere; a completed code
            // request needs no action here.
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    submitCode();
                }
            } else {
                ((Throwable) data).printStackTrace();
                try {
                    // On failure, data is treated as a Throwable whose message holds JSON with a
                    // status field. Status 518 and 520 get their own toasts; any other status, or
                    // a message that is not JSON, gets the network toast.
                    JSONObject jsonObject = new JSONObject(((Throwable) data).getMessage());
                    int errCode = jsonObject.optInt("status");
                    if (errCode == 518) {
                        showToast("手机号不存在");
                    }
                    if (errCode == 520) {
                        showToast("验证码不正确");
                    }
                    if (errCode != 518 && errCode != 520) {
                        showToast("请检查您的网络");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("请检查您的网络");
                }
            }
            // Returning true marks the message as handled.
            return true;
        }
    });

    /** 提交验证码，根据返回的结果进行判断  */
    private void submitCode() {
        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "CreateCHKCode");
        map.put("CHKCode", verification);
        map.put("Phone", phone);

        OkHttpClientManager.postAsyn("https://api.example/app/member/findpassword.php",
                map, new RequestResultCallBack<String>(this,true) {
                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                        showToast("请检查您的网络");
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        if (null != response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String content = jsonObject.optString("content");
                                // Only a content of "ok" moves on; any other content, or a body
                                // that is not JSON, shows the network toast.
                                if ("ok".equals(content)) {
                                    setPassword(verification);
                                }else {
                                    showToast("请检查您的网络");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showToast("请检查您的网络");
                            }
                        }
                    }
                });
    }

    private void setPassword(String code) {
        //进入到设置密码的界面
        Intent intent = new Intent(this, PasswordSetActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        // FIND_PASSWORD goes as the tag extra, and finish removes this screen so going back from
        // the next screen does not return here.
        intent.putExtra("tag" , FIND_PASSWORD);
        UIUtils.startActivity(intent);
        finish();
    }


    /**
     * extends CountDownTimer 计时器
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            getVerificationBTN.setClickable(false);
            // Integer division drops the fraction, so 45 300 ms left shows "45s". The button is
            // made unclickable again on every tick.
            getVerificationBTN.setText(millisUntilFinished / 1000 + "s");
            getVerificationBTN.setBackgroundResource(R.drawable.bg_login_verification_pressed);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the clickable button and its normal background so a new code can be
            // requested.
            getVerificationBTN.setText("重新验证");
            getVerificationBTN.setClickable(true);
            getVerificationBTN.setBackgroundResource(R.drawable.bg_login_verification_normal);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SMSSDK.unregisterEventHandler(eventHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so it stops ticking once the activity is destroyed.
        timeCount.cancel();
    }

    @Override
    public void onBackPressed() {
        // Back opens LoginActivity and finishes this screen instead of using the default back
        // behaviour.
        Intent intent = new Intent(this , LoginActivity.class);
        UIUtils.startActivity(intent);
        finish();
    }
}
