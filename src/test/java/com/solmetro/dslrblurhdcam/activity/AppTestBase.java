/*
 * Base for Robolectric tests of ShapeActivity. Before each test it registers MediaProviderStandIn
 * under the media authority and launches the activity, waiting until its first blur exists. After
 * each test it resets static state that would otherwise carry into the next test. The helpers wait
 * on background work, step the main looper one frame at a time, fetch list items and build
 * multi-pointer touch events.
 */
package com.solmetro.dslrblurhdcam.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solmetro.dslrblurhdcam.PrefData;
import com.solmetro.dslrblurhdcam.shadows.MediaProviderStandIn;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Launches ShapeActivity as the phone does and waits until the default photo shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    ShapeActivity activity;
    ActivityController<ShapeActivity> controller;

    @Before
    public void start() {
        // scanned is a static list, so paths from an earlier test would otherwise still be in it.
        MediaProviderStandIn.scanned.clear();
        Robolectric.setupContentProvider(MediaProviderStandIn.class, MediaStore.AUTHORITY);
        controller = launch();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        // Static settings outlive one test, so a test that sets ad keys or picks a category must
        // not leak them into the next one.
        PrefData.getInstance().adKeys = null;
        ShapeActivity.selectedCategory = 0;
    }

    static ActivityController<ShapeActivity> launch() {
        // Cleared first so the wait below sees this launch's blur and not one left by an earlier
        // activity.
        ShapeActivity.blurredBitmap = null;
        ActivityController<ShapeActivity> launched = Robolectric.buildActivity(ShapeActivity.class).setup();
        waitFor(() -> ShapeActivity.blurredBitmap != null);
        idle();
        return launched;
    }

    // Glide decodes and BlurTask blurs on their own threads.
    static void waitFor(BooleanSupplier done) {
        // Up to 500 rounds, each a 17 ms looper step plus a 20 ms sleep, which is about 10 s of
        // sleeping before the final check.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more so a timeout fails the test instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    // Runs what is due and one frame, which lays out what changed. The photo view redraws itself
    // on every frame, so the looper is never run to its end.
    static void idle() {
        // 17 ms is about one frame at 60 Hz.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
    }

    static ImageButton item(RecyclerView list, int position) {
        // The item must already be laid out; otherwise the lookup gives null and this line throws,
        // so callers idle first.
        return (ImageButton) list.findViewHolderForAdapterPosition(position).itemView;
    }

    // One touch event whose pointers stand at xy = x0, y0, x1, y1, ...
    static void touch(View view, int action, float... xy) {
        // An odd trailing value is dropped by the integer division: five values give two pointers.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Each pointer's id equals its index, which matches the pointer index shifted into
            // POINTER_DOWN and POINTER_UP actions.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Times, meta and button state, device, edge flags, source and flags are 0 and both
        // precisions 1; the event goes straight to the view's dispatchTouchEvent.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
