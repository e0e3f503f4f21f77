/*
 * Lists the logged-in member's saved receive addresses and offers a button to create a new one.
 * The list is fetched again on every onResume, so returning from the create screen shows the new
 * entry. The flag in the starting intent decides whether this screen closes after opening the
 * create screen. Back reports RESULT_CANCELED to the caller.
 */
package ellalix.mjn.tianshengclient;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.adapter.ReceiveAddrListAdapter;
import ellalix.mjn.tianshengclient.domain.ReceiverAddrListInfo;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.SPUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddrSelectActivity extends BaseActivity implements View.OnClickListener {

    private ListView addrListLV;
    private ReceiveAddrListAdapter adapter;
    /**
     * Defaults to 0; only the value 1 changes behaviour, making this screen finish after it opens
     * the address creation page.
     */
    private int mFlag = 0;
    private List<ReceiverAddrListInfo.AddrEntity> addr;
    private ImageView ivAddAddress;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_addr_select);
        ivAddAddress = (ImageView) findViewById(R.id.iv_add_receive_addr);
        ivAddAddress.setVisibility(View.VISIBLE);
        ivAddAddress.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_error).setVisibility(View.GONE);
        addrListLV = (ListView) findViewById(R.id.lv_receive_addr_list);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("flag")) {
            mFlag = intent.getIntExtra("flag", 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initData refreshes the list each time the screen comes back
        // to the foreground, for example after an address is added.
        loadAddrFromNet();
    }

    private void loadAddrFromNet() {
        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "getAddr");
        // If no member id is stored, an empty string is sent.
        map.put("MemberID", SPUtil.getSharedStringData("member_id", ""));
        OkHttpClientManager.postAsyn("http://app.example/app/member/memberAddr.php", map,
                new RequestResultCallBack<ReceiverAddrListInfo>(AddrSelectActivity.this, true) {

                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                        showToast("请检查您的网络");
                    }

                    @Override
                    public void onResponse(ReceiverAddrListInfo response) {
                        super.onResponse(response);
                        if (response != null) {
                            String content = response.getContent();
                            // Only content code "90000" counts as success. Any other code shows
                            // the network hint, and a null response shows nothing.
                            if ("90000".equals(content)) {
                                addr = response.getAddr();
                                // A new adapter is built on each successful load, so the list is
                                // replaced rather than appended to.
                                adapter = new ReceiveAddrListAdapter(addr, AddrSelectActivity.this);
                                addrListLV.setAdapter(adapter);
                            } else {
                                showToast("请检查您的网络");
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.iv_add_receive_addr:
                Intent intent = new Intent(this, ReceiveAddrCreateActivity.class);
                intent.putExtra("tag", 0);
                UIUtils.startActivity(intent);
                // With flag 1 this screen finishes and will not reload when the create screen
                // closes. Otherwise it stays and refreshes in onResume.
                if (mFlag == 1) {
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
