/*
 * Tests the RNSaveImageViewAndroid view manager through JsSide props on a laid-out 120x80 red
 * view. "saveImageAction" writes the view as a PNG into one external-storage folder.
 * "shareToWeixin" with a JSON message writes it into another and starts WXEntryActivity with tag
 * "shareImage", which then hands the image path to WeChat. Each save emits saveImageResult through
 * RCTDeviceEventEmitter.emit. js.sent keeps every emit, so counts grow across a test. When a
 * folder name is taken by a plain file, the save fails, the dialog closes and "fail" is emitted.
 */
package com.allavio.view.saveImage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.allavio.app.MainActivity;
import com.allavio.app.ModuleJsSide;
import com.allavio.app.wxapi.WXEntryActivity;
import com.facebook.react.uimanager.ViewManager;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.veltezo.testutil.JsSide;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RNSaveImageViewManagerTest {
    /**
     * Records every call sent to JS, keyed by method name, for this test only.
     */
    private final JsSide js = new JsSide();
    private ViewManager<RNSaveImageView, ?> manager;

    /**
     * Polls until the supplier gives a non-null value, advancing the main looper clock 20 ms each
     * round, and fails after ten seconds.
     */
    private static <T> T idleUntil(Supplier<T> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        T value;
        while ((value = result.get()) == null) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // frames run on the clock: the dialog's window lays out
        }
        return value;
    }

    /** Waits for the picture saved in the folder, and for JS to hear saveImageResult "success"; checks it is the view's picture. */
    private File saved(String folder, int emits) throws Exception {
        // The ternary turns the condition into true or null for idleUntil; the count is
        // cumulative, so the second save waits for 2.
        idleUntil(() -> js.sent.containsKey("RCTDeviceEventEmitter.emit") && js.sent.get("RCTDeviceEventEmitter.emit").size() == emits ? true : null);
        assertArrayEquals(new Object[] {"saveImageResult", "success"}, js.sent.get("RCTDeviceEventEmitter.emit").get(emits - 1));
        File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
        // Exactly one file, so each folder may be written only once per test.
        assertEquals(1, files.length);
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(files[0])) {
            assertEquals(4, in.read(head));
        }
        // The first four bytes must be the PNG signature.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Reads only the image header for its size, which must match the 120x80 layout.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(files[0].getPath(), size);
        assertEquals(120, size.outWidth);
        assertEquals(80, size.outHeight);
        return files[0];
    }

    /** The module's view manager on the JS side, and a laid out 120x80 red view of it. */
    private RNSaveImageView view() throws Exception {
        ModuleJsSide.start(Robolectric.buildActivity(MainActivity.class).get(), js);
        for (ViewManager candidate : js.viewManagers) {
            // The manager is found by the name JS uses; if several match, the last one wins.
            if (candidate.getName().equals("RNSaveImageViewAndroid")) {
                manager = candidate;
            }
        }
        RNSaveImageView view = js.createView(manager, "backgroundColor", Color.RED);
        // Exact measure and layout give the view the 120x80 size its saved picture must have.
        view.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 120, 80);
        return view;
    }

    /** saveImageAction saves the view's picture to the album; shareToWeixin saves it and shares it through WXEntryActivity. */
    @Test
    public void savesAndSharesTheViewsPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RNSaveImageView view = view();

        js.setProps(manager, view, "saveImageAction", "save");
        saved("样例相册", 1);

        js.setProps(manager, view, "shareToWeixin", "{\"title\":\"Trip\",\"desc\":\"a trip\",\"shareType\":1}");
        File picture = saved("sample_share", 2);
        // The share intent carries the saved file's path as "bitmap", plus the title, description
        // and shareType from the JSON.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("shareImage", share.getStringExtra("tag"));
        assertEquals("Trip", share.getStringExtra("title"));
        assertEquals("a trip", share.getStringExtra("desc"));
        assertEquals(picture.getAbsolutePath(), share.getStringExtra("bitmap"));
        assertEquals(1, share.getIntExtra("shareType", 0));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // Created only after WeChat is installed, so the activity sends the image rather than
        // reporting it missing.
        Robolectric.buildActivity(WXEntryActivity.class, share).create();
        Intent toWeChat = idleUntil(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(picture.getAbsolutePath(), toWeChat.getStringExtra("wxapi.image.path"));
        assertEquals("Trip", toWeChat.getStringExtra("wxapi.message.title"));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, toWeChat.getIntExtra("wxapi.message.scene", -1));
    }

    /** A picture that cannot be written (its folder is a file): the dialog goes and JS hears saveImageResult "fail". */
    @Test
    public void aPictureThatCannotBeWrittenClosesTheDialogAndTellsJs() throws Exception {
        RNSaveImageView view = view();
        File storage = Environment.getExternalStorageDirectory();
        // External storage is made to exist so the two folder names can be taken by plain files.
        assertTrue(storage.isDirectory() || storage.mkdirs());
        assertTrue(new File(storage, "样例相册").createNewFile() && new File(storage, "sample_share").createNewFile());
        js.setProps(manager, view, "saveImageAction", "save");
        failed(1);
        js.setProps(manager, view, "shareToWeixin", "{\"title\":\"Trip\",\"desc\":\"a trip\",\"shareType\":1}");
        failed(2);
    }

    private void failed(int emits) throws InterruptedException {
        idleUntil(() -> js.sent.containsKey("RCTDeviceEventEmitter.emit") && js.sent.get("RCTDeviceEventEmitter.emit").size() == emits ? true : null);
        assertArrayEquals(new Object[] {"saveImageResult", "fail"}, js.sent.get("RCTDeviceEventEmitter.emit").get(emits - 1));
        // The progress dialog must be dismissed on failure too.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
