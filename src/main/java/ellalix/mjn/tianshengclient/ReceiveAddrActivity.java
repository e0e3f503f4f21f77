/*
 * Shows the signed-in member's delivery addresses in a list. The list is reloaded from the server
 * every time the screen resumes, and the user can delete an address or start creating a new one.
 * loadAddrFromNet posts a getAddr request with the member id kept in shared preferences. The reply
 * replaces the contents of mAddrList, which is the same list object the adapter was built on, so
 * notifyDataSetChanged is enough to redraw it. A long press shows a Snackbar whose action calls
 * deleteReceiverAddr; that method posts a del request and drops the entry when the reply matches.
 * The add and create buttons open the create screen with tag 0 and an isfirst flag.
 */
package ellalix.mjn.tianshengclient;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.adapter.ReceiveAddrListAdapter;
import ellalix.mjn.tianshengclient.domain.ReceiverAddrListInfo;
import ellalix.mjn.tianshengclient.utils.DialogUtils;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.SPUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveAddrActivity extends BaseActivity implements View.OnClickListener{

    private ListView addrListLV;
    /**
     * Backing list handed to the adapter. It is only changed in place (cleared, filled, removed
     * from) and never reassigned, so the adapter keeps reading the current rows.
     */
    private List<ReceiverAddrListInfo.AddrEntity> mAddrList;
    private ReceiveAddrListAdapter mAdapter;
    /**
     * Empty-state view that swaps places with the list when the server answers "90001".
     */
    private View errorFL;

    /**
     * The list is created here so it already exists when initData builds the adapter around it.
     */
    public ReceiveAddrActivity() {
        mAddrList = new ArrayList<ReceiverAddrListInfo.AddrEntity>();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_receive_addr);
        findViewById(R.id.iv_add_receive_addr).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_create_address).setOnClickListener(this);
        addrListLV = (ListView) findViewById(R.id.lv_receive_addr_list);
        errorFL = findViewById(R.id.rl_error);
    }

    @Override
    protected void initData() {
        mAdapter = new ReceiveAddrListAdapter(mAddrList,this);
        addrListLV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        addrListLV.setAdapter(mAdapter);
        // position is captured at press time but only used when the Snackbar action is tapped,
        // against whatever mAddrList holds at that moment.
        addrListLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                //通过Snackbar实现提示删除操作,
                Snackbar.make(view,
                        Html.fromHtml("<font color=\"#FFFFFF\">确定要删除该收货地址么？</font>"),
                        Snackbar.LENGTH_LONG)
                        .setAction("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteReceiverAddr(position);
                            }
                        }).show();

                // Returning true consumes the long press, so the list does not also treat it as an
                // ordinary click.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume is what shows an address added on the create screen once the
        // user comes back, without any result handling here.
        loadAddrFromNet();
    }

    private void doDeleteAddrDialog(final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定删除这条地址？");
        builder.setTitle("提示");
        // 点击确认按钮
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(mAddrList.size() > position) {
                    deleteReceiverAddr(position);
                }
            }
        });
        // 点击取消按钮
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }

    private void loadAddrFromNet() {

        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "getAddr");
        // Falls back to "" when no member id has been stored.
        map.put("MemberID", SPUtil.getSharedStringData("member_id", ""));

        OkHttpClientManager.postAsyn("http://shop.example/app/member/memberAddr.php", map, new RequestResultCallBack<ReceiverAddrListInfo>(this, true) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                showToast("请检查您的网络");
            }

            @Override
            public void onResponse(ReceiverAddrListInfo response) {
                super.onResponse(response);
                // A null reply is ignored without any message to the user.
                if (response != null) {
                    String content = response.getContent();
                    if ("90000".equals(content)) {
                        errorFL.setVisibility(View.GONE);
                        addrListLV.setVisibility(View.VISIBLE);
                        // Clearing before addAll keeps repeated resumes from stacking rows: 3
                        // stored addresses reloaded twice still give 3 rows, not 6.
                        mAddrList.clear();
                        mAddrList.addAll(response.getAddr());
                        mAdapter.notifyDataSetChanged();
                    } else if ("90001".equals(content)) {
                        addrListLV.setVisibility(View.GONE);
                        errorFL.setVisibility(View.VISIBLE);
                    } else {
                        // Any content code other than "90000" and "90001" is reported as a network
                        // problem.
                        showToast("请检查您的网络");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back) {
            finish();
        } else if(v.getId() == R.id.iv_add_receive_addr || v.getId() == R.id.btn_create_address) {
            Intent intent = new Intent(this, ReceiveAddrCreateActivity.class);
            // tag 0 equals CREATE_ADDR_TAG on the create screen, which selects the add request.
            intent.putExtra("tag",0);
            // The create screen turns this flag into TypeID. With no rows loaded it sends "1";
            // with two rows it sends "0".
            if(mAddrList == null || mAddrList.size() == 0) {
                intent.putExtra("isfirst",true);
            } else {
                intent.putExtra("isfirst",false);
            }
            UIUtils.startActivity(intent);
        }
    }

    private void deleteReceiverAddr(final int position) {

        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "del");
        // position must be a valid index into mAddrList, or get throws. The entry is held so the
        // reply removes this object rather than whatever sits at that index by then.
        final ReceiverAddrListInfo.AddrEntity addr = mAddrList.get(position);
        map.put("AddrID", addr.getAddrID());

        OkHttpClientManager.postAsyn("http://shop.example/app/member/memberAddr.php", map, new RequestResultCallBack<String>(this, false) {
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
                        // The reply is parsed as raw JSON, and only its content field is read.
                        JSONObject job = new JSONObject(response);
                        String content = job.optString("content");
                        // Only "90007" shows the success dialog and removes the row. Other codes
                        // change nothing and show nothing, while malformed JSON falls to the
                        // network toast.
                        if("90007".equals(content)) {
                            DialogUtils.showSuccessDialog("收货地址删除成功",ReceiveAddrActivity.this);
                            mAddrList.remove(addr);
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("请检查您的网络");
                    }
                }
            }
        });
    }
}
