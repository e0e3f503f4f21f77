/*
 * Tab strip for a ViewPager. setViewPager registers this view as the pager's listener and builds
 * one TextView per page in mTabsLL. Clicks move the pager, and the pager's onPageSelected calls
 * select, which recolours the tabs, scrolls the chosen one toward the centre and redraws.
 * dispatchDraw paints the underline under the tab at mSelected after the children are drawn. Page
 * events are forwarded to the listener given in setOnPageChangeListener, since this view takes the
 * pager's only listener slot.
 */
package ellalix.mjn.tianshengclient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ellalix.mjn.tianshengclient.utils.UIUtils;

/**
 * 描述：ViewPager的标题栏，标题取自适配器的getPageTitle，点击标题切换页面，选中的标题变色并有下划线
 */
public class PagerTab extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final int COLOR_SELECTED = 0xFFE53935;
    private static final int COLOR_NORMAL = 0xFF555555;

    private final LinearLayout mTabsLL;
    private final Paint mLinePaint = new Paint();
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mSelected;

    public PagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With fillViewport, weight-1 tabs stretch to fill the width when they are narrower than
        // the view; wider strips scroll.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mLinePaint.setColor(COLOR_SELECTED);
        mTabsLL = new LinearLayout(context);
        addView(mTabsLL, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 页面事件由本控件转给这个监听
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * 按适配器的页数建立标题
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // The adapter must already be set, because tabs are built from its count; they are rebuilt
        // on every call.
        viewPager.setOnPageChangeListener(this);
        mTabsLL.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = UIUtils.dip2px(12);
        for (int i = 0; i < count; i++) {
            TextView tabTV = new TextView(getContext());
            tabTV.setText(adapter.getPageTitle(i));
            tabTV.setTextSize(16);
            tabTV.setGravity(Gravity.CENTER);
            tabTV.setPadding(padding, 0, padding, 0);
            tabTV.setOnClickListener(this);
            mTabsLL.addView(tabTV, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        mSelected = position;
        for (int i = 0; i < mTabsLL.getChildCount(); i++) {
            ((TextView) mTabsLL.getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        View tab = mTabsLL.getChildAt(position);
        if (tab != null) {
            // Centres the tab: with left 300, tab width 100 and view width 400, it scrolls to 300
            // - (400 - 100) / 2 = 150. The scroll view clamps targets that fall outside its range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = mTabsLL.getChildAt(mSelected);
        if (tab != null) {
            // A 2dp bar along the bottom edge, from the selected tab's left edge to its right
            // edge.
            canvas.drawRect(tab.getLeft(), getHeight() - UIUtils.dip2px(2), tab.getRight(), getHeight(), mLinePaint);
        }
    }

    @Override
    public void onClick(View v) {
        // Only a change of page triggers onPageSelected and thus select, so clicking the current
        // tab changes nothing.
        mViewPager.setCurrentItem(mTabsLL.indexOfChild(v));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
