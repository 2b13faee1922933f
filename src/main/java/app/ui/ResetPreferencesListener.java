/*
 * Confirm handler that clears the app's saved settings and closes the screen. It removes a fixed
 * set of keys from the private "preferences" file, shows a toast and finishes the DataActivity.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import raltara.picturizeit.DataActivity;
import raltara.picturizeit.R;

public final class ResetPreferencesListener implements DialogInterface.OnClickListener {

    public final DataActivity activity;

    public ResetPreferencesListener(DataActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        // Removing named keys, rather than clearing the file, leaves any other entries in the same
        // file intact.
        SharedPreferences preferences = this.activity.getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("watermark");
        editor.remove("expert");
        editor.remove("renderFactor");
        editor.remove("numColor");
        editor.remove("numWatsDone");
        editor.remove("noWatermarks");
        editor.remove("firstTime");
        editor.remove("firstTimeEditBtn");
        editor.remove("firstTimeEdit");
        editor.remove("firstDenoise");
        editor.remove("firstSuper");
        editor.remove("last-time-asked");
        editor.remove("remove-watermark");
        // apply writes to disk asynchronously, so finish runs without waiting, while the in-memory
        // preferences already reflect the removals.
        editor.apply();

        Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.preferences_reset), Toast.LENGTH_LONG).show();
        this.activity.finish();
    }
}
