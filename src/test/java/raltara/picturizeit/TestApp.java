/*
 * Brings the app to a state through the steps a user would take: marking the network online or
 * off, launching past onboarding, picking a generated photo through the picker, and pointing the
 * app at a styling server. mainWithPhoto chains launchMain and pickPhoto; setOnline and useServer
 * change state the app reads later, so they affect only what happens after the call.
 */
package raltara.picturizeit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;

import com.telriro.premiumhelper.PremiumHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** What several tests set up the way a user gets there. */
public final class TestApp {
    private TestApp() {
    }

    /** Robolectric's default network has no capabilities, which the app counts as offline. */
    public static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online gives the active network only NET_CAPABILITY_INTERNET; offline stores null, the
        // same as the default.
        NetworkCapabilities capabilities = null;
        if (online) {
            capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** The main screen of a user who has been through the onboarding offer. */
    public static FullscreenActivity launchMain() {
        // commit writes synchronously, so the flag is stored before the activity is built and
        // reads it.
        PremiumHelper.getInstance().getPreferences().getSharedPreferences().edit()
                .putBoolean("is_onboarding_complete", true).commit();
        return Robolectric.buildActivity(FullscreenActivity.class).setup().get();
    }

    /** The main screen after the user picked a photo of one colour, 6x4 pixels. */
    public static FullscreenActivity mainWithPhoto(int colour) throws IOException {
        FullscreenActivity activity = launchMain();
        // Every pixel gets the colour; PNG is lossless and ignores the quality of 100, so decoding
        // gives back exactly that colour.
        Bitmap bitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(activity.getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickPhoto(activity, file);
        return activity;
    }

    /** Taps the photo icon with the permission granted and picks the file in the picker. */
    public static void pickPhoto(FullscreenActivity activity, File file) {
        // With the permission granted the tap must go straight to the picker, which the check
        // below enforces.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FullscreenActivity.photoPermission());
        activity.findViewById(R.id.icon_pick).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (!Intent.ACTION_GET_CONTENT.equals(picker.getAction()) || !"image/*".equals(picker.getType())) {
            throw new AssertionError("Not a photo picker: " + picker);
        }
        // receiveResult matches the picker intent to its request code and delivers the file URI as
        // the result.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Points the app at a styling server. */
    public static void useServer(String url) {
        // Written with commit to the same preferences file the share test reads; StylingTest
        // changes it mid-test, and the next request uses the new URL.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
                .putString(FullscreenActivity.SERVER_URL_KEY, url).commit();
    }
}
