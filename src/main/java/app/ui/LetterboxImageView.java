/*
 * Draws a bitmap through a uniform scale and an offset, then covers the area outside a centred
 * content rectangle with bars in barPaint. Bars are drawn only on the axes where the view is
 * larger than the content.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Draws a bitmap and fills the bars around the content area for letterboxing.
 */

public class LetterboxImageView extends View {
    // -------- Fields --------
    public Bitmap bitmap;
    public Paint bitmapPaint, barPaint;
    public int viewWidth, viewHeight;
    public int contentWidth, contentHeight;
    public float scale, offsetX, offsetY;
    public Rect srcRect, dstRect;

    // -------- Public methods --------

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // save and restore keep the scale and translation from affecting any drawing done after
        // this view.
        canvas.save();
        canvas.scale(scale, scale);
        canvas.translate(offsetX, offsetY);

        // Drawing a recycled bitmap throws, so a recycled or absent bitmap leaves only the bars.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);
        }

        // The bars are drawn in the scaled and translated space. For example, viewHeight 1000 and
        // contentHeight 800 give topOff 100, so the bars cover rows 0 to 100 and 900 to 1000.
        if (viewHeight > contentHeight) {
            int topOff = (viewHeight - contentHeight) / 2;
            canvas.drawRect(0, 0, viewWidth, topOff, barPaint);
            canvas.drawRect(0, topOff + contentHeight, viewWidth, viewHeight, barPaint);
        }

        if (viewWidth > contentWidth) {
            // Same centring horizontally: viewWidth 1200 and contentWidth 900 give leftOff 150,
            // with bars at 0 to 150 and 1050 to 1200.
            int leftOff = (viewWidth - contentWidth) / 2;
            canvas.drawRect(0, 0, leftOff, viewHeight, barPaint);
            canvas.drawRect(leftOff + contentWidth, 0, viewWidth, viewHeight, barPaint);
        }

        canvas.restore();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        new Canvas();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public LetterboxImageView(Context context) {
        super(context);
    }
}
