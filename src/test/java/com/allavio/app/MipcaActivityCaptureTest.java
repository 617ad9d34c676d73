/*
 * Drives ScanCode end to end on Robolectric. The module starts the capture activity, and the test
 * builds that activity from the started intent. It fires the preview surface callbacks by hand,
 * grants the camera permission, then feeds NV21-sized frames through the shadow camera. A blank
 * frame must give no answer. A frame with a QR code drawn into its luma plane must give the
 * encoded text as the first callback answer, release the camera and finish the activity.
 */
package com.allavio.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.veltezo.testutil.JsSide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class MipcaActivityCaptureTest {

    /** ScanCode opens the capture screen, which asks for the camera; the first preview frame with a QR code answers and closes it. */
    @Test
    public void scanCodeAnswersTheFirstCodeInThePreview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ModuleJsSide.start clears the module's static context first, so this activity's context
        // is the one the module keeps.
        VeltezoNativeModule module = ModuleJsSide.start(Robolectric.buildActivity(MainActivity.class).get(), new JsSide());
        List<Object[]> answers = new ArrayList<>();
        // Callback has a single invoke(Object...) method, so the method reference stores each
        // answer's argument array as one element.
        module.ScanCode(answers::add);
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());

        // setup() drives create, start and resume, so the preview view exists before it is looked
        // up below.
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
        // The lookup expects the SurfaceView to be the first child of the content root.
        SurfaceView preview = (SurfaceView) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric creates no real surface, so surfaceCreated is called on every registered
        // callback; that call is what leads to the permission request.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertEquals(Manifest.permission.CAMERA, shadowOf(capture).getLastRequestedPermission().requestedPermissions[0]);
        // Until the permission result arrives, no camera is opened.
        assertNull(capture.camera);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The shadow grant and the result call are both needed: the grant makes later permission
        // checks pass, and the result call is what the activity reacts to.
        capture.onRequestPermissionsResult(0, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});

        Camera camera = capture.camera;
        ShadowCamera shadowCamera = shadowOf(camera);
        assertTrue(shadowCamera.isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds a full-size luma plane plus a half-size chroma plane; for example, 640x480
        // gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // A uniformly light frame holds no code, so the callback must stay silent.
        Arrays.fill(frame, (byte) 235);
        shadowCamera.invokePreviewCallback(frame);
        assertTrue(answers.isEmpty());

        BitMatrix code = new QRCodeWriter().encode("https://example.com/ticket/42", BarcodeFormat.QR_CODE, 200, 200);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Only luma bytes are written, at a 30-pixel left and 10-pixel top offset; module
                // (0,0) lands at index 10*width+30, so the preview must be at least 230x210.
                frame[(y + 10) * size.width + x + 30] = (byte) (code.get(x, y) ? 16 : 235);
            }
        }
        shadowCamera.invokePreviewCallback(frame);
        assertArrayEquals(new Object[] {"https://example.com/ticket/42"}, answers.get(0));
        // Decoding a code both releases the camera and finishes the activity.
        assertTrue(shadowCamera.isReleased());
        assertTrue(capture.isFinishing());
    }
}
