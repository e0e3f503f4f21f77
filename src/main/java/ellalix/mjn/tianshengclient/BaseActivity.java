/*
 * Base screen whose onCreate calls initView and then initData, so subclasses can use the views set
 * up in initView while loading data. showToast shows a toast through ToastUtil with this activity
 * as context.
 */
package ellalix.mjn.tianshengclient;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import ellalix.mjn.tianshengclient.utils.ToastUtil;

/**
 * 描述：界面的基类，onCreate中先initView()再initData()
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    public void showToast(String text) {
        ToastUtil.showToast(this, text);
    }
}
