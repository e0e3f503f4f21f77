/*
 * Two-argument constructor used when inflating from layout XML, so every inflated instance gets
 * these settings before any page loads.
 */
package ellalix.mjn.tianshengclient.view.basewebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 描述：开启JavaScript和DOM存储的WebView
 */
public class BaseWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
