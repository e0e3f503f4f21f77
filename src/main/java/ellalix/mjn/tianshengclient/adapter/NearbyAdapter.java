/*
 * Pages the nearby shop kinds: one page per kind plus a leading "全部" page. Each page has a
 * NearbyKindView built once in the constructor and reused. A page's view is refreshed with its
 * position, the kind list and the coordinates both when it is instantiated and when it is
 * selected; the adapter registers itself with the PagerTab to hear of selection. A null kind list
 * gives a single page.
 */
package ellalix.mjn.tianshengclient.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import ellalix.mjn.tianshengclient.domain.NearbyKindInfo;
import ellalix.mjn.tianshengclient.interfaces.NearbyKindView;
import ellalix.mjn.tianshengclient.view.PagerTab;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近商家的分类页：第0页为全部，第n页为info[n-1]
 */
public class NearbyAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private final List<NearbyKindView> kindViews = new ArrayList<>();
    private List<NearbyKindInfo.InfoEntity> info;
    private String longitude;
    private String latitude;

    public NearbyAdapter(List<NearbyKindInfo.InfoEntity> info, PagerTab pagerTab, String longitude, String latitude) {
        this.info = info;
        this.longitude = longitude;
        this.latitude = latitude;
        pagerTab.setOnPageChangeListener(this);
        // info is assigned before this loop because getCount reads it; two kinds give three views.
        for (int i = 0; i < getCount(); i++) {
            kindViews.add(new NearbyKindView());
        }
    }

    @Override
    public int getCount() {
        return info == null ? 1 : info.size() + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "全部" : info.get(position - 1).getClassName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = kindViews.get(position).getView();
        // destroyItem only detaches the view, so the same NearbyKindView is added back here when
        // its page returns.
        kindViews.get(position).refresh(position, info, longitude, latitude, null);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        kindViews.get(position).refresh(position, info, longitude, latitude, null);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
