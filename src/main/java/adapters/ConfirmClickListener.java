/*
 * Same shape as the cancel listener, but routes the dialog and the button index to o90.b instead.
 */
package adapters;

import android.content.DialogInterface;

import yads.o90;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        o90.b(dialog, which);
    }
}
