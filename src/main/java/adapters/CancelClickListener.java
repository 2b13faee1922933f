/*
 * Forwards each dialog button click, with the dialog and the button index, unchanged to o90.a.
 */
package adapters;

import android.content.DialogInterface;

import yads.o90;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        o90.a(dialog, which);
    }
}
