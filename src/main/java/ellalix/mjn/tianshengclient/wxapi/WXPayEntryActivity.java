/*
 * Receives WeChat SDK callbacks: initData hands the launching intent to the WeChat API, which
 * calls onResp on this handler.
 */
package ellalix.mjn.tianshengclient.wxapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import ellalix.mjn.tianshengclient.BaseActivity;

/**
 * 描述：微信支付后由微信打开，把支付结果（errCode，0为成功）以"PayResultAction"广播给订单详情
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID").handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent("PayResultAction");
        // The SDK's errCode is passed unchanged under the "payResult" extra.
        intent.putExtra("payResult", resp.errCode);
        sendBroadcast(intent);
        // The screen closes as soon as the result is sent.
        finish();
    }
}
