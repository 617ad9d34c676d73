/*
 * With external storage mounted, write permission granted and TAConfig.SAVE_TO_SD set, page jumps
 * and event infos are also appended as text lines to two files at the external storage root. The
 * test compares each file's whole content, in which every entry starts with CRLF, after polling
 * until enough entries appear.
 */
package com.veltezo.app.ui.common.tautils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.veltezo.tatracker.config.TAConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** With SAVE_TO_SD on, jumps go to TApage.log and events to TAaction.log. */
@RunWith(RobolectricTestRunner.class)
public class TaSdCardTest {
    public static class HomeActivity extends Activity {}

    public static class DetailActivity extends Activity {}

    @Test
    public void pagesAndEventsAreWrittenToTheirLogs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TAConfig.SAVE_TO_SD = true;
        TATracker tracker = TaTestSupport.startTracker(TaTestSupport.MAIN_PROCESS);
        tracker.onScreenCreate(Robolectric.buildActivity(HomeActivity.class).get(),
            TaTestSupport.MAPPING, null, new Intent());
        tracker.onScreenCreate(Robolectric.buildActivity(DetailActivity.class).get(),
            TaTestSupport.MAPPING, null, new Intent());
        tracker.sendTaEventInfo(app, "H/DetailActivity", "H5/Help", "help_click");

        File root = Environment.getExternalStorageDirectory();
        // In this log the first page's missing origin reads fu=null, while the collector got an
        // empty fu for the same page.
        assertEquals("\r\nfu=null|vu=H/HomeActivity\r\nfu=H/HomeActivity|vu=H/DetailActivity",
            await(new File(root, "TApage.log"), 2));
        // The event entry keeps the from, to and event strings as passed to sendTaEventInfo,
        // tagged fu, vu and ei.
        assertEquals("\r\nfu=H/DetailActivity|vu=H5/Help|ei=help_click",
            await(new File(root, "TAaction.log"), 1));
    }

    /**
     * Rereads the file every 20 ms, for up to 250 rounds, until splitting on CRLF yields more than
     * lines parts. The leading CRLF makes an empty first part, so a file holding 2 entries splits
     * into 3. A missing file counts as empty, and the last text read is returned even on timeout,
     * so the assertion shows what was written.
     */
    private static String await(File file, int lines) throws Exception {
        String text = "";
        for (int i = 0; i < 250 && text.split("\r\n").length <= lines; i++) {
            Thread.sleep(20);
            text = file.exists() ? new String(Files.readAllBytes(file.toPath()),
                StandardCharsets.UTF_8) : "";
        }
        return text;
    }
}
