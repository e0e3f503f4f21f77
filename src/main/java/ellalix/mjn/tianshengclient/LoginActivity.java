/*
 * Shows a login page and a phone-registration page as swipeable tabs: a ViewPager backed by a
 * fragment adapter, with a PagerTab strip bound to it. The back icon closes the activity.
 */
package ellalix.mjn.tianshengclient;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import ellalix.mjn.tianshengclient.fragment.BaseFragment;
import ellalix.mjn.tianshengclient.fragment.LoginFragment;
import ellalix.mjn.tianshengclient.fragment.RegistFrament;
import ellalix.mjn.tianshengclient.view.PagerTab;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private PagerTab loginPT;
    private ViewPager loginVP;
    private List<BaseFragment> fragments;
    private String[] pageTitles;
    private ImageView backIV;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        backIV = (ImageView) findViewById(R.id.iv_back);
        loginPT = (PagerTab) findViewById(R.id.pt_login);
        loginVP = (ViewPager) findViewById(R.id.vp_login);
    }

    @Override
    protected void initData() {
        // Fragments and pageTitles must keep the same length and order, because getItem and
        // getPageTitle both index them by the same position and getCount uses only the titles.
        fragments = new ArrayList<>();
        fragments.add(new LoginFragment());
        fragments.add(new RegistFrament());
        pageTitles = new String[]{"登录", "手机快速注册"};
        loginVP.setAdapter(new LoginAdapter(getSupportFragmentManager()));
        loginPT.setViewPager(loginVP);
        backIV.setOnClickListener(this);
    }


    private class LoginAdapter extends FragmentPagerAdapter {


        public LoginAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count comes from the titles array, so a title without a matching fragment
            // would fail in getItem.
            return pageTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }


    }

    @Override
    public void onClick(View v) {
        if (v == backIV) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments = null;
    }
}
