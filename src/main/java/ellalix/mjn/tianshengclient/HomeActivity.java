/*
 * Switches the four bottom tabs among four fragments created once in initData; TAB_IDS and
 * fragments share indexes. Checking a radio button runs showTab, which hides the current fragment,
 * shows or adds the chosen one, and asks it to reload when its view already exists. The "tag"
 * extra picks the first tab, defaults to 0, and must be between 0 and 3.
 */
package ellalix.mjn.tianshengclient;

import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import ellalix.mjn.tianshengclient.fragment.BaseFragment;
import ellalix.mjn.tianshengclient.fragment.CenterFragment;
import ellalix.mjn.tianshengclient.fragment.HomeFragment;
import ellalix.mjn.tianshengclient.fragment.OrderFragment;
import ellalix.mjn.tianshengclient.fragment.ShopCarFragment;

/**
 * 描述：首页，底部四个标签：首页、购物车、订单、我的。"tag"选中其中一个
 */
public class HomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private static final int[] TAB_IDS = {R.id.rb_home, R.id.rb_shop_car, R.id.rb_order, R.id.rb_center};
    private RadioGroup tabRG;
    private BaseFragment[] fragments;
    /**
     * -1 means no tab has been shown yet, so the first showTab hides nothing.
     */
    private int curTab = -1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_home);
        tabRG = (RadioGroup) findViewById(R.id.rg_home_tab);
    }

    @Override
    protected void initData() {
        fragments = new BaseFragment[]{new HomeFragment(), new ShopCarFragment(), new OrderFragment(), new CenterFragment()};
        // Installed before check so the initial check reaches showTab.
        tabRG.setOnCheckedChangeListener(this);
        tabRG.check(TAB_IDS[getIntent().getIntExtra("tag", 0)]);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        // Reselecting the shown tab does nothing and triggers no reload.
        if (index == curTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (curTab >= 0) {
            ft.hide(fragments[curTab]);
        }
        BaseFragment fragment = fragments[index];
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.fl_home_content, fragment);
        }
        ft.commit();
        // Runs the commit now, so getView below reflects this transaction.
        getSupportFragmentManager().executePendingTransactions();
        curTab = index;
        // 首次显示时视图尚未建立，由碎片自己的onResume加载
        if (fragment.getView() != null) fragment.loadDataFromNet(this);
    }
}
