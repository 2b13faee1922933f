/*
 * Toggles immersive mode for one activity through the AndroidX insets controller of its window,
 * hiding or showing the status and navigation bars together.
 */
package utils;

import android.app.Activity;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Hides the status and navigation bars (they come back for a while on a swipe), or shows them.
     */
    public static void setFullscreen(Activity activity, boolean fullscreen) {
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
        if (fullscreen) {
            // Set before hiding, so an edge swipe shows the bars only for a while.
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsetsCompat.Type.systemBars());
        } else {
            // Showing leaves the swipe behavior as it was set.
            controller.show(WindowInsetsCompat.Type.systemBars());
        }
    }
}
