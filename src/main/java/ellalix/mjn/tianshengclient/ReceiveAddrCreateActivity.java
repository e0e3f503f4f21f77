/*
 * Form for creating or editing one delivery address and posting it to the server. initData reads
 * the launch intent's tag: 0 or missing sets up an add request whose TypeID comes from the isfirst
 * extra. Tag 1 pre-fills the fields from extras and sets up a mod request for the given AddrID.
 * All request parameters collect in the single mMap, so the action fields set in initData are
 * still there when doUpload adds the form values and coordinates. The street text and coordinates
 * come either from the picker screen through onActivityResult or from the last saved location in
 * shared preferences.
 */
package ellalix.mjn.tianshengclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.listener.MyBDLocationListener;
import ellalix.mjn.tianshengclient.utils.LogUtil;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.SPUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveAddrCreateActivity extends BaseActivity implements View.OnClickListener{

    private EditText userNameET;
    private EditText userPhoneET;
    private EditText userCityET;
    private TextView userAddrTV;
    private EditText userAddrDetailET;
    private LinearLayout layoutUserAddr;
    private ImageView locCurrIV;
    /**
     * Request parameters shared between initData and doUpload. doUpload overwrites the same keys
     * on each save, so a retry after a failed reply resends the latest field values.
     */
    private Map<String, String> mMap ;
    /**
     * These tag values match the "tag" extra sent by the list screen, which always passes 0.
     */
    private static final int CREATE_ADDR_TAG = 0;
    private static final int CHANGE_ADDR_TAG = 1;
    private TextView actionbarTitleTV;
    /**
     * The coordinates are kept as strings. They stay null unless edit extras, saved preferences or
     * a picker result supply them, and in that case null is what gets put under PointX and PointY.
     */
    private String longitude;
    private String latitude;
    private LocationClient client;
    private MyBDLocationListener myBDLocationListener;

    public ReceiveAddrCreateActivity() {
        mMap = new HashMap<>();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_receive_addr_create);
        actionbarTitleTV = (TextView) findViewById(R.id.tv_actionbar_title);
        userNameET = (EditText) findViewById(R.id.et_user_name);
        userPhoneET = (EditText) findViewById(R.id.et_user_phonr);
        userCityET = (EditText) findViewById(R.id.et_user_city);
        userAddrTV = (TextView) findViewById(R.id.tv_user_addr);
        userAddrDetailET = (EditText) findViewById(R.id.et_user_addr_detail);
        layoutUserAddr = (LinearLayout) findViewById(R.id.layout_user_address);
        layoutUserAddr.setOnClickListener(this);
        userAddrTV.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_save_addr).setOnClickListener(this);
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        // A missing tag defaults to create mode.
        int tag  = intent.getIntExtra("tag", CREATE_ADDR_TAG);
        switch (tag) {
            case CREATE_ADDR_TAG:
                // A missing isfirst counts as false, which gives TypeID "0".
                boolean isFirst = intent.getBooleanExtra("isfirst",false);
                mMap.put("ACTION","add");
                mMap.put("TypeID",isFirst ? "1" : "0");
                actionbarTitleTV.setText("新增收货地址");
                break;
            case CHANGE_ADDR_TAG:
                String name = intent.getStringExtra("name");
                String addrID = intent.getStringExtra("addr_id");
                String tel = intent.getStringExtra("phone");
                String city = intent.getStringExtra("city");
                String street = intent.getStringExtra("street");
                String addr = intent.getStringExtra("addr");
                // check_status is passed back unchanged as TypeID, so editing keeps the address's
                // existing type.
                String typeID = intent.getStringExtra("check_status");
                // Keeping the old coordinates means saving without picking a new street resends
                // them unchanged.
                longitude = intent.getStringExtra("longitude");
                latitude = intent.getStringExtra("latitude");
                LogUtil.d("zzg","longitude:" + longitude + ",latitude" + latitude);
                userNameET.setText(name);
                userPhoneET.setText(tel);
                userCityET.setText(city);
                userAddrTV.setText(street);
                userAddrDetailET.setText(addr);

                mMap.put("ACTION","mod");
                mMap.put("AddrID",addrID);
                mMap.put("TypeID",typeID);

                actionbarTitleTV.setText("修改收货地址");
                break;
            // Any other tag leaves mMap without ACTION or TypeID, and the title unset.
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initLocationClient() {
        client = new LocationClient(UIUtils.getContext());
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 返回的定位结果是百度经纬度
        option.setCoorType("bd09ll");
        // 设置发起定位请求的间隔时间为5000ms
        option.setScanSpan(5000);
        // 返回的定位结果包含地址信息
        option.setIsNeedAddress(true);
        // 返回的定位结果包含手机机头的方向
        option.setNeedDeviceDirect(true);

        client.setLocOption(option);

        myBDLocationListener = new MyBDLocationListener() {
            @Override
            public void doLoc(BDLocation loc) {
                int locType = loc.getLocType();
                // 61/65/66/68/161 视为定位成功（67 是离线定位失败）
                if(locType == 61
                        || locType == 65
                        || locType == 66
                        || locType == 68
                        || locType == 161) {
                    userAddrTV.setText(loc.getStreet() + loc.getStreetNumber());
                    userCityET.setText(loc.getCity());
                } else {
                    showToast("定位失败,请检查您的网络");
                }
                client.stop();
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The caller sees RESULT_CANCELED for a back press.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_save_addr:
                uploadAddr();
                break;
            case R.id.layout_user_address:
                // 使用上次保存的定位信息
                longitude = SPUtil.getSharedStringData("longitude","");
                latitude = SPUtil.getSharedStringData("latitude", "");
                userAddrTV.setText(SPUtil.getSharedStringData("lastAddress",""));
                break;
            case R.id.tv_user_addr:
                // 点击进入地址选择
                startActivityForResult(getLocSetIntent(), 0);
                break;
        }
    }

    /**
     * The picker always gets the same fixed city and tag 0.
     */
    private Intent getLocSetIntent() {
        Intent intent = new Intent(this, LocSetActivity.class);
        intent.putExtra("city","青岛");
        intent.putExtra("tag", 0);
        return intent;
    }

    
    /**
     * Fields are checked in screen order, and only the first empty one gets a prompt. Only
     * emptiness is tested, so a field holding just spaces passes.
     */
    private void uploadAddr() {
        if(userNameET.getText().toString().isEmpty()) {
            showToast("请输入收货人姓名");
        } else if(userPhoneET.getText().toString().isEmpty()) {
            showToast("请输入收货人电话");
        } else if(userCityET.getText().toString().isEmpty()) {
            showToast("请输入收货人所在城市");
        } else if(userAddrTV.getText().toString().isEmpty()) {
            showToast("请输入收货人所在街道");
        } else if(userAddrDetailET.getText().toString().isEmpty()) {
            showToast("请输入收货人详细地址");
        } else {
            doUpload();
        }
    }

    private void doUpload() {

        mMap.put("MemberID", SPUtil.getSharedStringData("member_id", ""));
        mMap.put("Name", userNameET.getText().toString());
        mMap.put("TEL", userPhoneET.getText().toString());
        mMap.put("City", userCityET.getText().toString());
        mMap.put("Street", userAddrTV.getText().toString());
        mMap.put("Addr", userAddrDetailET.getText().toString());
        // Longitude goes under PointX and latitude under PointY.
        mMap.put("PointX", longitude);
        mMap.put("PointY",latitude);
        LogUtil.d("zzg","longitude:" + longitude + ",latitude" + latitude);
        OkHttpClientManager.postAsyn("http://shop.example/app/member/memberAddr.php", mMap, new RequestResultCallBack<String>(this,true) {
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
                        JSONObject job = new JSONObject(response);
                        String content = job.optString("content");
                        // "90003" (add) returns RESULT_OK. "90005" (edit) finishes without
                        // setResult, so a caller waiting for a result gets RESULT_CANCELED. Any
                        // other code leaves the screen open with no message.
                        if("90003".equals(content)) {
                            showToast("收货地址创建成功");
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else if("90005".equals(content)) {
                            showToast("收货地址修改成功");
                            finish();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
         /* 根据返回的地址信息更新显示文字 */
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                // The picker's result extras under "address", "longitude" and "latitude" replace
                // the street and both coordinates together.
                userAddrTV.setText(bundle.getString("address"));
                longitude = bundle.getString("longitude");
                latitude = bundle.getString("latitude");
            }

        }
    }
}
