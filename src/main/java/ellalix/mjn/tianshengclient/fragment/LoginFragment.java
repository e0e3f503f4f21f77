/*
 * Login screen that checks the phone number and password locally, then posts the phone and an MD5
 * hash of the password to the login endpoint. On an "ok" reply it saves the phone, the hashed
 * password and the member tag in shared preferences, registers the phone as the push alias, and
 * closes the hosting activity. Other replies show a toast. The find-password link opens
 * PasswordFindActivity and also closes the activity.
 */
package ellalix.mjn.tianshengclient.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.PasswordFindActivity;
import ellalix.mjn.tianshengclient.R;
import ellalix.mjn.tianshengclient.utils.MD5Utils;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.SPUtil;
import ellalix.mjn.tianshengclient.utils.ToastUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;
import ellalix.mjn.tianshengclient.view.LoadingPage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    private EditText passwordET;
    private EditText phoneET;
    private Button loginBTN;
    private TextView findTV;
    private String phone;
    private String password;

    @Override
    protected LoadingPage.LoadResult load() {
        // There is nothing to fetch, so it reports success at once.
        return LoadingPage.LoadResult.SUCCEED;
    }

    @Override
    protected View createLoadedView() {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_login, null);
        passwordET = (EditText) view.findViewById(R.id.et_password);
        phoneET = (EditText) view.findViewById(R.id.et_phone);
        loginBTN = (Button) view.findViewById(R.id.btn_login);
        findTV = (TextView) view.findViewById(R.id.tv_find_password);
        loginBTN.setOnClickListener(this);
        findTV.setOnClickListener(this);
        return view;
    }

    @Override
    public void loadDataFromNet(Activity activity) {

    }

    @Override
    public void onClick(View v) {
        // Both fields are read and trimmed on every click, so surrounding spaces do not count
        // toward the length checks.
        phone = phoneET.getText().toString().trim();
        password = passwordET.getText().toString().trim();
        if (v == loginBTN) {
            if (phone.isEmpty()) {
                ToastUtil.showToast(UIUtils.getContext(), "手机号不能为空");
            } else if (phone.length() != 11 || !phone.startsWith("1")) {
                ToastUtil.showToast(UIUtils.getContext(), "手机号格式不正确");
            } else if (password.isEmpty()) {
                ToastUtil.showToast(UIUtils.getContext(), "密码不能为空");
            } else if (password.length() > 20 || password.length() < 6) {
                ToastUtil.showToast(UIUtils.getContext(), "密码的长度应在6-20位之间");
            } else {
                login();
            }
        } else if (v == findTV) {
            Intent intent = new Intent(UIUtils.getContext(), PasswordFindActivity.class);
            UIUtils.startActivity(intent);
            // Finishing the activity means Back from password recovery does not return to this
            // screen.
            getActivity().finish();
        }
    }

    /**
     * 登陆
     */
    private void login() {
        Map<String, String> map = new HashMap<>();
            /*
             * 成功 ok
			 * err_login_002失败 用户名或密码错误
			 */
        map.put("ACTION", "login");
        map.put("UNAME", phone);
        // The same MD5 hash is stored as user_key when the login succeeds.
        map.put("PASSWORD", MD5Utils.md5(password));
        OkHttpClientManager.postAsyn("https://www.app.example/app/member/login.php", map, new RequestResultCallBack<String>(getActivity(), true) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                ToastUtil.showToast(getActivity(), "请检查您的网络");
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (response != null) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // optString gives "" when the key is missing, which falls through to the
                        // network toast below.
                        String code = obj.optString("content");
                        if ("ok".equals(code)) {
                            SPUtil.setSharedStringData(
                                    "phone", phone);
                            SPUtil.setSharedStringData(
                                    "user_key", MD5Utils.md5(password));
                            SPUtil.setSharedStringData(
                                    "member_id", obj.getString("membertag"));

                            // The alias result is ignored.
                            JPushInterface.setAlias(UIUtils.getContext(), phone, new TagAliasCallback() {
                                @Override
                                public void gotResult(int i, String s, Set<String> set) {
                                }
                            });
                            // The reply can arrive after the fragment has been detached, when
                            // getActivity returns null.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else if ("err_login_002".equals(code)) {
                            ToastUtil.showToast(UIUtils.getContext(), "用户名或密码错误");
                        } else {
                            // Any other reply code is reported to the user as a network problem.
                            ToastUtil.showToast(getActivity(), "请检查您的网络");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not valid JSON is also shown as a network problem.
                        ToastUtil.showToast(getActivity(), "请检查您的网络");
                    }

                }
            }
        });
    }

}
