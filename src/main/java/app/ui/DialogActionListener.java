/*
 * Handles dialog button clicks in one of two ways, picked by kind. Kind 0 treats the target as a
 * ColorizeTask and returns its activity from the progress state to normal interaction. Any other
 * kind opens the system's app-details settings screen for this package. It also tells
 * PremiumHelper to ignore the next app start.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telriro.premiumhelper.PremiumHelper;

import kotlin.ResultKt;

import raltara.picturizeit.FullscreenActivity;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogActionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        switch (kind) {
            case 0:
            {
                FullscreenActivity.ColorizeTask task = (FullscreenActivity.ColorizeTask) target;
                FullscreenActivity activity = task.activity;
                // When the canvas is hidden, only the icons need to become clickable again. When
                // it is showing, the progress and busy overlays over it are hidden instead.
                if (activity.canvasLayout.getVisibility() != View.VISIBLE) {
                    FullscreenActivity.setIconsClickable(activity, true);
                } else {
                    activity.progressLayout.setVisibility(View.INVISIBLE);
                    activity.busyPanel.setVisibility(View.INVISIBLE);
                }
                activity.setImmersiveMode();
                break;
            }

            default: {
                PremiumHelper.Companion.getClass();
                PremiumHelper.getInstance().getRelaunchManager().getClass();
                FullscreenActivity activity = (FullscreenActivity) target;

                try {
                    Intent intent = new Intent(
                            "android.settings.APPLICATION_DETAILS_SETTINGS");
                    // The "package:" URI selects this app's own details page.
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(intent);
                    // Reached only if startActivity did not throw, so a failed launch skips it.
                    PremiumHelper.getInstance().ignoreNextAppStart();
                } catch (Throwable th) {
                    // The caught error is wrapped as a Kotlin failure value and the click returns
                    // normally.
                    ResultKt.createFailure(th);
                }
                break;
            }
        }
    }
}
