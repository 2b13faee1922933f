/*
 * Holds two untyped objects and reads them differently for each interface: a drawable goes to
 * c51.a with them as c51 and u41, an image event is sent to both as listeners, and an mf1 argument
 * goes to kb0.a with them as ye and oj3.
 */
package adapters;

import android.graphics.drawable.Drawable;

import images.ImageEvent;

import images.Images;

import yads.af;
import yads.c51;
import yads.kb0;
import yads.mf1;
import yads.oj3;
import yads.t31;
import yads.u41;
import yads.ye;

public final class DualTarget implements t31, mf1, Images.ImageListener {

    public final Object first;
    public final Object second;

    /**
     * The fields are untyped, so only callbacks whose casts match the stored objects may be used;
     * the others throw ClassCastException.
     */
    public DualTarget(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void a(Drawable drawable) {
        c51.a((c51) first, (u41) second, drawable);
    }

    @Override
    public void onImageEvent(ImageEvent event) {
        ((Images.ImageListener) first).onImageEvent(event);
        ((Images.ImageListener) second).onImageEvent(event);
    }

    @Override
    public void invoke(Object arg) {
        kb0.a((ye) first, (oj3) second, (af) arg);
    }
}
