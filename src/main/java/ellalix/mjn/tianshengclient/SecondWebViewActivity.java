package ellalix.mjn.tianshengclient;

/**
 * ParseUrlUtil打开的二级网页，与WebActivity相同
 */
public class SecondWebViewActivity extends WebActivity {
}
