/*
 * Robolectric tests that drive MainActivity through its native module as the JS side would. They
 * cover deep links answered to schemeCheck, doPay starting the payment page and relaying its
 * result, and pickImage resolving a gallery URI to a file path through a fake media provider. They
 * also cover resume watchers, the bundle-load callback and the restart broadcast. Each test calls
 * start, which creates a JsSide before the activity so React's bridge does not load its native
 * library, then attaches the module. Each Answers' got list holds one argument list per answer.
 */
package com.allavio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.allavio.app.ModuleJsSide.Answers;
import com.allavio.mipush.VeltezoApplication;
import com.veltezo.paysdk.PaymentActivity;
import com.veltezo.paysdk.model.PayReq;
import com.veltezo.testutil.JsSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;

import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The jobs that go through MainActivity: its results, its resume, the links that open it, and its restart. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private VeltezoNativeModule module;

    private void start(Intent intent) throws Exception {
        // the Android system's part: where the app's native libraries would be
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                Files.createTempDirectory("lib").toString();
        JsSide js = new JsSide(); // first: it keeps RN's bridge from loading its native library
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        module = ModuleJsSide.start(activity, js);
    }

    @Test
    public void schemeCheckAnswersAReceivedLinkOrWaitsForTheNext() throws Exception {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("sampleapp://travel/order?id=7")));
        Answers received = new Answers();
        // The launch intent's link is answered at once and the stored link is cleared, so a second
        // check finds nothing pending.
        module.schemeCheck(received);
        assertEquals(List.of(List.of("sampleapp://travel/order?id=7")), received.got);
        assertNull(VeltezoApplication.schemeUrl);

        Answers waiting = new Answers();
        // With no pending link the callback is held, and the next link delivered through newIntent
        // answers it instead of being stored.
        module.schemeCheck(waiting);
        assertEquals(List.of(), waiting.got);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("sampleapp://travel/home")));
        assertEquals(List.of(List.of("sampleapp://travel/home")), waiting.got);
        assertNull(VeltezoApplication.schemeUrl);
    }

    @Test
    public void doPayOpensThePaymentPageAndItsResultAnswers() throws Exception {
        start(new Intent());
        Answers paid = new Answers();
        // The JSON string is turned into the PayReq passed as the serializable extra payReq,
        // checked field by field below.
        module.doPay("{\"bizId\":3,\"userId\":\"42\",\"bizOrderId\":\"O-1001\",\"totalAmount\":\"99.00\","
                + "\"desc\":\"南京一日游\",\"sessionId\":\"s1\"}", paid);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // receiveResult finds the request code from the started intent, so the result is routed
        // back to request code 1.
        assertEquals(1, started.requestCode);
        assertEquals(PaymentActivity.class.getName(), started.intent.getComponent().getClassName());
        PayReq payReq = (PayReq) started.intent.getSerializableExtra("payReq");
        assertEquals(Arrays.asList(3, "42", "O-1001", "99.00", "南京一日游"),
                Arrays.asList(payReq.bizId, payReq.userId, payReq.bizOrderId, payReq.totalAmount, payReq.desc));

        // PaymentActivity's final result, as it sets it
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("pay_result", "paying").putExtra("error_msg", "银行处理中"));
        // The module answers with the pay_result and error_msg extras, in that order.
        assertEquals(List.of(List.of("paying", "银行处理中")), paid.got);
    }

    @Test
    public void pickImageAnswersThePickedImagesPath() throws Exception {
        start(new Intent());
        // Registers the fake provider under the media authority so the lookup of the picked
        // content URI reaches Gallery.
        ShadowContentResolver.registerProviderInternal("media", new Gallery());
        Answers picked = new Answers();
        module.pickImage(picked);
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The path comes from the provider's row for image 7; any other id gives an empty cursor.
        assertEquals(List.of(List.of("/storage/emulated/0/DCIM/Camera/IMG_7.jpg")), picked.got);
    }

    @Test
    public void resumeAnswersTheFirstWatcherBundleListenerHearsAndRestartOpensTheApp() throws Exception {
        start(new Intent());
        Answers first = new Answers();
        Answers second = new Answers();
        module.watchOnResume(first);
        module.watchOnResume(second);
        controller.pause().resume();
        // One resume answers only the first registered watcher; the second still waits.
        assertEquals(1, first.got.size());
        assertEquals(0, second.got.size());

        Answers loaded = new Answers();
        // bundleLoadCallback is static, so it is set directly, and bundleLoadComplete answers it
        // once.
        VeltezoNativeModule.bundleLoadCallback = loaded;
        module.bundleLoadComplete();
        assertEquals(1, loaded.got.size());

        // what restartApp sends just before it ends the process
        activity.sendBroadcast(new Intent("veltezo.allavio.restartApp").setPackage(activity.getPackageName()));
        // frames follow the clock (JsSide): the window's first traversal holds the queue until one is drawn
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The restart shows up as the next activity the application started, targeting
        // MainActivity.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }

    /** The gallery's media provider: image 7 is a camera picture. */
    public static class Gallery extends ContentProvider {
        /**
         * Builds a cursor with whatever projection the caller asks for and fills one row only for
         * id 7. That one-value row needs a one-column projection.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getLastPathSegment().equals("7")) {
                cursor.addRow(new Object[] {"/storage/emulated/0/DCIM/Camera/IMG_7.jpg"});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider loaded; the write methods below are inert.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
