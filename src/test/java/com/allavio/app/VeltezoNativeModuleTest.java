/*
 * Calls VeltezoNativeModule's bridge methods the way JS would. Each test gets a fresh MainActivity
 * and package from ModuleJsSide.start, and checks what the Answers callbacks recorded. Jobs that
 * finish on the main looper are flushed with idle(). Jobs on other threads are polled with await()
 * for up to ten seconds. The collector server is started once for the whole class. Static fields
 * on VeltezoApplication, such as regId, mcityname, mLatitude and jsVersion, carry over between
 * tests, so some tests reset them first.
 */
package com.allavio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.allavio.app.ModuleJsSide.Answers;
import com.allavio.mipush.VeltezoApplication;
import com.google.android.gms.analytics.Tracker;
import com.sun.net.httpserver.HttpServer;
import com.veltezo.tatracker.model.protobuf.TAInputInfo;
import com.veltezo.testutil.JsSide;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

import stubs.tacollector.TaCollectorServer;

/** The module's jobs, called as the JS side calls them, with the package made for a MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class VeltezoNativeModuleTest {
    /**
     * Static because one server serves every test, and its URL must be in the system property
     * before any test's app starts.
     */
    private static TaCollectorServer collector;

    private MainActivity activity;
    private VeltezoNativeModule module;

    @BeforeClass
    public static void pointTheTrackerAtTheCollector() throws Exception {
        collector = new TaCollectorServer();
        System.setProperty("ta.server", collector.url()); // before the app starts
    }

    @Before
    public void start() throws Exception {
        // get() only constructs the activity without driving its lifecycle; the module just needs
        // it as a context and for started intents.
        activity = Robolectric.buildActivity(MainActivity.class).get();
        module = ModuleJsSide.start(activity, new JsSide());
    }

    @Test
    public void desAndMd5Encode() throws Exception {
        Answers des = new Answers();
        Answers md5 = new Answers();
        // DesEncode answers Base64 of a DES/ECB/PKCS5 ciphertext: the 11-byte number pads to 16
        // bytes, which encodes to 24 Base64 characters.
        module.DesEncode("13800000000", des);
        module.Md5Encode("hello", md5);

        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // Decrypting with the same key and mode proves the round trip without fixing the
        // ciphertext bytes.
        cipher.init(Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("YOUR_DES_KEY".getBytes("UTF-8"))));
        byte[] encrypted = Base64.getDecoder().decode((String) des.got.get(0).get(0));
        assertEquals("13800000000", new String(cipher.doFinal(encrypted), "UTF-8"));
        // MD5 is answered once, as a 32-character lowercase hex string.
        assertEquals(List.of(List.of("5d41402abc4b2a76b9719d911017c592")), md5.got);
    }

    @Test
    public void qqAndWeixinAreInstalledOnlyWhenTheirPackagesAre() {
        Answers qq = new Answers();
        Answers weixin = new Answers();
        // The two checks differ in type: QQ answers the strings "yes"/"no", WeChat answers
        // booleans. Trace: nothing installed gives no/false; QQ only gives yes/false; then adding
        // com.tencent.mm gives true.
        module.isQQAppInstalled(qq);
        module.isWeixinAvilible(weixin);
        install("com.tencent.mobileqq");
        module.isQQAppInstalled(qq);
        module.isWeixinAvilible(weixin);
        install("com.tencent.mm");
        module.isWeixinAvilible(weixin);
        assertEquals(List.of(List.of("no"), List.of("yes")), qq.got);
        assertEquals(List.of(List.of(false), List.of(false), List.of(true)), weixin.got);
    }

    @Test
    public void openAppContactsAndLinksStartTheirIntents() {
        module.openApp(1, "come and see");
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("come and see", sms.getStringExtra("sms_body"));
        module.openApp(2, null);
        assertEquals("weixin://", shadowOf(activity).getNextStartedActivity().getDataString());
        module.openApp(3, null);
        assertEquals("mqqwpa://", shadowOf(activity).getNextStartedActivity().getDataString());
        module.qqContact("12345");
        // Without the QQ package, qqContact starts nothing.
        assertNull("no QQ installed", shadowOf(activity).getNextStartedActivity());
        install("com.tencent.mobileqq");
        module.qqContact("12345");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", shadowOf(activity).getNextStartedActivity().getDataString());
        module.phoneContact("10086");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());
        module.linkAndroid("https://www.example.com/a");
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.example.com/a", link.getDataString());
    }

    @Test
    public void copyPutsTheTrimmedTextOnTheClipboard() {
        // CopyAndroid is static and trims leading and trailing whitespace, including the newline.
        VeltezoNativeModule.CopyAndroid("  ABC123 \n");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABC123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pushRegistersAnswersTheIdUnregistersAndHearsMessages() {
        Answers switched = new Answers();
        // The registration id arrives only after the main looper runs, so the answer is checked
        // after idle().
        module.pushSwitch(true, switched);
        idle();
        String regId = VeltezoApplication.regId;
        assertTrue(regId, regId.matches("[0-9a-f]{32}"));
        assertEquals(List.of(List.of(regId)), switched.got);
        Answers known = new Answers();
        module.getMiPushRegId(known);
        assertEquals(List.of(List.of(regId)), known.got);

        // Switching off accepts a null callback. Afterwards getMiPushRegId holds its callback,
        // with no answer, until registerPush yields a new id.
        module.pushSwitch(false, null);
        idle();
        Answers waiting = new Answers();
        module.getMiPushRegId(waiting);
        assertEquals(List.of(), waiting.got);
        ((VeltezoApplication) activity.getApplication()).registerPush();
        idle();
        assertEquals(1, waiting.got.size());
        assertTrue(VeltezoApplication.regId.matches("[0-9a-f]{32}"));

        Answers messages = new Answers();
        module.OnReceiveMessage(messages);
        // The broadcast is limited to the app's own package; the module forwards the raw content
        // string to the OnReceiveMessage callback.
        activity.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(activity.getPackageName()).putExtra(PushMessageReceiver.EXTRA_CONTENT, "{\"page\":\"order\"}"));
        idle();
        assertEquals(List.of(List.of("{\"page\":\"order\"}")), messages.got);
    }

    @Test
    public void cityAndPushIdWaitingTogetherAreBothAnswered() {
        // Clearing the registration and the static city and latitude leaves both getCityname and
        // getMiPushRegId with nothing cached, so both callbacks must wait.
        module.pushSwitch(false, null);
        VeltezoApplication.mcityname = null;
        VeltezoApplication.mLatitude = 0.0;
        Answers city = new Answers();
        module.getCityname(city);
        Answers regId = new Answers();
        module.getMiPushRegId(regId);
        VeltezoApplication app = (VeltezoApplication) activity.getApplication();
        app.registerPush();
        idle();
        // The fix goes straight to the app's location listener instead of through LocationManager;
        // the test only checks that the city answered once.
        app.mLocation.onLocationChanged(new android.location.Location("gps"));
        assertEquals(List.of(List.of(VeltezoApplication.regId)), regId.got);
        assertEquals(1, city.got.size());
    }

    @Test
    public void deviceVersionAndDebugAnswerAndTheDeviceInfoMapIsNative() {
        Answers answers = new Answers();
        module.getDeviceId(answers);
        module.getVersionName(answers);
        module.isDebug(answers);
        // Arrays.asList is used for the device id because List.of rejects null, so the comparison
        // still works if deviceId is null; the version answer carries two values.
        assertEquals(Arrays.asList(Arrays.asList((Object) VeltezoApplication.deviceId), List.of("1.0", "1"),
                List.of(false)), answers.got);
        // Arguments.createMap() builds a native map: React Native's native library is not on this machine
        assertThrows(UnsatisfiedLinkError.class, () -> module.getDeviceInfoCallBack(answers));
    }

    @Test
    public void taPageLogReachesTheCollector() throws Exception {
        // Arguments are the from and to pages; the collector gets them URL-encoded in fu and vu.
        module.TAPageLog("H/Home", "H/OrderDetail");
        List<TAInputInfo> records = new ArrayList<>();
        // Every record of every batch received is flattened, so the count catches any extra record
        // sent.
        collector.awaitBatches(1, 10000).forEach(batch -> batch.infos.forEach(info -> records.add(info.ta)));
        assertEquals(1, records.size());
        assertEquals("H/Home", URLDecoder.decode(records.get(0).fu, "utf-8"));
        assertEquals("H/OrderDetail", URLDecoder.decode(records.get(0).vu, "utf-8"));
    }

    @Test
    public void analyticsGetsScreensEventsAndTheJsVersion() {
        // The JS version is set before any hit, so both hits carry it as appVersion.
        module.setJSVersion("2.3.1");
        module.sendGA("Home");
        // The argument order maps to screenName, category and action: ("Share", "OrderDetail",
        // "weixin") gives screenName Share, category OrderDetail, action weixin.
        module.sendGAEvent("Share", "OrderDetail", "weixin");
        assertEquals("2.3.1", VeltezoApplication.jsVersion);
        Tracker tracker = ((VeltezoApplication) activity.getApplication()).getDefaultTracker();
        List<Map<String, String>> hits = tracker.sentHits();
        assertEquals(2, hits.size());
        assertEquals(Map.of("hitType", "screenview", "screenName", "Home", "appVersion", "2.3.1"), hits.get(0));
        assertEquals(Map.of("hitType", "event", "category", "OrderDetail", "action", "weixin",
                "screenName", "Share", "appVersion", "2.3.1"), hits.get(1));
    }

    @Test
    public void bitmapSizesAnswerAndClearDropsWhatIsQueued() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 30x20 PNG, so every answer reads width 30, height 20 and then the tag.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        // Counts slow requests that reach the server; reaching five proves five downloads are in
        // flight at once.
        CountDownLatch decoding = new CountDownLatch(5);
        CountDownLatch release = new CountDownLatch(1);
        // Port 0 picks a free port; the cached pool lets blocked slow handlers run without
        // stalling the fast ones.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            try {
                // Slow paths block until release; on interrupt the flag is restored and the PNG is
                // still sent.
                if (exchange.getRequestURI().getPath().startsWith("/slow")) {
                    decoding.countDown();
                    release.await();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            Answers size = new Answers();
            // getBitmapSize has no tag, so its third value is the empty string.
            module.getBitmapSize(url + "/a.png", size);
            Answers queued = new Answers();
            module.getBitmapQuen(url + "/b.png", "banner", queued);
            await(() -> size.got.size() == 1 && queued.got.size() == 1);
            assertEquals(List.of(List.of(30, 20, "")), size.got);
            assertEquals(List.of(List.of(30, 20, "banner")), queued.got);

            // five decode at once; the two behind them are dropped
            Answers slow = new Answers();
            for (int i = 1; i <= 7; i++) {
                module.getBitmapQuen(url + "/slow" + i + ".png", "t" + i, slow);
            }
            assertTrue(decoding.await(10, TimeUnit.SECONDS));
            // Called while five downloads are blocked, so only the two still queued (t6, t7) are
            // dropped.
            module.clearExcecute();
            release.countDown();
            await(() -> slow.got.size() == 5);
            // Extra wait so a late sixth answer would still be caught by the next assertion.
            Thread.sleep(300);
            assertEquals(5, slow.got.size());
            for (List<Object> answer : slow.got) {
                assertTrue(answer.toString(), !answer.get(2).equals("t6") && !answer.get(2).equals("t7"));
            }
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void showToastShowsTheMessage() {
        module.showToast("已复制");
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Only the package name is set; the module's installed checks need nothing more.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void idle() {
        // Runs every task posted to the paused main looper, where the module delivers some
        // answers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for at most ten seconds; the final check fails with "no answer" on
        // timeout.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue("no answer", done.getAsBoolean());
    }
}
