/*
 * Routes every in-page link through onPreLoad; subclasses override it to take over a URL by
 * returning true.
 */
package ellalix.mjn.tianshengclient.view.basewebview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 描述：页面内的链接先交给onPreLoad处理，未处理的在本WebView中打开
 */
public class BaseWebViewClient extends WebViewClient {

    /**
     * @return true 表示已处理，不再在本WebView中打开
     */
    protected boolean onPreLoad(WebView view, String url) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!onPreLoad(view, url)) {
            view.loadUrl(url);
        }
        // Returning true stops WebView's own handling; unhandled links are loaded by the explicit
        // loadUrl above instead.
        return true;
    }
}
