/*
 * Pages one shop's product kinds in a ViewPager with a PagerTab strip: page 0 is the all-products
 * page and page n shows kindInfos entry n-1. One ProductKindView per page is made up front and
 * reused. instantiateItem adds its view and asks it to refresh for its position, and selecting a
 * page refreshes it again. The shared orderType is passed on each refresh; setOrderType changes it
 * and reloads one page at once.
 */
package ellalix.mjn.tianshengclient.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import ellalix.mjn.tianshengclient.domain.Classinfo;
import ellalix.mjn.tianshengclient.interfaces.ProductKindView;
import ellalix.mjn.tianshengclient.utils.LogUtil;
import ellalix.mjn.tianshengclient.view.PagerTab;

import java.util.ArrayList;
import java.util.List;

public class ProductKindAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    /**
     * One view per page, indexed by page position; it holds kindInfos.size() + 1 entries, or one
     * when kindInfos is null, matching getCount.
     */
    private final List<ProductKindView> subViewInterfaces;
    private List<Classinfo> kindInfos;
    private PagerTab pagerTab;
    private String shopName;
    private String shopID;
    /**
     * Sort order handed to every page refresh; starts as "1" and changes only through
     * setOrderType.
     */
    private String orderType = "1";
    private ProductKindView subViewInterface;


    public ProductKindAdapter(List<Classinfo> kindInfos, String shopName, String shopID, PagerTab pagerTab) {
        this.shopName = shopName;
        this.kindInfos = kindInfos;
        this.pagerTab = pagerTab;
        this.shopID = shopID;
        // Page changes are received through the PagerTab, which invokes onPageSelected.
        pagerTab.setOnPageChangeListener(this);
        subViewInterfaces = new ArrayList<>();
        int i = 0;
        int count;
        if (kindInfos == null) {
            count = 0;
        } else {
            count = kindInfos.size();
        }
        // Runs count + 1 times; for example, three kinds give four views, the first being the all
        // page.
        while (i < count + 1) {
            subViewInterfaces.add(new ProductKindView());
            i++;
        }
    }

    @Override
    public int getCount() {
        return kindInfos == null ? 1 : kindInfos.size() + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String kindName;
        if (position == 0) {
            kindName = "全部";
        } else {
            // Shifted by one because page 0 is the all page; with a null kindInfos only page 0
            // exists, so this branch is not reached.
            kindName = kindInfos.get(position - 1).getClassName();
            LogUtil.d("zzg",kindName);
        }
        return kindName;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same View object is returned each time a page is instantiated, which lets
        // isViewFromObject match by identity.
        View view = subViewInterfaces.get(position).getView();
        subViewInterfaces.get(position).refresh(position, kindInfos, shopID, shopName, orderType);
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
        // A page already built by a neighbouring swipe reloads again once selected, picking up the
        // current orderType.
        subViewInterfaces.get(position).refresh(position, kindInfos, shopID, shopName, orderType);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setOrderType(String orderType, int position) {
        this.orderType = orderType;
        // Only the page at position reloads with the new order; other pages get it when they are
        // next instantiated or selected.
        subViewInterfaces.get(position).refresh(position, kindInfos, shopID, shopName, orderType);
    }
}
