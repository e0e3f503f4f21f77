package ellalix.mjn.tianshengclient.pullableview;

/**
 * Pullable
 *
 * @TODO 用于ScrollView Listview Gridview 创建可下拉刷新可下来加载的组件
 */
public interface Pullable {
    /**
     * 返回true的话，则表示他支持下拉操作，否则不支持下拉操作
     * @return
     **/
    boolean canPullDown();

    /**
     * 判断是否可以加载更多，即是否滚动到低部
     * @return
     **/
    boolean canPullUp();

}
