/*
 * Scans a QR code from the live camera preview and returns its text to the caller. A bare
 * SurfaceView is the whole layout, and its surface callbacks drive the camera: the camera opens
 * and starts previewing when the surface exists and is released when it goes away. Each preview
 * frame is decoded in onPreviewFrame. The first successful decode stops further frames, sets the
 * result and finishes the screen.
 */
package com.example.administrator.text;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫二维码：解码相机预览帧，结果放在 extra "result" 返回
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera mCamera;
    /**
     * One reader is reused for every frame.
     */
    private QRCodeReader mReader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        setContentView(surfaceView);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() returns null when there is no back-facing camera; the next call then
            // throws and is caught below.
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the screen closes without calling setResult, so the caller receives
            // RESULT_CANCELED and no extra.
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            // The callback is cleared before release so no frame is delivered to a released
            // camera.
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read from the camera on each frame, so the luminance buffer always matches
        // the current preview dimensions.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
            // Stopping callbacks here keeps frames already queued from decoding again and calling
            // setResult and finish a second time.
            camera.setPreviewCallback(null);
            setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
            finish();
        } catch (Exception e) {
            // 本帧没有二维码，等下一帧
        }
    }
}
