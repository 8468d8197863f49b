/*
 * Robolectric tests that start MainActivity through its lifecycle with native graphics, take the
 * layout and gauge out of the content frame, and check them by rendering into bitmaps. Helpers
 * move the main looper's clock forward, draw a view into an ARGB bitmap, crop the area below the
 * gauge, send a touch at three quarters of the view's height and count pure white pixels near the
 * gauge's centre. The tests cover the memory reading and its text, the wave while pressed, and the
 * removal of queued messages on destroy.
 */
package quatavo.npefdjni.uhjofaaj;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.time.Duration;

/** Opens MainActivity as the app does and drives its two views. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * The controller is kept so that the last test can pause, stop and destroy the activity.
     */
    private ActivityController<MainActivity> controller;
    private MyRelativeLayout layout;
    private TopView topView;

    @Before
    public void start() {
        // setup() runs create, start and resume, so the views are laid out before any test body
        // runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        layout = (MyRelativeLayout) content.getChildAt(0);
        // The gauge is child 0 because onCreate adds it first.
        topView = (TopView) layout.getChildAt(0);
    }

    private static void idle(long millis) {
        // Runs every main-looper message that falls due within the given time, including delayed
        // ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Bitmap snapshot(View view) {
        // The view must already be laid out, because a width or height of zero makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The part of the screen below the gauge, where the wave shows. */
    private Bitmap belowGauge() {
        Bitmap bitmap = snapshot(layout);
        // With a layout 1600 high and the gauge's bottom at 800, this keeps the 800 rows that
        // start at y 800.
        return Bitmap.createBitmap(bitmap, 0, topView.getBottom(), bitmap.getWidth(), bitmap.getHeight() - topView.getBottom());
    }

    private static void touch(View view, int action) {
        // The point at three quarters of the height is in the lower half, below the gauge.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.getWidth() / 2f, view.getHeight() * 0.75f, 0));
    }

    /** Pure white pixels in the middle of the gauge: only the percentage text paints them. */
    private int whiteInCentre() {
        Bitmap bitmap = snapshot(topView);
        // The scan covers a square of side width/4; a width of 800 gives half 100 and x from 300
        // to 499, with y clamped to the bitmap.
        int cx = bitmap.getWidth() / 2, cy = bitmap.getHeight() / 2, half = bitmap.getWidth() / 8, count = 0;
        for (int x = cx - half; x < cx + half; x++) {
            for (int y = Math.max(0, cy - half); y < Math.min(bitmap.getHeight(), cy + half); y++) {
                if (bitmap.getPixel(x, y) == 0xFFFFFFFF) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void gaugeReadsMemoryAndDrawsItsShare() {
        assertNotNull(topView.typeface);
        // The gauge must take at most half of the layout's height, as its weight of 1 out of 2
        // allows.
        assertTrue(topView.getWidth() > 0 && topView.getHeight() * 2 <= layout.getHeight());
        idle(600);
        assertTrue(topView.total > 0);
        assertTrue(topView.free > 0 && topView.free < topView.total);
        assertNotNull(topView.totalStr);
        assertNotNull(topView.freeStr);
        assertTrue(whiteInCentre() > 0);

        // Each read closes the memory file again.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 100; i++) {
            topView.getMemoryInfo();
        }
        // The slack of 50 allows unrelated descriptors but fails if each of the 100 calls left a
        // file open.
        assertTrue(new File("/proc/self/fd").list().length < open + 50);

        // A scrolling parent measures with an unspecified height of 0; bubbles still draw.
        topView.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        Canvas canvas = new Canvas(Bitmap.createBitmap(800, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 400; i++) {
            topView.draw(canvas);
        }
    }

    @Test
    public void pressStartsTheWaveAndReleaseClearsIt() {
        // Frames then follow the clock, instead of an idle running the animation to its end.
        ShadowChoreographer.setPaused(true);
        idle(100);
        Bitmap unpressed = belowGauge();
        touch(layout, MotionEvent.ACTION_UP);
        // An UP with no DOWN before it leaves drawing off.
        assertFalse(layout.canDraw);

        touch(layout, MotionEvent.ACTION_DOWN);
        assertTrue(layout.canDraw);
        idle(100);
        Bitmap wave = belowGauge();
        assertFalse(wave.sameAs(unpressed));
        idle(250);
        // A later frame differs from the earlier one, so the wave moves rather than staying still.
        assertFalse(belowGauge().sameAs(wave));

        touch(layout, MotionEvent.ACTION_UP);
        assertFalse(layout.canDraw);
        assertTrue(belowGauge().sameAs(unpressed));

        // A parent that takes over the gesture sends CANCEL instead of UP.
        touch(layout, MotionEvent.ACTION_DOWN);
        touch(layout, MotionEvent.ACTION_CANCEL);
        assertFalse(layout.canDraw);
        assertTrue(belowGauge().sameAs(unpressed));
    }

    @Test
    public void gaugeStopsItsMessagesWhenTheScreenGoesAway() {
        // Setup leaves both message kinds queued.
        assertTrue(topView.handler.hasMessages(0) && topView.handler.hasMessages(1));
        controller.pause().stop().destroy();
        assertFalse(topView.handler.hasMessages(0) || topView.handler.hasMessages(1));
    }
}
