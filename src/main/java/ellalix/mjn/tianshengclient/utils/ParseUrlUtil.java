/*
 * Turns a link into an in-app screen: parseUrl splits the text after the first "?" into a
 * key/value map, with the part before it stored under "url". startNewIntent reads the "type" key
 * and calls one launcher per value "1" to "5", each copying chosen map entries into Intent extras
 * for its activity. Type "4" opens nothing directly: it first posts ShopID and ParID to the
 * shop-class endpoint and starts ProductKindActivity only when the asynchronous reply arrives.
 * Unknown, missing or empty types, and links that do not parse, open nothing.
 */
package ellalix.mjn.tianshengclient.utils;

import android.content.Context;
import android.content.Intent;

import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.BaseApplication;
import ellalix.mjn.tianshengclient.MarketHomeActivity;
import ellalix.mjn.tianshengclient.NearMarketActivity;
import ellalix.mjn.tianshengclient.ProductDetailActivity;
import ellalix.mjn.tianshengclient.ProductKindActivity;
import ellalix.mjn.tianshengclient.SecondWebViewActivity;
import ellalix.mjn.tianshengclient.domain.KindInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ParseUrlUtil {

    //解析Url的工具
    //1：WebView的链接
    //2: 商品信息
    //3：商品列表
    //4：商品分类
    //5：店铺页面
    private Map<String, Object> parseUrl(String url) {
        Map<String, Object> map = null;
        if (!StringUtil.isEmpty(url)) {
            String[] urlArr = url.split("\\?");
            if (urlArr.length >= 2) {
                map = new HashMap<>();
                String httpUrl = url.split("\\?")[0];
                String httpParameter = url.split("\\?")[1];
                if (!StringUtil.isEmpty(httpUrl)) {
                    map.put("url", httpUrl);
                }
                // When the segment after the first "?" is empty (as in "a??b"), the else branch
                // discards the whole map, including the "url" already put.
                if (!StringUtil.isEmpty(httpParameter)) {
                    int len = httpParameter.split("&").length;
                    if (len == 0) {
                        String key = httpParameter.split("=")[0];
                        String value = httpParameter.split("=")[1];
                        if (!StringUtil.isEmpty(key) && !StringUtil.isEmpty(value)) {
                            map.put(key, value);
                        }
                    } else if (len > 0) {
                        String[] para = httpParameter.split("&");
                        for (int i = 0; i < para.length; i++) {
                            // 没有值的参数跳过
                            if (para[i].split("=").length < 2) {
                                continue;
                            }
                            // The key is the text before the first "=".
                            String key = para[i].split("=")[0];
                            // An "=" inside the value stays part of it.
                            String value = para[i].split("=", 2)[1];
                            try {
                                // The value is re-read from its ISO-8859-1 bytes as UTF-8 and then
                                // percent-decoded, so for example "%20" and "+" both become a
                                // space.
                                String temp = new String(value.getBytes("ISO-8859-1"), "utf-8");
                                if (temp == null) {
                                    temp = "";
                                }
                                String valueStr = URLDecoder.decode(temp, "utf-8");
                                // Pairs with an empty key or an empty decoded value are dropped;
                                // if a key repeats, the later pair overwrites the earlier one.
                                if (!StringUtil.isEmpty(key) && !StringUtil.isEmpty(valueStr)) {
                                    map.put(key, valueStr);
                                }
                            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                // A failed pair (such as a lone "%" in the value) is logged and
                                // skipped; the rest of the query still goes into the map.
                                e.printStackTrace();
                            }
                        }

                    }
                } else {
                    map = null;
                }
            }
        }
        // Null when the link is empty, has no query or has an empty query; otherwise a map that
        // may hold only "url".
        return map;
    }

    public void startNewIntent(Context context, String webViewUrl) {
        // An empty map stands in for a failed parse, so the lookup below finds no type and nothing
        // is started.
        Map<String, Object> map = parseUrl(webViewUrl);
        if (map == null) {
            map = new HashMap<>();
        }
        String type = (String) map.get("type");
        if (!StringUtil.isEmpty(type)) {
            switch (type) {
                case "1":
                    // The web page gets the link without its query string, since "url" holds only
                    // the part before "?"; the title comes from the query.
                    String title = (String) map.get("title");
                    String url = (String) map.get("url");
                    startNewWebActivity(context, title, url);
                    break;
                case "2":
                    // Extras whose keys are absent from the query are put as null strings.
                    startGoodsInfo(context, map);
                    break;
                case "3":
                    startShopList(context);
                    break;
                case "4":
                    startGoodsSortActivity(context, map);
                    break;
                case "5":
                    startShopInfoActivity(context, map);
                    break;
                default:
                    break;
            }

        }
    }

    //WebView的链接
    private void startNewWebActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, SecondWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        UIUtils.startActivity(intent); // adds NEW_TASK: SubjectAdapter passes the application context
    }

    //商品信息
    private void startGoodsInfo(Context context, Map<String, Object> map) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("shop_id", (String) map.get("ShopID"));
        intent.putExtra("product_id", (String) map.get("GoodsID"));
        intent.putExtra("shop_good_id", (String) map.get("ShopGoodsID"));
        intent.putExtra("shop_name", (String) map.get("ShopName"));
        UIUtils.startActivity(intent);
    }

    //商品列表
    private void startShopList(Context context) {
        Intent intent = new Intent(context, NearMarketActivity.class);
        UIUtils.startActivity(intent);
    }

    //商品分类
    private void startGoodsSortActivity(Context context, final Map<String, Object> map) {
        final String shopId = (String) map.get("ShopID");
        final String parId = (String) map.get("ParID");
        final String shopName = (String) map.get("ShopName");
        // The category screen needs the child-kind list from the server, so launching waits on the
        // request below.
        getGoodsSortData(shopId, shopName, parId);
    }

    //店铺页面跳转
    private void startShopInfoActivity(Context context, Map<String, Object> map) {
        Intent intent = new Intent(context, MarketHomeActivity.class);
        intent.putExtra("shop_id", (String) map.get("ShopID"));
        UIUtils.startActivity(intent);
    }

    /**
     * The request body carries ACTION=ShopClass plus the ParID and ShopID taken from the link.
     */
    private void getGoodsSortData(final String shopId, final String shopName, final String parId) {
        Map<String, String> map = new HashMap<>();
        map.put("ACTION", "ShopClass");
        map.put("ParID", parId);
        map.put("ShopID", shopId);
        // showBar is false, so no loading dialog appears; a failure only shows a network-check
        // toast.
        OkHttpClientManager.postAsyn("http://api.shop.example/app/shop/shopGoodsByClass.php", map, new RequestResultCallBack<KindInfo>(BaseApplication.getApplication(), false) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                ToastUtil.showToast(BaseApplication.getApplication(), "请检查您的网络");
            }

            @Override
            public void onResponse(KindInfo response) {
                super.onResponse(response);
                // A null reply opens nothing; otherwise the parsed KindInfo rides along as the
                // "childKind" extra with the shop and kind ids.
                if (response != null) {
                    Intent intent = new Intent(UIUtils.getContext(), ProductKindActivity.class);
                    intent.putExtra("shop_id", shopId);
                    intent.putExtra("shop_name", shopName);
                    intent.putExtra("kind_id", parId);
                    intent.putExtra("childKind", response);
                    UIUtils.startActivity(intent);
                }
            }
        });
    }

}
