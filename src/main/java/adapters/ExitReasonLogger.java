/*
 * Reads the exit reason from an ApplicationExitInfo; the result is neither stored nor returned.
 */
package adapters;

import android.app.ApplicationExitInfo;

public final class ExitReasonLogger {

    public static void logExitReason(ApplicationExitInfo info) {
        info.getReason();
    }
}
