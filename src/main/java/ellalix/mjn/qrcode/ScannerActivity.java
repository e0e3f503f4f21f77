/*
 * Opens the camera in onResume and releases it in onPause, and starts the preview once both the
 * camera and the preview surface exist, whichever comes second, using the hasSurface flag. Each
 * preview frame is decoded with ZXing on the thread that delivers the callback. If the frame as
 * delivered yields nothing, its luminance plane is rotated and tried once more. On the first hit
 * the frame callback is removed, the decoded text goes to ScanResultActivity as the "result"
 * extra, and this screen finishes.
 */
package ellalix.mjn.qrcode;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import ellalix.mjn.tianshengclient.BaseActivity;
import ellalix.mjn.tianshengclient.R;
import ellalix.mjn.tianshengclient.ScanResultActivity;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.io.IOException;

/**
 * 扫一扫：相机预览帧（NV21）在主线程用ZXing解码，解出后打开扫描结果页
 */
public class ScannerActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Non-null only between a successful onResume and the next onPause.
     */
    private Camera camera;
    private SurfaceHolder holder;
    /**
     * Set and cleared by the surface callbacks, so onResume can start the preview when the surface
     * was created before the camera opened.
     */
    private boolean hasSurface;
    /**
     * One reader is reused for every decode attempt; decode resets it after each one.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_scanner);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        holder = ((SurfaceView) findViewById(R.id.sv_preview)).getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() can throw when the camera is busy, or return null when there is no
            // back-facing camera; both cases end in the toast and finish below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            showToast("无法打开相机");
            finish();
            return;
        }
        // This rotates only what the screen shows; the frames passed to onPreviewFrame keep the
        // sensor orientation, hence the rotated retry there.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        if (hasSurface) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is removed before stopPreview and release, so no later frame is handed
            // over for this camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    /**
     * Needs a non-null camera and an existing surface. If setPreviewDisplay fails, the preview
     * never starts and no frames reach onPreviewFrame.
     */
    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        Result result = decode(data, size.width, size.height);
        if (result == null) {
            // 预览转了90°显示：竖屏对准的条码在横向的帧里是竖的，把亮度平面顺时针转90°再解一次
            byte[] turned = new byte[size.width * size.height];
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) turned[x * size.height + size.height - 1 - y] = data[y * size.width + x];
            }
            result = decode(turned, size.height, size.width);
        }
        if (result == null) {
            return; // 本帧没有可识别的码，等待下一帧
        }
        // Stops further frames before finish takes effect, so one scan opens only one result page.
        camera.setPreviewCallback(null);
        Intent intent = new Intent(UIUtils.getContext(), ScanResultActivity.class);
        intent.putExtra("result", result.getText());
        UIUtils.startActivity(intent);
        finish();
    }

    /**
     * Treats the first width*height bytes of luminance as the whole image and returns null when no
     * code is found. The reader is reset in finally, so it is reset after both success and
     * failure.
     */
    private Result decode(byte[] luminance, int width, int height) {
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    luminance, width, height, 0, 0, width, height, false))));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
