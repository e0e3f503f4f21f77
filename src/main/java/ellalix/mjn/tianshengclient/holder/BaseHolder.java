/*
 * Base for list-row holders: the constructor builds the row view through initView and tags it with
 * this holder, and setData stores the item and then calls refreshView.
 */
package ellalix.mjn.tianshengclient.holder;

import android.view.View;

public abstract class BaseHolder<T> {

    private View view;
    public T mData;

    public BaseHolder() {
        this.view = initView();
        //5.将Holder对象与View对象绑定在一起
        view.setTag(this);
    }

    public abstract View initView();

    public abstract void refreshView();

    //2.设置数据
    public void setData(T data) {
        this.mData = data;
        refreshView();
    }

    public T getData(){
        return mData;
    }

    public View getRootView(){
        return view;
    }

}
