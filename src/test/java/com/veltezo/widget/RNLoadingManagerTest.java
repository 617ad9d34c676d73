/*
 * Checks the loading view's frame animation: after the startLoading command, each main-looper task
 * shows the next of ten drawables, bouncing between the first and the last, and stopLoading
 * freezes whatever frame is then shown.
 */
package com.veltezo.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.veltezo.rnloading.R;
import com.veltezo.testutil.JsSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RNLoadingManagerTest {
    private static final List<Integer> FRAMES = Arrays.asList(R.drawable.loading1, R.drawable.loading2,
            R.drawable.loading3, R.drawable.loading4, R.drawable.loading5, R.drawable.loading6,
            R.drawable.loading7, R.drawable.loading8, R.drawable.loading9, R.drawable.loading10);

    @Test
    public void startShowsTheFramesForthThenBackAndStopStops() {
        RNLoadingManager manager = new RNLoadingManager();
        JsSide js = new JsSide(manager);
        RNLoadingView view = js.createView(manager);
        ImageView image = view.findViewById(R.id.loading_img);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        // Each runOneTask below runs one queued task, and the expected list needs each task to
        // move the background on by one frame.
        js.command(manager, view, "startLoading");
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            looper.runOneTask();
            shown.add(frame(image));
        }
        // Ten frames up, then back down: after frame 10 comes 9 and after 1 comes 2, so neither
        // end is shown twice in a row.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 2), shown);

        js.command(manager, view, "stopLoading");
        // Idling a second would run any frame still posted, so frame 2 staying shown proves that
        // stopLoading removed them.
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(2, frame(image));
    }

    /**
     * Gives the drawable's 1-based place in FRAMES, or 0 for any other background, since indexOf
     * answers -1.
     */
    private static int frame(ImageView image) {
        return FRAMES.indexOf(shadowOf(image.getBackground()).getCreatedFromResId()) + 1;
    }
}
