/*
 * Builds the home screen: a list of goods for the nearest shop, with a header that holds a cached
 * ad banner, a nearby-shop count and entry buttons. On first creation it starts a Baidu location
 * client. The first fix either loads at once or, when its city differs from the one saved in
 * SharedPreferences, asks the user through a dialog. A used fix saves the address and coordinates
 * to SharedPreferences, and getShopCount reads them back to fetch shops, goods and banner ads, so
 * those writes must come first. Picking an address in LocSetActivity and pulling to refresh run
 * the same fetch again.
 */
package ellalix.mjn.tianshengclient.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import ellalix.mjn.qrcode.ScannerActivity;
import ellalix.mjn.tianshengclient.BBSActivity;
import ellalix.mjn.tianshengclient.LocSetActivity;
import ellalix.mjn.tianshengclient.MarketHomeActivity;
import ellalix.mjn.tianshengclient.NearMarketActivity;
import ellalix.mjn.tianshengclient.NearbyActivity;
import ellalix.mjn.tianshengclient.PreSellActivity;
import ellalix.mjn.tianshengclient.R;
import ellalix.mjn.tianshengclient.SearchActivity;
import ellalix.mjn.tianshengclient.WebActivity;
import ellalix.mjn.tianshengclient.adapter.HomeKindAdapter;
import ellalix.mjn.tianshengclient.db.DBManager;
import ellalix.mjn.tianshengclient.domain.HomeInfo;
import ellalix.mjn.tianshengclient.domain.NearbyKindInfo;
import ellalix.mjn.tianshengclient.entity.AdvEntity;
import ellalix.mjn.tianshengclient.listener.MyBDLocationListener;
import ellalix.mjn.tianshengclient.pullableview.PullableListViewNoLoad;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.SPUtil;
import ellalix.mjn.tianshengclient.utils.StringUtil;
import ellalix.mjn.tianshengclient.utils.ToastUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;
import ellalix.mjn.tianshengclient.view.AutoScrollPoster;
import ellalix.mjn.tianshengclient.view.LoadingPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title: HomeFragment.java
 * <p/>
 * Description: 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private Button btnChange;   //重新定位
    private Button btnVisitBBS;     //前去圈子
    private TextView placeTV;   //显示地址
    private RelativeLayout errorRL; //显示错误页面
    private Intent mIntent;
    private TextView shopCountTV;   //显示附近超市数量
    private TextView shopNameTV;    //显示优惠超市的名称
    private AutoScrollPoster mAutoBanner;   //自动无限循环的ImageView
    private PullableListViewNoLoad shopKindLV;  //显示商品种类的列表
    private HomeKindAdapter mHomeKindAdapter;
    /**
     * Shared by reference with HomeKindAdapter. getShopCount refills it in place with clear and
     * addAll, so replacing the list object would leave the adapter showing the old one.
     */
    private List<HomeInfo.ShopGoodsEntity.GoodsEntity> mGoodsList = new ArrayList<>();
    private LocationClient mClient; //获取当前定位地信息的客户端
    private MyBDLocationListener mMyBDLocationListener; //接收定位信息的对象
    /**
     * Set from the nearest shop in a 30000 reply and set to null on 30003. It is passed to the
     * search and shop home screens, and stays null until the first 30000 reply.
     */
    private String mShopID; //记录点击更多 跳转到该超市的ID
    private String mShopName;
    /**
     * Lives on the fragment, not on the view, so when the view is rebuilt after a 30000 reply the
     * location step in createLoadedView is skipped.
     */
    private boolean mIsLoaded = false;  //当定位成功获取到超市信息 置为true
    private SwipeRefreshLayout mSwipeRefreshLayout;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // The view is built here through the private overload; the no-argument createLoadedView
        // override below returns null.
        createLoadedView(view);
        return view;
    }

    @Override
    public void loadDataFromNet(Activity activity) {

    }


    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.SUCCEED;
    }

    @Override
    protected View createLoadedView() {
        return null;
    }

    /**
     * Looks up the views, wires the refresh and click listeners, and builds the list header. It
     * must run before any network or location callback, since those callbacks write to the views
     * found here.
     */
    private View createLoadedView(View view) {
        placeTV = (TextView) view.findViewById(R.id.tv_place);
        btnChange = (Button) view.findViewById(R.id.btn_change_address);
        btnVisitBBS = (Button) view.findViewById(R.id.btn_bbs_visit);
        errorRL = (RelativeLayout) view.findViewById(R.id.rl_home_error);
        shopKindLV = (PullableListViewNoLoad) view.findViewById(R.id.lv_shop_classification);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.home_fragment_refreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        // The error layout stays hidden until a 30003 reply in getShopCount shows it.
        errorRL.setVisibility(View.GONE);
        initHeadView();
        placeTV.setOnClickListener(this);
        btnChange.setOnClickListener(this);
        btnVisitBBS.setOnClickListener(this);
        // 监听二维码事件
        view.findViewById(R.id.iv_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scanning needs both coordinates stored, which happens only after a used fix in
                // loadLocationData or an address picked in onActivityResult.
                if (!StringUtil.isEmpty(SPUtil.getSharedStringData("longitude")) && !StringUtil.isEmpty(SPUtil.getSharedStringData("latitude"))) {
                    // 此时已获取到经纬度信息
                    Intent intent = new Intent(UIUtils.getContext(), ScannerActivity.class);
                    UIUtils.startActivity(intent);
                } else {
                    // 未获取到经纬度信息
                    ToastUtil.showToast(UIUtils.getContext(), "为获取到定位信息");
                }
            }
        });
        // 监听搜索事件
        view.findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UIUtils.getContext(), SearchActivity.class);
                // Both extras are null until getShopCount has received a 30000 reply.
                intent.putExtra("shop_id", mShopID);
                intent.putExtra("shop_name", mShopName);
                UIUtils.startActivity(intent);
            }
        });
        if (!mIsLoaded) {
            // 如果从来没有获取过定位信息
            initLocation();
        }
        return view;
    }

    /**
     * 初始化HeadView
     */
    private void initHeadView() {
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_headview, null);
        headView.findViewById(R.id.ll_shop).setOnClickListener(this);
        headView.findViewById(R.id.ll_pre_sell).setOnClickListener(this);
        headView.findViewById(R.id.ll_nearby).setOnClickListener(this);
        headView.findViewById(R.id.ll_bbs).setOnClickListener(this);
        shopCountTV = (TextView) headView.findViewById(R.id.tv_nearby_shop);
        shopCountTV.setOnClickListener(this);
        shopNameTV = (TextView) headView.findViewById(R.id.tv_shop_name);
        shopNameTV.setOnClickListener(this);
        mAutoBanner = (AutoScrollPoster) headView.findViewById(R.id.auto_banner);
        mAutoBanner.setScaleType(ImageView.ScaleType.FIT_XY);
        mAutoBanner.needLoadAnimation(false);
        mAutoBanner.setLoadingImage(R.drawable.img_load_default);
        // 加载本地数据
        List<AdvEntity> advEntities = DBManager.getInstance().getAdvEntity();
        // 如果本地保存有数据 则显示本地
        if (advEntities != null && advEntities.size() > 0) {
            // The banner first shows ads from the local database, so they appear before any
            // network reply; getShopCount later replaces them.
            mAutoBanner.addItems(advEntities);
            mAutoBanner.startAutoScroll(3000);
        }
        mAutoBanner.setOnItemViewClickListener(new AutoScrollPoster.OnItemViewClickListener() {
            @Override
            public void onItemViewClick(View view, AdvEntity entity) {
                // An ad without a link only shows a toast; any other ad opens WebActivity with its
                // link and title.
                if (!StringUtil.isEmpty(entity.getLinkUrl())) {
                    // 此时不为空
                    Intent intent = new Intent(UIUtils.getContext(), WebActivity.class);
                    intent.putExtra("url", entity.getLinkUrl());
                    intent.putExtra("title", entity.getTitle());
                    UIUtils.startActivity(intent);
                } else {
                    // 此时为空
                    ToastUtil.showToast(UIUtils.getContext(), "暂无详情");
                }
            }
        });
        // The header is added before setAdapters sets the adapter, the order that older ListView
        // versions require for header views.
        shopKindLV.addHeaderView(headView);
        setAdapters();

    }

    /**
     * 设置适配器
     */
    private void setAdapters() {
        mHomeKindAdapter = new HomeKindAdapter(getActivity(), mGoodsList);
        shopKindLV.setAdapter(mHomeKindAdapter);
    }

    /**
     * 初始化定位功能
     */
    private void initLocation() {
        // Asks for high-accuracy bd09ll fixes with address and direction, repeating every 5000 ms,
        // though the listener stops the client after its first result.
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式：高精度、低功耗、仅设备
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，默认gcj02，设置返回的定位结果坐标系
        option.setCoorType("bd09ll");
        //可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
        option.setScanSpan(5000);
        //可选，设置是否需要地址信息，默认不需要
        option.setIsNeedAddress(true);
        //可选，设置是否需要设备方向
        option.setNeedDeviceDirect(true);
        mClient = new LocationClient(UIUtils.getContext(), option);
        mMyBDLocationListener = new MyBDLocationListener() {
            @Override
            public void doLoc(BDLocation loc) {
                // When no city has been saved yet, the city of the first fix becomes the saved
                // one.
                if (StringUtil.isEmpty(SPUtil.getSharedStringData("lastCityName", ""))) {
                    // 如果最后一次记录的城市名不存在
                    SPUtil.setSharedStringData("lastCityName", loc.getCity());
                }
                // Runs only after the step above, so when no city was stored yet the current one
                // was just saved and this check falls through to loading with changeCity true. A
                // result without a city (no fix) is not a city change: it loads and shows 定位失败.
                if (loc.getCity() != null && !SPUtil.getSharedStringData("lastCityName", "").equals(loc.getCity())) {
                    // 最后一次记录的城市与当前城市不一样
                    createChangeCityDialog(loc);
                } else {
                    // 城市未发生改变
                    loadLocationData(true, loc);
                }
                // Runs right after the dialog is shown, not after the user answers, so location
                // stops whatever the choice.
                mClient.stop();// 获取当前城市信息成功后 不需要再到百度服务器获取当前城市信息 故停止客户端
            }
        };
        // The listener is registered before start so that the first result is delivered to it.
        mClient.registerLocationListener(mMyBDLocationListener);
        mClient.start();
    }

    /**
     * 当获取到定位的城市后与最后一次申请的城市不同时，显示选择哪座城市的Dialog
     *
     * @param loc 定位地信息
     */
    private void createChangeCityDialog(final BDLocation loc) {
        // Cancel keeps the saved address and fetches nothing. Switch takes the same path as an
        // unchanged city, saving the new city and fetching its shops.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("检测到您所在城市有变化，是否切换到" + loc.getCity() + "?");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only restores the last saved address text. It neither saves the new city
                // nor fetches shops, so the list keeps what it had.
                loadLocationData(false, loc);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("切换", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loadLocationData(true, loc);
            }
        });
        builder.create().show();
    }

    /**
     * 加载定位到的数据 在获取到定位信息后会调用
     *
     * @param loc 定位地信息
     */
    private void loadLocationData(boolean changeCity, BDLocation loc) {
        // With changeCity true, the fix is used only when its type is one of the five codes below;
        // otherwise nothing is saved and the place text shows 定位失败. With false, only the saved
        // address text is shown.
        if (changeCity) {
            // 更改城市 如果点击切换 或者 定位到的城市与上次请求的城市相同时调用
            int locType = loc.getLocType(); // 获取定位结果的类型
            // 只有在定位结果类型为以下几种时才能传递数据
            if (locType == 61 ||
                    locType == 65 ||
                    locType == 66 ||
                    locType == 68 ||
                    locType == 161) {
                placeTV.setText(loc.getStreet() + loc.getStreetNumber());
                // 将定位信息保存到SharedPreference
                SPUtil.setSharedStringData("lastCityName", loc.getCity());
                SPUtil.setSharedStringData("lastAddress", loc.getStreet() + loc.getStreetNumber());
                // Coordinates are stored as strings by concatenation; for example, a longitude of
                // 120.5 becomes "120.5". getShopCount sends these strings as PointX and PointY.
                SPUtil.setSharedStringData("longitude", "" + loc.getLongitude());
                SPUtil.setSharedStringData("latitude", "" + loc.getLatitude());
                // Called after the writes above because it reads longitude and latitude back from
                // SharedPreferences.
                getShopCount();
            } else {
                // 定位失败
                placeTV.setText("定位失败");
                errorRL.setVisibility(View.GONE);
            }
        } else {
            // 不更改城市
            placeTV.setText(SPUtil.getSharedStringData("lastAddress", ""));
        }
    }

    @Override
    public void onClick(View v) {
        // Several views share one case. The circle button and the header item both open
        // BBSActivity, and the shop count text and the shop item both open NearMarketActivity.
        switch (v.getId()) {
            case R.id.btn_bbs_visit:
            case R.id.ll_bbs:
                // 去圈子
                mIntent = new Intent(UIUtils.getContext(), BBSActivity.class);
                UIUtils.startActivity(mIntent);
                break;
            case R.id.ll_pre_sell:
                // 预售中心
                UIUtils.startActivity(getPreSellIntent());
                break;
            case R.id.ll_nearby:
                // 附近服务
                loadNearKind();
                break;
            case R.id.ll_shop:
            case R.id.tv_nearby_shop:
                // 附近超市
                mIntent = new Intent(UIUtils.getContext(), NearMarketActivity.class);
                UIUtils.startActivity(mIntent);
                break;
            case R.id.tv_shop_name:
                // 点击 更多  跳转超市首页
                mIntent = new Intent(UIUtils.getContext(), MarketHomeActivity.class);
                mIntent.putExtra("shop_id", mShopID);
                UIUtils.startActivity(mIntent);
                break;
            case R.id.tv_place:
            case R.id.btn_change_address:
                // 选择地址
                mIntent = new Intent(getActivity(), LocSetActivity.class);
                mIntent.putExtra("city", SPUtil.getSharedStringData("lastCityName", ""));
                mIntent.putExtra("tag", 1);
                // Request code 1 is matched in onActivityResult. The saved city and a tag of 1 are
                // passed to LocSetActivity.
                startActivityForResult(mIntent, 1);
                break;
        }
    }

    /**
     * 加载附近服务的分类信息
     */
    private void loadNearKind() {
        // Categories are fetched before NearbyActivity opens, so that screen opens only after a
        // 90071 or 90072 reply. The whole reply is passed on, turned back into JSON by Gson, under
        // kind_json.
        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "getClass");
        OkHttpClientManager.postAsyn("http://api.example/app/shop/ticket.php", map, new RequestResultCallBack<NearbyKindInfo>(getActivity(), true) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                ToastUtil.showToast(getActivity(), "请检查您的网络");
            }

            @Override
            public void onResponse(NearbyKindInfo response) {
                super.onResponse(response);
                // A null response does nothing; any other content code shows the network toast.
                if (response != null) {
                    if ("90071".equals(response.getContent()) || "90072".equals(response.getContent())) {
                        UIUtils.startActivity(getNearbyIntent(new Gson().toJson(response)));
                    } else {
                        ToastUtil.showToast(getActivity(), "请检查您的网络");
                    }
                }
            }

        });
    }

    /**
     * 生成跳转到 附近服务中心的Intent
     *
     * @param info json信息
     */
    private Intent getNearbyIntent(String info) {
        Intent intent = new Intent(UIUtils.getContext(), NearbyActivity.class);
        intent.putExtra("kind_json", info);
        return intent;
    }

    /**
     * 生成跳转到预售中心的Intent
     */
    private Intent getPreSellIntent() {
        return new Intent(UIUtils.getContext(), PreSellActivity.class);
    }

    /**
     * 获取定位到的超市数量
     */
    private void getShopCount() {
        // Sends the stored coordinates, so callers must have saved longitude and latitude first.
        // Empty strings are sent when none are stored.
        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "Shop");
        map.put("PointX", SPUtil.getSharedStringData("longitude", ""));
        map.put("PointY", SPUtil.getSharedStringData("latitude", ""));
        OkHttpClientManager.postAsyn("http://api.example/app/shop/index.php", map, new RequestResultCallBack<HomeInfo>(getActivity(), false) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                ToastUtil.showToast(getActivity(), "请检查您的网络");
                // The pull-to-refresh spinner is ended on failure too, so a failed refresh does
                // not leave it spinning.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

            @Override
            public void onResponse(HomeInfo response) {
                super.onResponse(response);
                mSwipeRefreshLayout.setRefreshing(false);
                if (response != null) {
                    String content = response.getContent();
                    // Only 30000 updates the header, goods and banner and sets mIsLoaded. 30003
                    // clears mShopID and shows the error layout, and any other code only shows a
                    // toast.
                    if ("30000".equals(content)) {
                        HomeInfo.NearShopEntity nearShopEntity = response.getNearShop();
                        // The lines below and the adapter always receive a non-null entity; a reply
                        // without one leaves no shop name or id.
                        if (nearShopEntity == null) {
                            nearShopEntity = new HomeInfo.NearShopEntity();
                        }
                        shopCountTV.setText("附近还有" + response.getShopCount() + "家超市");
                        shopNameTV.setText(nearShopEntity.getShopName());
                        mShopID = nearShopEntity.getShopID();
                        mShopName = nearShopEntity.getShopName();
                        // 设置商品数据
                        String goodsContent = response.getShopGoods().getContent();
                        // 40000 and 40002 both replace the goods list and hand the shop to the
                        // adapter; 40002 also tells the user that the shop has no home window set.
                        if ("40000".equals(goodsContent)) {
                            mGoodsList.clear();
                            mGoodsList.addAll(response.getShopGoods().getGoods());

                            mHomeKindAdapter.setNearShopEntity(nearShopEntity);
                            mHomeKindAdapter.notifyDataSetChanged();
                        } else if ("40002".equals(goodsContent)) {
                            mGoodsList.clear();
                            mGoodsList.addAll(response.getShopGoods().getGoods());
                            mHomeKindAdapter.setNearShopEntity(nearShopEntity);
                            mHomeKindAdapter.notifyDataSetChanged();
                            ToastUtil.showToast(getActivity(), "该店铺没有设置首页橱窗信息");
                        } else {
                            ToastUtil.showToast(getActivity(), "请检查您的网络");
                        }
                        // 保存图片数据
                        for (int i = 0; i < response.getAdv().size(); i++) {
                            // Each ad gets its list index as its id, so three ads get 0, 1 and 2,
                            // and saveOrUpdateAdv replaces the cached rows at those ids on each
                            // fetch.
                            response.getAdv().get(i).setId(i); // 动态更改Id 不然Id为0
                            DBManager.getInstance().saveOrUpdateAdv(response.getAdv().get(i));
                        }
                        // The banner list is cleared first so that ads from the cache or an
                        // earlier fetch are not shown twice.
                        mAutoBanner.getItemList().clear();
                        mAutoBanner.addItems(response.getAdv());
                        mAutoBanner.startAutoScroll(3000);

                        mIsLoaded = true;
                    } else if ("30003".equals(content)) {
                        // 在此地未发现超市
                        mShopID = null;
                        errorRL.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.showToast(getActivity(), "请检查您的网络");
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:// 修改地址返回的数据
                // Only an OK result with extras is used. The picked address and coordinates are
                // saved before getShopCount reads them.
                if (resultCode == getActivity().RESULT_OK && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    placeTV.setText(bundle.getString("address"));
                    // Hides an error layout left from an earlier 30003 reply before fetching for
                    // the new place.
                    errorRL.setVisibility(View.GONE);
                    SPUtil.setSharedStringData("longitude", bundle.getString("longitude"));
                    SPUtil.setSharedStringData("latitude", bundle.getString("latitude"));
                    SPUtil.setSharedStringData("lastAddress", bundle.getString("address"));
                    getShopCount();
                }
                break;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner is null before the view is created. Scrolling stops while the fragment is
        // paused and resumes in onResume.
        if (mAutoBanner != null) {
            mAutoBanner.stopScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAutoBanner != null) {
            mAutoBanner.resumeScroll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the client and unregisters the listener so that no location callback reaches the
        // fragment after it is destroyed.
        mClient.stop();
        mClient.unRegisterLocationListener(mMyBDLocationListener);
        mClient = null;
    }

    @Override
    public void onRefresh() {
        // Refresh reuses the stored coordinates rather than taking a new fix; both callbacks in
        // getShopCount end the spinner.
        getShopCount();
    }
}
