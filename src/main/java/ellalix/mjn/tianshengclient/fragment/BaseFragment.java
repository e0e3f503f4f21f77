/*
 * Wraps a subclass's screen in a LoadingPage that handles the loading, error and empty states.
 * onCreateView builds an anonymous LoadingPage whose load and createLoadedView callbacks forward
 * to the subclass's abstract methods, starts it with show() and returns it as the fragment's view.
 */
package ellalix.mjn.tianshengclient.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ellalix.mjn.tianshengclient.utils.UIUtils;
import ellalix.mjn.tianshengclient.view.LoadingPage;

import java.util.List;

public abstract class BaseFragment  extends Fragment {

    private LoadingPage mContentView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = new LoadingPage(UIUtils.getContext()) {
            @Override
            public LoadResult load() {
                return BaseFragment.this.load();
            }

            @Override
            public View createLoadedView() {
                return BaseFragment.this.createLoadedView();
            }
        };
        mContentView.show();

        return mContentView;
    }
    /**
     * Maps fetched data to a load result: null gives ERROR, a List of size 0 gives EMPTY, and
     * anything else, including a non-empty list or a non-list object, gives SUCCEED; for example
     * an empty ArrayList yields EMPTY.
     */
    protected LoadingPage.LoadResult check(Object obj) {
        LoadingPage.LoadResult result;
        if (obj == null) {
            result = LoadingPage.LoadResult.ERROR;
        } else {
            if (obj instanceof List) {
                List list = (List) obj;
                if (list.size() == 0) {
                    return LoadingPage.LoadResult.EMPTY;
                }
            }

            result = LoadingPage.LoadResult.SUCCEED;

        }
        return result;
    }
    public void show()
    {
        // mContentView is set only in onCreateView, so a call made before then, or on a subclass
        // that overrides onCreateView without calling super, does nothing.
        if(mContentView!=null)
        {
            mContentView.show();
        }
    }
    public abstract void loadDataFromNet(Activity activity);
    protected abstract LoadingPage.LoadResult load();
    protected abstract View createLoadedView();
}
