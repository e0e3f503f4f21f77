package ellalix.mjn.tianshengclient.view.basewebview;

import android.app.Activity;
import android.webkit.WebChromeClient;

/**
 * 描述：WebView的ChromeClient，持有所在界面和WebView
 */
public class BaseWebChromeClient extends WebChromeClient {

    protected final Activity mActivity;
    protected final BaseWebView mWebView;

    public BaseWebChromeClient(Activity activity, BaseWebView webView) {
        mActivity = activity;
        mWebView = webView;
    }
}
