/*
 * Tests SequentialFrameView, whose frames are decoded on worker threads. The first test attaches a
 * view with two frames and two threads, then detaches it. It reads the private thread array by
 * reflection and checks that each thread stops. The second test never attaches the view. It draws
 * six frames with four threads and checks, through the bitmap's Robolectric shadow, that each draw
 * shows the next frame id in order.
 */
package com.vivo.animationhelper.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.FrameLayout;

import com.android.email.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SequentialFrameViewTest {

    @Test
    public void decoderThreadsEndWhenTheViewIsDetached() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        SequentialFrameView view = new SequentialFrameView(activity, null);
        view.setFrameIds(new int[] {R.drawable.filter_icon_off, R.drawable.filter_icon_on});
        view.setThreadCount(2);
        root.addView(view, new FrameLayout.LayoutParams(40, 40));
        // Idling the main looper runs the work that addView queued, before the thread array is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Field field = SequentialFrameView.class.getDeclaredField("mDecoderThreads");
        field.setAccessible(true);
        // The array is cloned so the test keeps these exact threads even if detaching clears or
        // replaces the field.
        Thread[] threads = ((Thread[]) field.get(view)).clone();
        root.removeView(view);
        for (Thread thread : threads) {
            // The join is bounded to 2000 ms, so a thread that never stops fails the assertion
            // instead of hanging the test.
            thread.join(2000);
            assertFalse(thread.isAlive());
        }
    }

    @Test
    public void fourThreadsDrawTheFramesInOrder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SequentialFrameView view = new SequentialFrameView(activity, null);
        int[] ids = {R.drawable.filter_icon_off, R.drawable.filter_icon_on,
                R.drawable.eye_password_hide, R.drawable.eye_password_show,
                R.drawable.attachment_item_cancel, R.drawable.attachment_item_more};
        view.setFrameIds(ids);
        view.setThreadCount(4);
        // Layout gives the view its 40x40 size without a window, which is enough for draw to pick
        // a frame.
        view.layout(0, 0, 40, 40);

        Field field = SequentialFrameView.class.getDeclaredField("mBitmap");
        field.setAccessible(true);
        Canvas canvas = new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        // The k-th draw must hold the bitmap from ids[k]; for example, the third draw must come
        // from eye_password_hide, even though four threads decode in parallel.
        for (int frame = 0; frame < ids.length; frame++) {
            view.draw(canvas);
            assertEquals(ids[frame], shadowOf((Bitmap) field.get(view)).getCreatedFromResId());
        }
    }
}
