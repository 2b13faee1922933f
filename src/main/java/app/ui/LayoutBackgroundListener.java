/*
 * Builds the split background once the overlay image has been laid out. It records the overlay's
 * height and picks one of nine numbered backgrounds at random. The colour version is shown through
 * a ClipDrawable on the left view and the grey version on the right, both at half level. It then
 * positions the preview frame and the overlay from the capture view's width. Finally it removes
 * activity.layoutListener from the overlay's tree observer, so when that field refers to this
 * listener the setup runs only once.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import helpers.StringHelpers;

import raltara.picturizeit.FullscreenActivity;
import raltara.picturizeit.R;

import support.TextHelpers;

public final class LayoutBackgroundListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final FullscreenActivity activity;

    public LayoutBackgroundListener(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        this.activity.overlayHeight = this.activity.overlayImage.getHeight();
        // Math.random() lies in [0, 1), so num runs from 1 to 9. For example, 0.47 gives (int)
        // 4.23 + 1 = 5.
        int num = (int) (Math.random() * 9.0d) + 1;
        // Resolves the drawables by names built from num with the helper concat calls;
        // getIdentifier returns 0 when no drawable has that name.
        int colour = this.activity.getResources().getIdentifier(StringHelpers.concat(num, "fondo"), "drawable", this.activity.getPackageName());
        int grey = this.activity.getResources().getIdentifier(TextHelpers.concat(num, "fondo", "gris"), "drawable", this.activity.getPackageName());

        ImageView leftBg = this.activity.findViewById(R.id.leftFondo);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled false decodes each resource at its stored pixel size rather than scaling it for
        // screen density.
        options.inScaled = false;
        Bitmap colourBitmap = BitmapFactory.decodeResource(this.activity.getResources(), colour, options);
        Bitmap greyBitmap = BitmapFactory.decodeResource(this.activity.getResources(), grey, options);
        BitmapDrawable colourDrawable = new BitmapDrawable(this.activity.getResources(), colourBitmap);
        BitmapDrawable greyDrawable = new BitmapDrawable(this.activity.getResources(), greyBitmap);

        // With horizontal clipping, Gravity.RIGHT keeps the right part of the colour image
        // visible, while the grey image uses LEFT and keeps its left part.
        this.activity.leftClip = new ClipDrawable(colourDrawable, Gravity.RIGHT, ClipDrawable.HORIZONTAL);
        leftBg.setImageDrawable(this.activity.leftClip);

        ImageView rightBg = this.activity.findViewById(R.id.rightFondo);
        this.activity.rightClip = new ClipDrawable(greyDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        rightBg.setImageDrawable(this.activity.rightClip);
        // ClipDrawable levels run from 0 to 10000, so 5000 shows half the width of each image.
        this.activity.leftClip.setLevel(5 * 1000);
        this.activity.rightClip.setLevel(5 * 1000);
        // The preview frame starts at the capture view's midpoint, and the overlay is moved left
        // by half its height. For example, width 1080 and height 200 put the overlay at 540 - 100
        // = 440.
        this.activity.previewFrame.setX(this.activity.captureView.getWidth() / 2);
        this.activity.overlayImage.setX((this.activity.captureView.getWidth() / 2f) - (this.activity.overlayHeight / 2f));
        this.activity.overlayImage.getViewTreeObserver().removeOnGlobalLayoutListener(this.activity.layoutListener);
    }

}
