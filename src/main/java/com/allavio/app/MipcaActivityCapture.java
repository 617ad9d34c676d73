/*
 * Scans a barcode from the live camera preview, with a bare SurfaceView as the whole layout. The
 * camera opens once the surface exists and camera permission is granted, whichever happens last.
 * Each preview frame is decoded with zxing and frames with no code are dropped. The first decoded
 * text goes to VeltezoNativeModule.mScanCodeCallback, and then the camera is released and the
 * activity finishes. Destroying the surface or a camera error also releases the camera.
 */
package com.allavio.app;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫码：相机预览的每一帧用 zxing 解码，第一个结果交给 mScanCodeCallback 后关闭。
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    Camera camera;
    private SurfaceHolder holder;
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        setContentView(preview);
        preview.getHolder().addCallback(this);
        // Without permission the camera stays closed here; onRequestPermissionsResult then opens
        // it, or finishes if permission was refused.
        if (!cameraGranted()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    private boolean cameraGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Checks the live permission state rather than grantResults, so the request code and
        // result arrays do not affect the outcome.
        if (cameraGranted()) {
            openCamera();
        } else {
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
        closeCamera();
    }

    private void openCamera() {
        // Stops a second open when both surfaceCreated and the permission result reach here, and
        // waits while either the surface or the permission is still missing.
        if (camera != null || holder == null || !cameraGranted()) {
            return;
        }
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Log.e("MipcaActivityCapture", "camera not available", e);
            // Releases a camera that opened but failed to start, so it is not left held when the
            // activity finishes.
            closeCamera();
            finish();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The preview callback is removed first so no frame is delivered while the camera is
            // being stopped and released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole preview is the crop; in the default NV21 frame the first width*height bytes
        // are the luminance plane that zxing reads.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return; // 这一帧没有码，等下一帧
        } finally {
            // reset runs on both paths so reader state from one frame never carries into the next
            // decodeWithState.
            reader.reset();
        }
        // Closing the camera before invoking stops further frames, so the callback receives a
        // single result.
        closeCamera();
        VeltezoNativeModule.mScanCodeCallback.invoke(result.getText());
        finish();
    }
}
