/*
 * Exercises the styling flow against a local StylingServer: the grid of style groups, a style tap
 * that shows the server's picture, the retry, cancel and back paths of the error dialog, the
 * offline dialog, and the route from a denied permission to the app settings. Each test gets a
 * fresh server and an online network in @Before, and tests that need a failure point the app at a
 * closed server afterwards. Pixel checks compare the canvas with StylingServer.transform of the
 * one-colour photo.
 */
package raltara.picturizeit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import app.ui.StyleGridAdapter;
import stylingserver.StylingServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StylingTest {

    private static final int PHOTO_COLOUR = Color.rgb(200, 120, 40);
    private StylingServer server;

    @Before
    public void startServer() throws IOException {
        server = StylingServer.start(0);
        TestApp.useServer(server.url());
        TestApp.setOnline(true);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Starts a server and closes it at once, giving a URL whose server is gone, so a request to it
     * fails.
     */
    private static String deadServer() throws IOException {
        StylingServer stopped = StylingServer.start(0);
        stopped.close();
        return stopped.url();
    }

    /** Taps the style in the first group's grid, then waits for the task's outcome. */
    private static void tapStyle(FullscreenActivity activity, int position) throws InterruptedException {
        GridView grid = activity.findViewById(R.id.style_grid);
        // The item view comes straight from the adapter; performItemClick hands it to the grid's
        // item-click listener with the position, reused as the id.
        View item = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(item, position, position);
        awaitTask(activity);
    }

    /**
     * Polls up to 400 rounds of 25 ms, about 10 s: each round idles the main looper so posted
     * results run, and stops once the busy panel is hidden or a dialog shows (&& binds before ||);
     * the sleep gives work off the main looper time to finish. On timeout it returns silently, so
     * the asserts that follow fail instead.
     */
    private static void awaitTask(FullscreenActivity activity) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (activity.busyPanel.getVisibility() != View.VISIBLE || ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing()) {
                return;
            }
            Thread.sleep(25);
        }
    }

    /**
     * The picked photo is one colour, so pixel (1, 1) of the canvas bitmap stands for the whole
     * picture.
     */
    private static int shownColour(FullscreenActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.canvasLayout).getDrawable()).getBitmap().getPixel(1, 1);
    }

    @Test
    public void gridShowsEveryGroupsNamesAndImagesTaggedWithTheStyleNumber() {
        FullscreenActivity activity = TestApp.launchMain();
        GridView grid = activity.findViewById(R.id.style_grid);
        LinearLayout groups = activity.findViewById(R.id.style_groups);
        // Seven group buttons; clicking one must fill the grid with exactly that group's styles.
        assertEquals(7, groups.getChildCount());
        for (int group = 0; group < 7; group++) {
            ((Button) groups.getChildAt(group)).performClick();
            // The adapter is read again after each click, and every item must carry its style
            // number as tag, the name Style N and an image.
            StyleGridAdapter adapter = (StyleGridAdapter) grid.getAdapter();
            assertEquals(adapter.styleGroups[group].length, adapter.getCount());
            for (int i = 0; i < adapter.getCount(); i++) {
                int style = adapter.styleGroups[group][i];
                View item = adapter.getView(i, null, grid);
                assertEquals(style, item.getTag());
                assertEquals("Style " + style, ((TextView) item.findViewById(R.id.style_name)).getText().toString());
                assertNotNull(((ImageView) item.findViewById(R.id.style_image)).getDrawable());
            }
        }
    }

    @Test
    public void styleTapSendsItsNumberAndShowsTheServersPicture() throws Exception {
        FullscreenActivity activity = TestApp.mainWithPhoto(PHOTO_COLOUR);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.style_container).getVisibility());
        assertEquals(PHOTO_COLOUR, shownColour(activity));

        tapStyle(activity, 4);

        // A fresh adapter only supplies styleGroups[0][4], the style at position 4 of the first
        // group that tapStyle clicks.
        int style = new StyleGridAdapter(activity, null, 0).styleGroups[0][4];
        assertEquals(StylingServer.transform(PHOTO_COLOUR, style), shownColour(activity));
        assertEquals(style, activity.pictureTask.styleId);
        // After a success the progress layout is hidden and the edit icon takes clicks again.
        assertEquals(View.INVISIBLE, activity.progressLayout.getVisibility());
        assertTrue(activity.findViewById(R.id.icon_edit).isClickable());
    }

    @Test
    public void serverErrorOffersRetryAndCancelAndBackRestoreTheScreen() throws Exception {
        FullscreenActivity activity = TestApp.mainWithPhoto(PHOTO_COLOUR);
        // The server is swapped for a closed one after launch, so the tap's request fails and the
        // error dialog shows while the busy panel stays visible.
        TestApp.useServer(deadServer());
        tapStyle(activity, 0);
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        assertEquals(View.VISIBLE, activity.busyPanel.getVisibility());

        // With the live server back, the positive button retries the same style; the literal 1
        // expects the first group's first style to be number 1.
        TestApp.useServer(server.url());
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitTask(activity);
        assertEquals(StylingServer.transform(PHOTO_COLOUR, 1), shownColour(activity));
        assertEquals(View.INVISIBLE, activity.busyPanel.getVisibility());

        // The server stays dead for both remaining taps: the negative button, then cancel(), which
        // a back press calls on a cancelable dialog, must each hide the progress and busy panels.
        TestApp.useServer(deadServer());
        tapStyle(activity, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, activity.progressLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.busyPanel.getVisibility());

        tapStyle(activity, 1);
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, activity.progressLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.busyPanel.getVisibility());
        assertTrue(activity.findViewById(R.id.icon_edit).isClickable());
        // Neither failed tap changes the picture left by the earlier successful retry.
        assertEquals(StylingServer.transform(PHOTO_COLOUR, 1), shownColour(activity));
    }

    @Test
    public void offlineShowsTheConnectionDialogAndSendsNothing() throws Exception {
        TestApp.setOnline(false);
        FullscreenActivity activity = TestApp.mainWithPhoto(PHOTO_COLOUR);
        // The no-connection dialog is already up by the time mainWithPhoto returns.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.no_connection),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Clearing the shadow's dialog record makes getLatestDialog see only dialogs opened after
        // this point.
        ShadowDialog.reset();
        tapStyle(activity, 0);
        // No picture task was created and the canvas still shows the photo's colour.
        assertNull(activity.pictureTask);
        assertEquals(PHOTO_COLOUR, shownColour(activity));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Retry checks again: still offline, so the dialog comes back; online, it does not
        ShadowDialog.reset();
        // dialog still refers to the dialog from the offline tap, and its positive button is
        // clicked both times.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        ShadowDialog.reset();
        TestApp.setOnline(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deniedPermissionOffersTheAppSettings() {
        FullscreenActivity activity = TestApp.launchMain();
        // Robolectric records permission requests without answering them, so the test reads the
        // request code and delivers the denial itself.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(FullscreenActivity.photoPermission());
        activity.findViewById(R.id.icon_pick).performClick();
        int request = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(request, new String[]{FullscreenActivity.photoPermission()},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Takes off an activity started before the dialog, so the next read gives only what the
        // dialog's positive button starts.
        shadowOf(activity).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The package URI of the application id is the data ACTION_APPLICATION_DETAILS_SETTINGS
        // needs to open this app's page.
        assertEquals("package:raltara.picturizeit", settings.getDataString());
    }
}
