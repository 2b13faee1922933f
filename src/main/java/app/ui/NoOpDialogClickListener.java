/*
 * Dialog click listener whose onClick does nothing, for buttons that need a listener but no action
 * of their own.
 */
package app.ui;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    public NoOpDialogClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Noop
    }
}
