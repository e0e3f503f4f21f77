/*
 * Shows a web page with JavaScript on, titled by the "title" extra and loading the "url" extra.
 * The views are set up in initView before initData reads the extras.
 */
package ellalix.mjn.tianshengclient;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 网页界面：标题为"title"，加载"url"
 */
public class WebActivity extends BaseActivity {

    private TextView titleTV;
    private WebView webView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_web);
        // The back button finishes the screen rather than going back through the page's history.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTV = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.wv_content);
        webView.getSettings().setJavaScriptEnabled(true);
        // 链接在本页内打开
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        titleTV.setText(getIntent().getStringExtra("title"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
