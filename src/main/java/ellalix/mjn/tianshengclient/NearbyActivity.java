/*
 * Shows nearby shop categories as pages with a tab strip. initData parses the "kind_json" intent
 * extra into NearbyKindInfo with Gson. It then builds a NearbyAdapter from its info, the tab view
 * and the saved longitude and latitude. The tab is bound to the pager only after the adapter is
 * set.
 */
package ellalix.mjn.tianshengclient;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.Gson;

import ellalix.mjn.tianshengclient.adapter.NearbyAdapter;
import ellalix.mjn.tianshengclient.domain.NearbyKindInfo;
import ellalix.mjn.tianshengclient.utils.SPUtil;
import ellalix.mjn.tianshengclient.view.PagerTab;

public class NearbyActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager nearShopVP;
    private PagerTab nearShopPT;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_nearby);
        findViewById(R.id.iv_back).setOnClickListener(this);

        nearShopVP = (ViewPager) findViewById(R.id.vp_nearby_shop);
        nearShopPT = (PagerTab) findViewById(R.id.pt_nearby_shop);
    }

    @Override
    protected void initData() {

        String json = getIntent().getStringExtra("kind_json");
        Gson gson = new Gson();
        NearbyKindInfo nearbyKindInfo = gson.fromJson(json, NearbyKindInfo.class);

        // The coordinates are read from shared preferences and fall back to "" when not saved.
        nearShopVP.setAdapter(new NearbyAdapter(nearbyKindInfo.getInfo(), nearShopPT,
                SPUtil.getSharedStringData("longitude", ""),
                SPUtil.getSharedStringData("latitude", ""))
        );
        nearShopPT.setViewPager(nearShopVP);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered, so this switch handles just that id.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
