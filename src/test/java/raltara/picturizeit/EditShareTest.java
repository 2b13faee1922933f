/*
 * Drives the photo editor and the share flow through real clicks, touch events and looper runs,
 * starting each test from TestApp.mainWithPhoto with a solid blue photo. The editor test draws,
 * erases, undoes and redoes strokes on the DrawingView, reads its mask through renderBitmap, then
 * presses Done and reads the bitmap left in the canvas ImageView. The share test taps share,
 * answers the chooser through its result IntentSender, and checks the preference that answer sets.
 */
package raltara.picturizeit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.ui.DrawingView;

/**
 * Native graphics make Bitmap pixels hold what was really drawn, which every getPixel check here
 * depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditShareTest {

    /**
     * Sends one drag across the view at height y, all events with one timestamp: DOWN at x 0, MOVE
     * every 20 px from 10 up to width minus 10, UP at width minus 10; a 100 px wide view gets
     * moves at 10, 30, 50, 70 and 90.
     */
    private static void stroke(DrawingView view, float y) {
        long now = SystemClock.uptimeMillis();
        float centre = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, y, 0));
        for (float x = 10; x <= view.getWidth() - 10; x += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth() - 10, y, 0));
    }

    @Test
    public void editorStrokesUndoRedoMaskAndDone() throws Exception {
        FullscreenActivity activity = TestApp.mainWithPhoto(Color.BLUE);
        // Idling the main looper runs what the click posted before the editor view and its sizes
        // are read.
        activity.findViewById(R.id.icon_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DrawingView view = activity.drawingView;
        float middle = view.getHeight() / 2f;

        stroke(view, middle);
        // The mask is in crop coordinates, the strokes white on black
        int crossing = (int) middle - (view.viewHeight - view.cropHeight) / 2;
        // crossing maps the stroke's view row into the crop by taking off the top margin, half the
        // height difference: a view 800 high with a crop 400 high and middle 400 gives row 200,
        // the crop's centre.
        Bitmap mask = view.renderBitmap(view.cropWidth, view.cropHeight);
        assertEquals(Color.WHITE, mask.getPixel(view.cropWidth / 2, crossing));
        // The erasing stroke runs along the same line, so it covers the first; both are kept as
        // paths and undo shows at full alpha.
        activity.findViewById(R.id.edit_erase).performClick();
        stroke(view, middle);
        assertEquals(2, view.paths.size());
        assertEquals(1f, view.undoButton.getAlpha(), 0f);

        // The erasing stroke clears the mask
        mask = view.renderBitmap(view.cropWidth, view.cropHeight);
        // Alpha 0 where erased, while row 2, which neither stroke touched, stays opaque black.
        assertEquals(0, Color.alpha(mask.getPixel(view.cropWidth / 2, crossing)));
        assertEquals(Color.BLACK, mask.getPixel(view.cropWidth / 2, 2));

        // Two undos empty paths and dim undo to 0.5 while redo goes to full alpha; one redo then
        // moves a single path back.
        activity.findViewById(R.id.edit_undo).performClick();
        activity.findViewById(R.id.edit_undo).performClick();
        assertEquals(0, view.paths.size());
        assertEquals(2, view.undonePaths.size());
        assertEquals(0.5f, view.undoButton.getAlpha(), 0f);
        assertEquals(1f, view.redoButton.getAlpha(), 0f);
        activity.findViewById(R.id.edit_redo).performClick();
        assertEquals(1, view.paths.size());
        assertEquals(1, view.undonePaths.size());
        assertEquals(1f, view.undoButton.getAlpha(), 0f);

        view.scale = 2f; // zoomed in: Done still keeps the whole picture
        activity.findViewById(R.id.edit_done).performClick();
        Bitmap result = ((BitmapDrawable) ((ImageView) activity.canvasLayout).getDrawable()).getBitmap();
        // The result is crop-sized despite the zoom; its centre row, under the redone stroke,
        // reads red while row 2 keeps the photo's blue.
        assertEquals(view.cropWidth, result.getWidth());
        assertEquals(Color.RED, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
        assertEquals(Color.BLUE, result.getPixel(result.getWidth() / 2, 2));
    }

    @Test
    public void shareSendsTheChosenAppToTheReceiver() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.instagram.android";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // Registers a package with the shadow package manager; the component reported as chosen
        // later names this same package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        FullscreenActivity activity = TestApp.mainWithPhoto(Color.BLUE);
        activity.findViewById(R.id.icon_share).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        // What the chooser calls back with the picked app (its key on SDK 35)
        IntentSender sender = chooser.getParcelableExtra("android.intent.extra.CHOOSER_RESULT_INTENT_SENDER");
        // Firing the chooser's result sender with EXTRA_CHOSEN_COMPONENT imitates the system
        // reporting the pick; idling then runs what it delivered before the preference is read.
        sender.sendIntent(activity, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.instagram.android", "com.instagram.share.Handler")), null, null);
        shadowOf(Looper.getMainLooper()).idle();

        // With a default of false, the test fails unless handling the pick stored true.
        assertTrue(activity.getSharedPreferences("preferences", Context.MODE_PRIVATE)
                .getBoolean("remove-watermark", false));
    }
}
