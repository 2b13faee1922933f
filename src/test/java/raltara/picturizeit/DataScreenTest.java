/*
 * Robolectric tests of two ways the app touches its "preferences" store. One is the reset on the
 * data screen, reached from the main screen's data icon. The other is SocialNetworkReceiver
 * handling a share target chosen in the system chooser.
 */
package raltara.picturizeit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataScreenTest {

    /**
     * The same private "preferences" file the app's code reads and writes.
     */
    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    @Test
    public void resetRemovesTheListedKeysKeepsOthersToastsAndFinishes() {
        // commit writes at once, so the values exist before the main screen launches.
        preferences().edit().putBoolean("watermark", true).putInt("numColor", 3)
                .putBoolean("remove-watermark", true).putString("styling-server-url", "kept").commit();
        FullscreenActivity main = TestApp.launchMain();
        main.findViewById(R.id.icon_data).performClick();
        // The data icon starts DataActivity, which is then built from that recorded intent.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(DataActivity.class.getName(), opened.getComponent().getClassName());

        DataActivity activity = Robolectric.buildActivity(DataActivity.class, opened).setup().get();
        activity.findViewById(R.id.reset_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog triggers the reset.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs any work the confirmation posted before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(preferences().contains("watermark"));
        assertFalse(preferences().contains("numColor"));
        assertFalse(preferences().contains("remove-watermark"));
        // Keys outside the reset list, like the server URL, survive.
        assertEquals("kept", preferences().getString("styling-server-url", null));
        assertEquals(activity.getString(R.string.preferences_reset), ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void receiverRecordsAChosenComponentAndSkipsExtrasThatAreNot() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.photos";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // Installing the package lets the package manager resolve the chosen component's package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // A string extra sits beside the chosen component; the receiver must skip it and still
        // find the ComponentName.
        Intent intent = new Intent()
                .putExtra("not-a-component", "text")
                .putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.example.photos", "com.example.photos.Share"));

        new SocialNetworkReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);

        // A single chosen component sets all three flags.
        assertTrue(preferences().getBoolean("remove-watermark", false));
        assertTrue(preferences().getBoolean("insta-used", false));
        assertTrue(preferences().getBoolean("twitter-used", false));
    }
}
