/*
 * Routes each dialog dismissal, with the dismissed dialog, to id_2.a without keeping any state.
 */
package adapters;

import android.content.DialogInterface;

import yads.id_2;

public final class DismissListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface dialog) {
        id_2.a(dialog);
    }
}
