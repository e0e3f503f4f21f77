/*
 * Keeps default WebChromeClient behaviour; it is created with an Activity and a BaseWebView.
 */
package ellalix.mjn.tianshengclient.view.basewebview;

import android.app.Activity;
import android.webkit.WebChromeClient;

/**
 * 描述：WebView的ChromeClient
 */
public class BaseWebChromeClient extends WebChromeClient {

    public BaseWebChromeClient(Activity activity, BaseWebView webView) {
    }
}
