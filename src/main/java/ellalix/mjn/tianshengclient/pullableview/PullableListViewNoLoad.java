/*
 * Allows pull-down only once the list cannot scroll further up, as when its first row is fully
 * shown or it is empty; pull-up is refused in every state.
 */
package ellalix.mjn.tianshengclient.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 描述：只能下拉、不能上拉加载的ListView
 */
public class PullableListViewNoLoad extends ListView implements Pullable {

    public PullableListViewNoLoad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        return !canScrollList(-1);
    }

    @Override
    public boolean canPullUp() {
        return false;
    }
}
