/*
 * One dialog click listener whose behaviour depends on kind. When kind is 0, the target is cast to
 * FullscreenActivity and checkConnection is called. For any other kind, the target is cast to n90
 * and passed to o90.a together with the dialog and the button index. The target given to the
 * constructor must match the kind, or the cast fails only when the click happens.
 */
package app.ui;

import android.content.DialogInterface;

import raltara.picturizeit.FullscreenActivity;

import yads.n90;
import yads.o90;

public final class DialogClickDispatcher implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;

    public DialogClickDispatcher(Object component, int i) {
        this.kind = i;
        this.target = component;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                ((FullscreenActivity)this.target).checkConnection();
                break;
            default:
                o90.a((n90) this.target, dialog, which);
                break;
        }
    }
}
