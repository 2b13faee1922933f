/*
 * Runs the steps in a fixed order inside one try-with-resources, so the styling server is closed
 * after the screenshot even when a step throws. Each wait alternates sleeping with idling the main
 * looper so posted work can run. The printout is flat, one line per visible text, image or grid.
 */
package raltara.picturizeit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stylingserver.StylingServer;

/**
 * The app's start under Robolectric (README): starts the styling server stand-in, launches the
 * launcher activity, prints what the screen shows and writes target/screenshot.png. With
 * -Dphoto=FILE it picks that photo, and with -Dstyle=N it then taps that style and waits for the
 * styled picture. -Dtap=id,id,... then taps those views (by resource name) of the screen or of its
 * open dialog, one after the other.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        try (StylingServer server = StylingServer.start(0)) {
            TestApp.setOnline(true);
            // The online state and the server address are set before the main activity is
            // launched.
            TestApp.useServer(server.url());
            FullscreenActivity activity = TestApp.launchMain();
            String photo = System.getProperty("photo");
            if (photo != null) {
                TestApp.pickPhoto(activity, new File(photo));
                String style = System.getProperty("style");
                if (style != null) {
                    // A non-numeric style value makes parseInt throw, which ends the run.
                    activity.startStyle(Integer.parseInt(style));
                    // Polls every 50 ms, at most 600 times (about 30 seconds), while the busy
                    // panel is visible.
                    for (int i = 0; i < 600 && activity.busyPanel.getVisibility() == View.VISIBLE; i++) {
                        Thread.sleep(50);
                        shadowOf(Looper.getMainLooper()).idle();
                    }
                }
            }
            // Without -Dtap the split yields one empty name, which is skipped, so no taps run.
            for (String name : System.getProperty("tap", "").split(",")) {
                if (!name.isEmpty()) {
                    // Names are looked up as id resources of the app package; an unknown name
                    // gives 0, so no view is found and performClick throws.
                    int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    // The open dialog wins when it holds a view with that id; otherwise the
                    // activity's view is tapped.
                    boolean inDialog = dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
                    (inDialog ? dialog.findViewById(id) : activity.findViewById(id)).performClick();
                    // A fixed wait of 100 rounds of 20 ms after each tap, with no end condition.
                    for (int i = 0; i < 100; i++) {
                        Thread.sleep(20);
                        shadowOf(Looper.getMainLooper()).idle();
                    }
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen " + activity.getClass().getSimpleName() + " shows:");
            print(root, "  ");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog shows:");
                print(dialog.getWindow().getDecorView(), "  ");
            }
            Intent opened = shadowOf(activity).getNextStartedActivity();
            // Reported only when taps ran.
            if (opened != null && !System.getProperty("tap", "").isEmpty()) {
                System.out.println("Opened: " + opened);
            }
            // Sized to the decor view's laid-out size; native graphics mode makes draw produce
            // real pixels.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            // Relative to the working directory; FileOutputStream throws if the target folder does
            // not exist.
            File file = new File("target/screenshot.png");
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument has no effect.
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        }
    }

    private static void print(View view, String indent) {
        // A hidden view keeps its whole subtree out of the printout.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id print an empty name.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        // Buttons are TextViews, so they print as text.
        if (view instanceof TextView) {
            System.out.println(indent + "text \"" + ((TextView) view).getText() + "\" " + id);
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println(indent + "image " + id);
        } else if (view instanceof GridView) {
            System.out.println(indent + "grid of " + ((GridView) view).getAdapter().getCount() + " styles " + id);
        }
        // A grid is reported by its adapter count only; its item views are not walked, and
        // children keep the same indent.
        if (view instanceof ViewGroup && !(view instanceof GridView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
