/*
 * Lists the tickets for the member id saved in shared preferences. loadData posts an OrderList
 * request for the first page of up to 30 entries. A 90101 reply fills the list through
 * MyTicketListAdapter; 90102 and other codes show toasts instead.
 */
package ellalix.mjn.tianshengclient;

import android.view.View;
import android.widget.ListView;

import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.adapter.MyTicketListAdapter;
import ellalix.mjn.tianshengclient.domain.MyTicketInfo;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.SPUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTicketActivity extends BaseActivity implements View.OnClickListener {

    private ListView myTicketListLV;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_ticket);
        findViewById(R.id.iv_back).setOnClickListener(this);
        myTicketListLV = (ListView)findViewById(R.id.lv_my_ticket_list);
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "OrderList");
        // A missing saved member id falls back to "", and the request is still sent.
        map.put("MemberID", SPUtil.getSharedStringData("member_id", ""));
        map.put("page", "1");
        map.put("pageSize", "30");

        OkHttpClientManager.postAsyn("http://shop-api.example/app/shop/ticket.php", map, new RequestResultCallBack<MyTicketInfo>(this, false) {

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                showToast("请检查您的网络");
            }

            @Override
            public void onResponse(MyTicketInfo response) {
                super.onResponse(response);
                if (response != null) {
                    // get response info
                    String content = response.getContent();

                    // The reply must be non-null before its content code is switched on. Only
                    // 90101 sets an adapter, so on other codes the list stays empty.
                    switch (content) {
                        case "90101":
                            List<MyTicketInfo.TicketOrderEntity> ticketOrder = response.getTicketOrder();
                            myTicketListLV.setAdapter(new MyTicketListAdapter(ticketOrder));
                            break;
                        case "90102":
                            showToast("您当前未购买优惠券");
                            break;
                        default:
                            showToast("请检查您的网络");
                            break;

                    }
                }
            }
        });
    }



    @Override
    public void onClick(View v) {
        // The back image is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
