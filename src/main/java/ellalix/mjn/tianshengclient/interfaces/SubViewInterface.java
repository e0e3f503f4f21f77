/*
 * Contract for sub-views that build a view once, then load data through refresh.
 */
package ellalix.mjn.tianshengclient.interfaces;

import android.view.View;

import java.util.List;

public interface SubViewInterface<T> {
    View getView();
    void refresh(int position,List<T> info,String firstArg,String secondArg,String orderType);
    void refreshData(boolean isRefresh);
}
