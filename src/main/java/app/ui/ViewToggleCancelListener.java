/*
 * When the dialog is cancelled, this restores the activity in the same way as DialogActionListener
 * kind 0. It makes the icons clickable again if the canvas is hidden, or otherwise hides the
 * progress and busy panels. It then returns to immersive mode.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

import raltara.picturizeit.FullscreenActivity;

public final class ViewToggleCancelListener implements DialogInterface.OnCancelListener {
    public ViewToggleCancelListener(FullscreenActivity.ColorizeTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        FullscreenActivity activity = owner.activity;
        if (activity.canvasLayout.getVisibility() != View.VISIBLE) {
            FullscreenActivity.setIconsClickable(activity, true);
        } else {
            activity.progressLayout.setVisibility(View.INVISIBLE);
            activity.busyPanel.setVisibility(View.INVISIBLE);
        }
        activity.setImmersiveMode();
    }

    public final FullscreenActivity.ColorizeTask owner;
}
