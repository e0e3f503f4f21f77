/*
 * Runs the first registration step: check a phone number, send it an SMS verification code, and
 * verify the code the user types. The SMS SDK's event handler is registered in onResume and
 * removed in onPause. Its callbacks are posted to a main-thread Handler that reacts to the result.
 * After successful verification, the password screen opens with the phone, code and a registration
 * tag, and the hosting activity finishes. A 60-second countdown locks the request-code button
 * after each request.
 */
package ellalix.mjn.tianshengclient.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import ellalix.mjn.tianshengclient.PasswordSetActivity;
import ellalix.mjn.tianshengclient.R;
import ellalix.mjn.tianshengclient.WebActivity;
import ellalix.mjn.tianshengclient.utils.ToastUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;
import ellalix.mjn.tianshengclient.view.LoadingPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册fragment
 */
public class RegistFrament extends BaseFragment implements View.OnClickListener {

    private EditText phoneET, verificationET;
    private Button getVerificationBTN, nextBTN;
    private TextView protocolTV;
    private CheckBox protocolCB;
    /**
     * Passed as the tag extra so the password screen knows it was reached through registration.
     */
    private static final int REGIST = 0;
    private String verification;
    /**
     * Counts down 60 seconds in 1-second ticks. It is started when a code is requested and
     * cancelled when the view is destroyed.
     */
    private TimeCount timeCount;
    private String phone;
    private List<Activity> list;
    private EventHandler eventHandler;
    private ProgressDialog dialog;

    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.SUCCEED;
    }

    @Override
    protected View createLoadedView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_regist, null);
        phoneET = (EditText) view.findViewById(R.id.et_phone);
        verificationET = (EditText) view.findViewById(R.id.et_verification);
        getVerificationBTN = (Button) view.findViewById(R.id.btn_get_vevification);
        nextBTN = (Button) view.findViewById(R.id.btn_next);
        protocolCB = (CheckBox) view.findViewById(R.id.cb_protocol);
        protocolTV = (TextView) view.findViewById(R.id.tv_protocol);
        getVerificationBTN.setOnClickListener(this);
        nextBTN.setOnClickListener(this);
        protocolTV.setOnClickListener(this);
        // Created here rather than in a field initializer because its callbacks use
        // getVerificationBTN, which exists only after the views are found.
        timeCount = new TimeCount(60000, 1000);
        return view;
    }

    @Override
    public void loadDataFromNet(Activity activity) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is registered again on every resume, matching the removal in onPause, so SMS
        // results are handled only while the screen is in the foreground.
        registSmsEventHandler();
    }

    @Override
    public void onClick(View v) {
        // Both inputs are read again on every click. setPassword therefore passes on the phone and
        // code from the last click, which is the one that submitted them.
        phone = phoneET.getText().toString().trim();
        verification = verificationET.getText().toString().trim();
        if (v == getVerificationBTN) {
            if (phone.isEmpty()) {
                ToastUtil.showToast(UIUtils.getContext(), "请输入手机号");
            } else if (phone.length() != 11) {
                ToastUtil.showToast(UIUtils.getContext(), "手机号格式不正确");
            } else {
                // The countdown starts at once, before the SDK reports whether the code was sent,
                // so the button stays locked for 60 seconds either way.
                timeCount.start();
                SMSSDK.getVerificationCode("86", phone);
            }
        } else if (v == nextBTN) {
            if (phone.isEmpty()) {
                ToastUtil.showToast(UIUtils.getContext(), "手机号不能为空");
            } else if (phone.length() != 11) {
                ToastUtil.showToast(UIUtils.getContext(), "手机号格式不正确");
            } else if (verification.isEmpty()) {
                ToastUtil.showToast(UIUtils.getContext(), "请输入手机验证码");
            } else if (!protocolCB.isChecked()) {
                ToastUtil.showToast(UIUtils.getContext(), "请同意天胜用户注册协议");
            } else {
                // The dialog stays up until the handler gets a result for the submission. Every
                // failure branch dismisses it.
                dialog = new ProgressDialog(getActivity());
                dialog.setMessage("正在校验验证码，请稍后");
                dialog.show();
                SMSSDK.submitVerificationCode("86", phone, verification);
            }
        } else if (v == protocolTV) {
            Intent intent = new Intent(UIUtils.getContext(), WebActivity.class);
            intent.putExtra("title", "用户协议");
            intent.putExtra("url", "http://shop.example/User_Agreement.php");
            UIUtils.startActivity(intent);
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            Log.e("event", "event=" + event);
            // Only a completed code submission acts on success; completed events of other kinds
            // are ignored.
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//提交验证码成功
                    Log.e("code", data.toString());
                    dialog.dismiss();
                    setPassword();
                }
            } else {
                ((Throwable) data).printStackTrace();
                try {
                    // The error text is read as JSON with a status field. If it is not valid JSON,
                    // the catch below shows the network hint.
                    JSONObject obj = new JSONObject(((Throwable) data).getMessage());
                    int errCode = obj.getInt("status");
                    //518手机号不存在。520验证码不正确
                    if (errCode == 518) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ToastUtil.showToast(UIUtils.getContext(), "手机号不存在");
                    }
                    if (errCode == 520) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ToastUtil.showToast(UIUtils.getContext(), "验证码不正确");
                    }
                    // Any status other than 518 and 520 shows the generic network hint.
                    if (errCode != 518 && errCode != 520) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ToastUtil.showToast(UIUtils.getContext(), "请检查您的网络");
                    }

                } catch (JSONException e) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    e.printStackTrace();
                    ToastUtil.showToast(UIUtils.getContext(), "请检查您的网络");
                }
            }
            return true;
        }

    });

    /**
     * 注册短信验证结果回调
     */
    private void registSmsEventHandler() {
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                //afterEvent会在子线程被调用，因此如果后续有UI相关操作，需要将数据发送到UI线程
                Message msg = Message.obtain();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                msg.what = 1;
                handler.sendMessage(msg);
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
    }

    private void setPassword() {
        // Builds the password-screen intent from the phone and code of the last click, then
        // finishes the hosting activity so the user does not return to this step.
        list = new ArrayList<Activity>();
        list.add(getActivity());
        Intent intent = new Intent(UIUtils.getContext(), PasswordSetActivity.class);
        intent.putExtra("phone",phone);
        intent.putExtra("code",verification);
        intent.putExtra("tag", REGIST);
        UIUtils.startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so a paused screen does not receive SMS
        // results.
        SMSSDK.unregisterEventHandler(eventHandler);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so no tick touches the button after its view is gone.
        timeCount.cancel();
    }

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            getVerificationBTN.setText("重新验证");
            getVerificationBTN.setClickable(true);
            getVerificationBTN.setBackgroundResource(R.drawable.bg_login_verification_normal);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Locks the button and shows the whole seconds left. For example, 45300 ms remaining
            // displays "45s".
            getVerificationBTN.setClickable(false);
            getVerificationBTN.setText(millisUntilFinished / 1000 + "s");
            getVerificationBTN.setBackgroundResource(R.drawable.bg_login_verification_pressed);
        }
    }
}
