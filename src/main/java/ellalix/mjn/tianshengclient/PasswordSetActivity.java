/*
 * Collects a new password twice, checks it, then posts it with the phone number and verification
 * code from the intent to either a registration or a password-reset endpoint, chosen by the tag
 * extra. When that call replies "ok" it logs in at once with the same phone and hashed password. A
 * successful login stores phone, hash and member id in shared preferences, sets the push alias to
 * the phone and finishes. initData relies on initView having already assigned the button and back
 * image, because it attaches click listeners to them. Both the back arrow and the system back key
 * go to the screen matching the tag.
 */
package ellalix.mjn.tianshengclient;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.utils.MD5Utils;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.SPUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 设置密码
 */
public class PasswordSetActivity extends BaseActivity implements View.OnClickListener{

    private EditText passwordET;
    private EditText rpasswordET;
    private Button doneBTN;
    private ImageView backIV;

    /**
     * phone and verification are read once from the intent in initData; password is refreshed on
     * every click and later reused by login.
     */
    private String phone;
    private String verification;
    private String password;
    /**
     * Only equality with REGIST is ever tested, so any tag value other than REGIST takes the
     * password-reset branch.
     */
    private int tag;
    private static final int REGIST=0;//注册
    private static final int FIND_PASSWORD=1;//找回密码

    @Override
    protected void initView() {
        setContentView(R.layout.activity_set_password);
        passwordET = (EditText) findViewById(R.id.et_password);
        rpasswordET = (EditText) findViewById(R.id.et_rpassword);
        doneBTN = (Button) findViewById(R.id.btn_done);
        backIV = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    protected void initData() {
        //获取注册信息
        Intent intent=getIntent();
        phone=intent.getStringExtra("phone");
        verification=intent.getStringExtra("code");
        //0:表示从注册而来，1：表示从找回密码而来
        tag=intent.getIntExtra("tag",REGIST);

        doneBTN.setOnClickListener(this);
        backIV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read and trimmed on every click, including the back arrow, so leading
        // and trailing spaces are never part of the password.
        password=passwordET.getText().toString().trim();
        String rpassword=rpasswordET.getText().toString().trim();
        if(v==doneBTN) {
            if (password.isEmpty()) {
                showToast("请输入密码");
                return;
            }
            // Length is checked after trimming, so "  abc12  " becomes 5 characters and is
            // rejected.
            if (password.length()<6||password.length()>20) {
                showToast("密码应在6-20位之间");
                return;
            }
            // Compared after trimming, so entries that differ only in surrounding spaces count as
            // a match.
            if (!rpassword.equals(password)) {
                showToast("两次密码不一致");
                return;
            }
            //注册
            regist();

        }
        // A separate if rather than else, but a click can only match one of the two views.
        if (v==backIV){
            onBackPressed();
        }
    }

    /***
     * 注册
     */
    private void regist(){
        Map<String,String> map=new HashMap<>();
        // tag REGIST sends "Reg"; every other tag sends "RestPass". The URL choice below follows
        // the same test, so action and endpoint always agree.
        map.put("ACTION",tag==REGIST?"Reg":"RestPass");
        // The MD5 hash from MD5Utils is sent, and login sends the same hash, so the server
        // compares identical values in both calls.
        map.put("PASSWORD", MD5Utils.md5(password));
        map.put("Phone",phone);
        map.put("CHKCode",verification);
        OkHttpClientManager.postAsyn(tag==REGIST?"https://shop.example/app/member/reg.php":"https://shop.example/app/member/findpassword.php", map, new RequestResultCallBack<String>(PasswordSetActivity.this,true) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                showToast("请检查您的网络");
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                // A null response does nothing, with no toast.
                if (response!=null){
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        String content=jsonObject.optString("content");
                        // optString returns "" when "content" is missing, so the switch never gets
                        // null, and a missing key falls to the default branch.
                        switch (content){
                            case "ok":
                                //注册成功
                                login();
                                break;
                            case "err_reg_001":
                                showToast("手机号已经存在");
                                break;
                            case "err_find_002":
                                showToast("非法操作");
                                break;
                            default:
                                showToast("请检查您的网络");
                                break;

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("请检查您的网络");
                    }
                }
            }
        });

    }

    /***
     * 登陆
     */
    private void login(){
        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "login");
        // The phone number doubles as the login user name.
        map.put("UNAME", phone);
        map.put("PASSWORD", MD5Utils.md5(password));
        OkHttpClientManager.postAsyn("https://shop.example/app/member/login.php", map, new RequestResultCallBack<String>(PasswordSetActivity.this,true) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                showToast("请检查您的网络");
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String content = jsonObject.optString("content");
                        if ("ok".equals(content)) {
                            //登陆成功
                            //存储用户密码以及id
                            SPUtil.setSharedStringData("phone", phone);
                            // The stored member_id is read later by PreSellDetailActivity for cart
                            // requests; optString stores "" if membertag is absent.
                            SPUtil.setSharedStringData("user_key", MD5Utils.md5(password));
                            SPUtil.setSharedStringData("member_id", jsonObject.optString("membertag"));

                            //设置极光别名
                            JPushInterface.setAlias(UIUtils.getContext(), phone, new TagAliasCallback() {
                                @Override
                                public void gotResult(int i, String s, Set<String> set) {

                                }
                            });

                            // The screen closes only on login success; on the error branches the
                            // user stays here.
                            finish();

                        }else if ("err_login_002".equals(content)) {
                            showToast("用户名或密码错误");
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

    @Override
    public void onBackPressed() {
        // Opens the login or password-find screen according to tag, then finishes, so this screen
        // leaves the back stack instead of returning to whatever launched it.
        if (tag==REGIST){
            //从注册而来，返回到登陆界面
            Intent intent=new Intent(this,LoginActivity.class);
            UIUtils.startActivity(intent);
        }else {
            //从找回密码而来，返回到找回密码界面
            Intent intent=new Intent(this,PasswordFindActivity.class);
            UIUtils.startActivity(intent);
        }
        finish();
    }
}
