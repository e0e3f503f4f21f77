/*
 * Shows the app's home page in a web view under a pull-to-refresh layout, with a title bar that
 * shows the current address and opens location choice, search and a QR scanner. When the view is
 * created it starts the location client; the listener either asks whether to switch to a newly
 * detected city or saves the address and coordinates in shared preferences, then stops the client.
 * Saved coordinates, whether from a fix or from LocSetActivity's result, feed a nearby-shop
 * request whose reply sets the shop ID and name handed to search. Any page other than the home URL
 * is passed to ParseUrlUtil, and the web view is sent back to the home page.
 */
package ellalix.mjn.tianshengclient.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.okhttp.Request;

import ellalix.mjn.qrcode.ScannerActivity;
import ellalix.mjn.tianshengclient.LocSetActivity;
import ellalix.mjn.tianshengclient.R;
import ellalix.mjn.tianshengclient.SearchActivity;
import ellalix.mjn.tianshengclient.domain.HomeInfo;
import ellalix.mjn.tianshengclient.listener.MyBDLocationListener;
import ellalix.mjn.tianshengclient.utils.LogUtil;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.ParseUrlUtil;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.SPUtil;
import ellalix.mjn.tianshengclient.utils.StringUtil;
import ellalix.mjn.tianshengclient.utils.ToastUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;
import ellalix.mjn.tianshengclient.view.LoadingPage;
import ellalix.mjn.tianshengclient.view.basewebview.BaseWebChromeClient;
import ellalix.mjn.tianshengclient.view.basewebview.BaseWebView;
import ellalix.mjn.tianshengclient.view.basewebview.BaseWebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Lint warning suppressed because initWebView turns JavaScript on for the home page.
 */
@SuppressLint("SetJavaScriptEnabled")
public class HomeWebFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * The view fields below are null until ViewUtils.inject runs in onCreateView.
     */
    @ViewInject(R.id.home_web_refreshlayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.wv_home_content)
    private BaseWebView wvHome;
    @ViewInject(R.id.tv_sendloc_place)
    private TextView tvPlace;
    @ViewInject(R.id.iv_hometitle_scan)
    private ImageView ivScan;
    @ViewInject(R.id.iv_hometitle_search)
    private ImageView ivSearch;

    private boolean isLoaded = false;
    /**
     * Created in initLocation, stopped after its first result and released in onDestroy.
     */
    private LocationClient mClient;
    private MyBDLocationListener mMyBDLocationListener;
    /**
     * Home page address; onPageStarted compares every started URL against it.
     */
    private String mUrl = "http://www.app.example/index.php";
    /**
     * Filled from a 30000 nearby-shop reply and passed to SearchActivity with mShopName.
     */
    private String mShopID;
    private String mShopName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_web, container,
                false);
        // Must run before the init calls below, because they use the injected views.
        ViewUtils.inject(this, view);
        // The location result arrives later through the listener, after the web view has been set
        // up.
        initLocation();
        initView();
        initWebView();
        return view;
    }

    private void initView() {
        tvPlace.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        ivScan.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
                R.color.swiperefresh_color2, R.color.swiperefresh_color3,
                R.color.swiperefresh_color4);
    }

    @SuppressWarnings("deprecation")
    private void initWebView() {
        WebSettings webSettings = wvHome.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true); //自动调整内容大小
        webSettings.setLoadWithOverviewMode(true);
        // With no cache, every load, including each pull-to-refresh, fetches the home page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不用缓存
        initLoadUrl();
        wvHome.setWebViewClient(new BaseWebViewClient() {
            @Override
            protected boolean onPreLoad(WebView view, String url) {
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Ends the spinner that a pull-to-refresh started.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.d("zzg", url);
                // Every started URL, the home URL included, goes to startNewIntent.
                ParseUrlUtil pUtil = new ParseUrlUtil();
                pUtil.startNewIntent(getActivity(), url);
                // 不是首页地址时重新加载首页
                if (!mUrl.equals(url)) {
                    // The reload fires onPageStarted again with mUrl, which matches here, so it
                    // does not reload in a loop.
                    wvHome.loadUrl(mUrl);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Stops the spinner when a load fails as well as when one finishes.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        wvHome.setWebChromeClient(new BaseWebChromeClient(getActivity(), wvHome));
    }

    private void initLoadUrl() {
        wvHome.loadUrl(mUrl);
        isLoaded = true;
    }

    /**
     * 开启百度定位服务
     */
    @SuppressWarnings("deprecation")
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//设置返回经纬度坐标类型
        // Requests would repeat every 5000 ms, but doLoc stops the client after its first result,
        // so each new view gets one result.
        option.setScanSpan(5000);//设置发起定位请求间隔
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setNeedDeviceDirect(true);//设置是否需要设备方向信息

        // Built on the application context rather than on the fragment's activity.
        mClient = new LocationClient(UIUtils.getContext(), option);
        mMyBDLocationListener = new MyBDLocationListener() {
            @Override
            public void doLoc(BDLocation loc) {
                // The first fix ever seeds lastCityName, so the check below sees no change.
                // Example: the preference is empty and the city is "X"; "X" is stored, it matches,
                // and the address is shown directly.
                if (StringUtil.isEmpty(SPUtil.getSharedStringData("lastCityName",
                        ""))) {
                    SPUtil.setSharedStringData("lastCityName", loc.getCity());
                }
                // A result without a city (no fix) is not a city change: it shows 定位失败.
                if (loc.getCity() != null && !SPUtil.getSharedStringData("lastCityName", "").equals(
                        loc.getCity())) {
                    // The user's answer decides whether the new city replaces the stored one.
                    createChangeCityDialog(loc);
                } else {
                    //如果城市没变，就直接更新地址
                    loadLocationData(true, loc);
                }
                // Stopping here means a later fix cannot raise the city dialog again.
                mClient.stop();
            }
        };
        mClient.registerLocationListener(mMyBDLocationListener);
        mClient.start();
    }

    /**
     * 根据定位到的城市是否和上次一致来提示用户是否切换城市
     */
    @SuppressWarnings("deprecation")
    private void createChangeCityDialog(BDLocation loc) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("检测到您所在城市有变化，是否切换到" + loc.getCity() + "?");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel keeps the old city and shows the saved lastAddress without touching
                // preferences.
                loadLocationData(false, loc);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("切换", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Switch stores the new city, address and coordinates; the dialog closes on its
                // own when a button is clicked.
                loadLocationData(true, loc);
            }
        });
        builder.create().show();
    }

    /**
     * 加载地址信息并更新title
     *
     * @param changeCity 是否切换城市
     */
    private void loadLocationData(boolean changeCity, BDLocation loc) {
        // True uses the new fix; false only shows the address saved earlier.
        if (changeCity) {
            int errorCode = loc.getLocType();
            switch (errorCode) {
                // Only these location types count as a usable fix; any other type shows 定位失败 and
                // leaves preferences unchanged.
                case 61:
                case 65:
                case 66:
                case 68:
                case 161:
                    // Street and street number are joined with no separator, for both the title
                    // and the saved address.
                    tvPlace.setText(loc.getStreet() + loc.getStreetNumber());
                    SPUtil.setSharedStringData("lastCityName", loc.getCity());
                    SPUtil.setSharedStringData("lastAddress", loc.getStreet() + loc.getStreetNumber());
                    // Coordinates are stored as strings, which getShopCount sends and the scan
                    // button checks.
                    SPUtil.setSharedStringData("longitude", loc.getLongitude() + "");
                    SPUtil.setSharedStringData("latitude", loc.getLatitude() + "");
                    // The shop lookup runs only after the new coordinates have been saved.
                    getShopCount();
                    break;
                default:
                    tvPlace.setText("定位失败");
                    break;
            }
        } else {
            tvPlace.setText(SPUtil.getSharedStringData("lastAddress", ""));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on onCreateView having created mClient; the listener is removed and the reference
        // dropped after stopping.
        mClient.stop();
        mClient.unRegisterLocationListener(mMyBDLocationListener);
        mClient = null;
    }

    @Override
    protected LoadingPage.LoadResult load() {
        // Returns no result; this fragment builds its view in onCreateView instead.
        return null;
    }

    @Override
    protected View createLoadedView() {
        return null;
    }

    @Override
    public void loadDataFromNet(Activity activity) {
    }

    @Override
    public void onRefresh() {
        // A refresh only reloads the home page; it requests neither a new location nor a new shop
        // count.
        initLoadUrl();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sendloc_place:// 位置选择
                Intent locSetIntent = new Intent(getActivity(),
                        LocSetActivity.class);
                locSetIntent.putExtra("city",
                        SPUtil.getSharedStringData("lastCityName", ""));
                locSetIntent.putExtra("tag", 1);
                // Request code 1 is the case handled in onActivityResult.
                startActivityForResult(locSetIntent, 1);
                break;
            case R.id.iv_hometitle_search:
                Intent intent = new Intent(UIUtils.getContext(), SearchActivity.class);
                // Null until a 30000 reply, and after a 30003 one: SearchActivity then says no shop is near.
                intent.putExtra("shop_id", mShopID);
                intent.putExtra("shop_name", mShopName);
                UIUtils.startActivity(intent);
                break;
            case R.id.iv_hometitle_scan:
                // The scanner opens only once coordinates have been saved by a fix or by a chosen
                // location.
                if(!StringUtil.isEmpty(SPUtil.getSharedStringData("longitude")) &&
                        !StringUtil.isEmpty(SPUtil.getSharedStringData("latitude"))){
                    Intent scannerIntent = new Intent(UIUtils.getContext(), ScannerActivity.class);
                    UIUtils.startActivity(scannerIntent);
                }else{
                    ToastUtil.showToast(UIUtils.getContext(),"未获取到定位信息");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (getActivity().RESULT_OK == resultCode) {
                    // The chosen location overwrites the saved coordinates and address;
                    // lastCityName stays as it was.
                    if (data.getExtras() != null) {
                        Bundle bundle = data.getExtras();
                        SPUtil.setSharedStringData("longitude",
                                bundle.getString("longitude"));
                        SPUtil.setSharedStringData("latitude",
                                bundle.getString("latitude"));
                        SPUtil.setSharedStringData("lastAddress",
                                bundle.getString("address"));
                        tvPlace.setText(bundle.getString("address") + "");
                        // Looks up nearby shops for the newly chosen point.
                        getShopCount();
                    }
                }
                break;
        }
    }


    /**
     * 获取附近商家  成功 30000   失败 30003
     */
    private void getShopCount() {
        // PointX carries the longitude and PointY the latitude, each sent as an empty string if
        // nothing was saved.
        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "Shop");
        map.put("PointX", SPUtil.getSharedStringData("longitude", ""));
        map.put("PointY", SPUtil.getSharedStringData("latitude", ""));
        OkHttpClientManager
                .postAsyn(
                        "http://www.app.example/app/shop/index.php",
                        map, new RequestResultCallBack<HomeInfo>(getActivity(), false) {
                            @Override
                            public void onError(Request request, Exception e) {
                                super.onError(request, e);
                                ToastUtil.showToast(getActivity(), "请检查您的网络");
                                // Also ends any spinner still running when the request fails.
                                mSwipeRefreshLayout.setRefreshing(false);
                            }

                            @Override
                            public void onAfter() {
                                // Adds nothing to the base callback.
                                super.onAfter();
                            }

                            @Override
                            public void onResponse(HomeInfo response) {
                                super.onResponse(response);
                                mSwipeRefreshLayout.setRefreshing(false);
                                if (response != null) {
                                    String content = response.getContent();
                                    if ("30000".equals(content)) {
                                        // A missing nearShop is replaced by an empty entity, so
                                        // the getters run on an object rather than on null.
                                        HomeInfo.NearShopEntity nearShop = response.getNearShop() == null
                                                ? new HomeInfo.NearShopEntity() : response.getNearShop();
                                        mShopID = nearShop.getShopID();
                                        mShopName = nearShop.getShopName();
                                    } else if ("30003".equals(content)) {
                                        // Any reply other than 30000 or 30003 leaves both shop
                                        // fields as they were.
                                        mShopID = null;
                                    }
                                }
                            }
                        });
    }

}
