/*
 * Runs one of three click actions, chosen by the kind code given at construction, with first and
 * second holding that action's arguments. Kind 0 closes a dialog and restores immersive mode on
 * the fullscreen activity. Kind 1 passes a context to the owner's helper. Any other kind forwards
 * both objects and the clicked view to a static handler.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import raltara.picturizeit.FullscreenActivity;

import yads.n0_2;
import yads.u90;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public ClickDispatcher(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        // Each branch casts first and second to the types it needs, so the creator must pair each
        // kind with matching objects or the click throws ClassCastException.
        switch (kind) {
            case 0:
                FullscreenActivity activity = (FullscreenActivity) first;
                activity.getClass();

                // Close dialog
                ((Dialog) second).dismiss();

                // Restore immersive mode
                activity.setImmersiveMode();
                break;
            case 1:
                da.f_2 owner = (da.f_2) first;
                da.c_2 helper = owner.j;
                // With no helper set, the click does nothing.
                if (helper != null) {
                    helper.c((Context) second);
                }
                break;
            default:
                n0_2.a((n0_2) first, (u90) second, view);
        }
    }
}
