/*
 * Reports whether the grid sits at an end. canScrollList(-1) tests scrolling up and
 * canScrollList(1) tests scrolling down. A grid whose items all fit can scroll neither way, so
 * both pulls are allowed.
 */
package ellalix.mjn.tianshengclient.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 描述：可下拉刷新、上拉加载的GridView：到顶可下拉，到底可上拉
 */
public class PullableGridView extends GridView implements Pullable {

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        return !canScrollList(-1);
    }

    @Override
    public boolean canPullUp() {
        return !canScrollList(1);
    }
}
