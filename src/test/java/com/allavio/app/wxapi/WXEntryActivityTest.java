/*
 * Tests WXShare and WXlogin through WXEntryActivity. Each module call starts WXEntryActivity with
 * a "tag" extra, and the test builds the activity from that intent. With no WeChat package, the
 * activity finishes and answers "notInstalled". Once WeChat is installed, rebuilding it from the
 * same intent starts an intent to com.tencent.mm carrying the request extras. WeChat's reply is
 * played by building WXEntryActivity again with a response bundle, which becomes the callback's
 * answer.
 */
package com.allavio.app.wxapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.allavio.app.MainActivity;
import com.allavio.app.ModuleJsSide;
import com.allavio.app.VeltezoNativeModule;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.veltezo.testutil.JsSide;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WXShare and WXlogin through WXEntryActivity, with WeChat missing, then installed and answering. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each invocation's arguments; entries are removed as they are checked, so each assertion sees
     * the next answer.
     */
    private final List<Object[]> answers = new ArrayList<>();
    private VeltezoNativeModule module;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own module, bound to a fresh MainActivity.
        module = ModuleJsSide.start(Robolectric.buildActivity(MainActivity.class).get(), new JsSide());
    }

    /** Runs WXEntryActivity as the intent starts it. */
    private WXEntryActivity entry(Intent intent) {
        // Only create() is run: the activity handles its intent there and finishes without being
        // started or resumed.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
    }

    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /**
     * Started intents can appear after background work, so this polls every 20 ms, runs
     * main-looper tasks between tries, and fails after ten seconds.
     */
    private Intent nextStarted() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) == null) {
            assertTrue("nothing started", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return intent;
    }

    /** Plays WeChat's part: its answer reaches the app as an intent to WXEntryActivity. */
    private WXEntryActivity weChatAnswers(BaseResp resp) {
        Bundle extras = new Bundle();
        // toBundle writes the response in the same extras layout WeChat sends back.
        resp.toBundle(extras);
        return entry(new Intent(app, WXEntryActivity.class).putExtras(extras));
    }

    @Test
    public void wxShareSendsThePageToWeChatAndItsAnswerBack() throws Exception {
        File thumb = new File(app.getCacheDir(), "thumb.png");
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            // A 40x40 PNG in the cache directory, passed by file URI as the share thumbnail.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With "1" as the type argument, the message goes to WXSceneTimeline, as checked below.
        module.WXShare("https://example.com/trip", "a trip", "Trip", thumb.toURI().toString(), "1", answers::add);
        Intent share = nextStarted();
        assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("share", share.getStringExtra("tag"));
        // Without WeChat installed, the activity finishes at once and the answer is
        // "notInstalled".
        assertTrue(entry(share).isFinishing());
        assertArrayEquals(new Object[] {"notInstalled"}, answers.remove(0));

        installWeChat();
        // The same intent is replayed after installing, now leading to a request to WeChat.
        WXEntryActivity sharing = entry(share);
        Intent toWeChat = nextStarted();
        assertTrue(sharing.isFinishing());
        assertEquals("com.tencent.mm", toWeChat.getPackage());
        assertEquals(SendMessageToWX.TYPE, toWeChat.getIntExtra("wxapi.type", 0));
        assertEquals("https://example.com/trip", toWeChat.getStringExtra("wxapi.webpage.url"));
        assertEquals("Trip", toWeChat.getStringExtra("wxapi.message.title"));
        assertEquals("a trip", toWeChat.getStringExtra("wxapi.message.description"));
        assertNotNull(toWeChat.getByteArrayExtra("wxapi.message.thumbData"));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, toWeChat.getIntExtra("wxapi.message.scene", -1));
        // Sending the request answers nothing; the answer waits for WeChat's reply.
        assertTrue(answers.isEmpty());

        // A default response has errCode 0, which answers "success".
        assertTrue(weChatAnswers(new SendMessageToWX.Resp()).isFinishing());
        assertArrayEquals(new Object[] {"success"}, answers.remove(0));
    }

    @Test
    public void wxLoginAsksWeChatAndHandsOnItsCode() throws Exception {
        module.WXlogin(answers::add);
        Intent login = nextStarted();
        assertEquals("login", login.getStringExtra("tag"));
        assertTrue(entry(login).isFinishing());
        assertArrayEquals(new Object[] {"notInstalled"}, answers.remove(0));

        installWeChat();
        assertTrue(entry(login).isFinishing());
        Intent toWeChat = nextStarted();
        assertEquals(SendAuth.TYPE, toWeChat.getIntExtra("wxapi.type", 0));
        assertEquals("snsapi_userinfo", toWeChat.getStringExtra("wxapi.auth.scope"));

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c0de";
        weChatAnswers(resp);
        assertArrayEquals(new Object[] {"success", "c0de"}, answers.remove(0));
        // Any nonzero errCode turns the answer into "fail", still carrying the code.
        resp.errCode = -4;
        weChatAnswers(resp);
        assertArrayEquals(new Object[] {"fail", "c0de"}, answers.remove(0));
    }
}
