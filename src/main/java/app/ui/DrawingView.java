/*
 * Custom view for drawing strokes over an image, with pinch zoom, panning, undo and redo, and
 * export either as a mask or as a cropped snapshot. Finished strokes live in three lists (paths,
 * modes, widths) that stay aligned by index, and three undone lists mirror them. Finger-up appends
 * to the first set and clears the second, while undo and redo move the last entry between the two
 * sets through moveLastStroke. When panMode is true, touches draw strokes; when it is false, one
 * finger pans, the ScaleGestureDetector zooms, and the resulting scale and offsets are copied to
 * the overlay view. The lists, paints and buttons are never created here and must be assigned
 * before the first size change, because onSizeChanged calls reset.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public final class DrawingView extends View {

    public int viewWidth;
    public int viewHeight;
    public int cropWidth;
    public int cropHeight;
    /**
     * Finished strokes. modes and widths hold the PorterDuff.Mode and the Float stroke width for
     * the same index, so all three lists must change together.
     */
    public ArrayList paths;
    public ArrayList modes;
    public ArrayList widths;
    /**
     * Strokes removed by undo, with the most recent last; they are cleared whenever a new stroke
     * is finished.
     */
    public ArrayList undonePaths;
    public ArrayList undoneModes;
    public ArrayList undoneWidths;
    public Path currentPath;
    public Paint drawPaint;
    public Paint borderPaint;
    /**
     * Last crop made by getBitmap. This view recycles it before making a new crop and in reset, so
     * a returned bitmap must not be used after either of those.
     */
    public Bitmap lastBitmap;
    /**
     * Mode for the stroke in progress, stored with the stroke at finger-up. renderBitmap draws
     * DST_OVER strokes as DST_OUT, which cuts them out of the mask.
     */
    public PorterDuff.Mode currentMode;
    public PorterDuffXfermode drawXfermode;
    public PorterDuffXfermode bitmapXfermode;
    public Bitmap overlayBitmap;
    public Rect srcRect;
    public Rect dstRect;
    public float lastX;
    public float lastY;
    /**
     * Zoom factor, kept between 1 and 5 by onScale. offsetX and offsetY are the translation
     * applied after scaling, and clampOffset keeps them at or below 0.
     */
    public float scale;
    public float offsetX;
    public float offsetY;
    /**
     * 0 when no finger is down, 1 with one finger (which pans), 2 once a second pointer is down;
     * moves only pan in state 1.
     */
    public int touchState;
    public float startOffsetX;
    public float startOffsetY;
    /**
     * Anchor point of the panning finger; -1 means it is not yet captured, so the first move only
     * records it.
     */
    public float pointerDownX;
    public float pointerDownY;
    /**
     * Scale at the start of the current pinch; the focus-point offset formula in onScale measures
     * from this value.
     */
    public float baseScale;
    /**
     * While this is set, every onDraw forces scale 1 and zero offsets, and drawnAfterReset records
     * that such a frame was drawn.
     */
    public boolean resetZoom;
    public ScaleGestureDetector scaleDetector;
    public Canvas bufferCanvas;
    /**
     * Image view that is given this view's scale and offsets after each pan or zoom touch, so the
     * two views stay aligned.
     */
    public LetterboxImageView overlay;
    public boolean panMode;
    public LinearLayout toolbar;
    public ImageView undoButton;
    public ImageView redoButton;
    /**
     * Records whether the toolbar was showing when a stroke began, so finger-up shows it again
     * only in that case.
     */
    public boolean toolbarWasVisible;
    public boolean drawnAfterReset;

    public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override public final boolean onScale(ScaleGestureDetector detector) {
            // Zoom is multiplied by the gesture factor and clamped to the range 1 to 5. For
            // example, scale 2 with factor 1.5 gives 3, and with factor 3 it is capped at 5.
            scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 5f));

            // Keeps the pinch focus point in place by shifting the offset from its value at the
            // start: -focus * (1/baseScale - 1/scale). For example, focus 100, baseScale 1 and
            // scale 2 give startOffset - 50.
            offsetX = startOffsetX + (-detector.getFocusX()) * (1f / baseScale - 1f / scale);
            offsetY = startOffsetY + (-detector.getFocusY()) * (1f / baseScale - 1f / scale);

            // Clamping after the focus shift keeps the zoomed content covering the view, even when
            // the pinch happens near an edge.
            offsetX = clampOffset(offsetX, viewWidth);
            offsetY = clampOffset(offsetY, viewHeight);

            return true;
        }

        @Override public final void onScaleEnd(ScaleGestureDetector detector) {
            // Saves the reached zoom so that the next pinch's focus formula starts from it.
            baseScale = scale;
            super.onScaleEnd(detector);
        }

    }

    public DrawingView(Context context) {
        super(context);
    }

    /**
     * Empties the stroke and undo histories, dims both buttons and frees the last exported crop;
     * the stroke in progress is left untouched.
     */
    public final void reset() {
        paths.clear();
        modes.clear();
        widths.clear();
        undonePaths.clear();
        undoneModes.clear();
        undoneWidths.clear();
        undoButton.setAlpha(0.5f);
        redoButton.setAlpha(0.5f);

        if (lastBitmap != null && !lastBitmap.isRecycled()) {
            lastBitmap.recycle();
            lastBitmap = null;
        }
    }

    public Bitmap getLastBitmap() {
        return lastBitmap;
    }

    // Renders all strokes as a white mask on a black background, cut to the crop and scaled to
    // the given size.
    public final Bitmap renderBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);

        // Maps crop pixels to output pixels on each axis. For example, a 1000x800 crop rendered at
        // 500x400 scales by 0.5 both ways.
        float scaleX = (float) width / (float) cropWidth;
        float scaleY = (float) height / (float) cropHeight;
        canvas.save();
        canvas.scale(scaleX, scaleY);
        // Strokes are in view coordinates; the crop starts where getBitmap cuts it.
        canvas.translate(-((viewWidth - cropWidth) / 2), -((viewHeight - cropHeight) / 2));

        // Borrows the shared drawPaint and restores its width, xfermode and colour at the end,
        // because onDraw uses the same Paint.
        Paint paint = drawPaint;
        float originalStroke = paint.getStrokeWidth();
        PorterDuffXfermode originalXferMode = drawXfermode;
        int originalColor = paint.getColor();
        paint.setColor(Color.WHITE);
        paint.setAlpha(255);

        // DST_OVER strokes are drawn with DST_OUT, which removes whatever lies under them. Every
        // other stroke paints white with SRC_OVER over the black background.
        PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        PorterDuffXfermode defaultMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);

        for (int i = 0; i < paths.size(); i++) {
            PorterDuff.Mode mode = (PorterDuff.Mode) modes.get(i);
            if (mode == PorterDuff.Mode.DST_OVER) {
                paint.setXfermode(clearMode);
            } else {
                paint.setXfermode(defaultMode);
            }

            paint.setStrokeWidth((Float) widths.get(i));
            canvas.drawPath((Path) paths.get(i), paint);
        }

        if (currentMode == PorterDuff.Mode.DST_OVER) {
            paint.setXfermode(clearMode);
        } else {
            paint.setXfermode(defaultMode);
        }

        // The stroke in progress uses the paint's current width, because it has no stored width
        // yet.
        paint.setStrokeWidth(originalStroke);
        canvas.drawPath(currentPath, paint);
        canvas.restore();

        paint.setStrokeWidth(originalStroke);
        // Puts back drawXfermode, the mode that setPaintColor installed, rather than whatever the
        // paint held before this method ran.
        paint.setXfermode(originalXferMode);
        paint.setColor(originalColor);

        return bitmap;
    }

    // Keeps the pan offset so that the zoomed content still covers the view.
    public final float clampOffset(float offset, int dim) {
        offset = Math.min(offset, 0f);
        // The visible span is dim / scale. For example, with dim 1000 and scale 2 the offset may
        // go down to 1000 * (0.5 - 1) = -500, so -600 is raised to -500. At scale 1, only 0 is
        // allowed.
        if ((dim / scale) + (-offset) > dim) {
            offset = dim * ((1f / scale) - 1f);
        }
        return offset;
    }

    /**
     * Any size change wipes the drawing and both histories through reset.
     */
    @Override public final void onSizeChanged(int w, int h, int oldW, int oldH) {
        this.bufferCanvas = new Canvas();
        super.onSizeChanged(w, h, oldW, oldH);
        this.reset();
    }

    @Override public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Checked on every frame, so zoom stays at 1 for as long as resetZoom is set, whatever the
        // gestures do.
        if (resetZoom) {
            scale = 1f;
            offsetX = 0f;
            offsetY = 0f;
        }

        canvas.save();
        canvas.scale(scale, scale);
        canvas.translate(offsetX, offsetY);

        Paint paint = drawPaint;
        float originalStroke = paint.getStrokeWidth();

        for (int i = 0; i < paths.size(); i++) {
            // Each stored stroke is replayed with its own recorded mode and width.
            paint.setXfermode(new PorterDuffXfermode((PorterDuff.Mode) modes.get(i)));
            paint.setStrokeWidth((Float) widths.get(i));
            canvas.drawPath((Path) paths.get(i), paint);
        }

        paint.setXfermode(drawXfermode);
        paint.setStrokeWidth(originalStroke);
        canvas.drawPath(currentPath, paint);

        // The overlay bitmap is drawn after the strokes, so bitmapXfermode decides how it combines
        // with them.
        paint.setXfermode(bitmapXfermode);
        if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
            canvas.drawBitmap(overlayBitmap, srcRect, dstRect, paint);
        }

        // Fills the bands outside the centred crop with borderPaint. For example, view height 1000
        // and crop height 800 fill the bands 0 to 100 and 900 to 1000.
        if (viewHeight > cropHeight) {
            int offsetY = (viewHeight - cropHeight) / 2;
            canvas.drawRect(0, 0, viewWidth, offsetY, borderPaint);
            canvas.drawRect(0, offsetY + cropHeight, viewWidth, viewHeight, borderPaint);
        }

        if (viewWidth > cropWidth) {
            int offsetX = (viewWidth - cropWidth) / 2;
            canvas.drawRect(0, 0, offsetX, viewHeight, borderPaint);
            canvas.drawRect(offsetX + cropWidth, 0, viewWidth, viewHeight, borderPaint);
        }

        canvas.restore();

        if (resetZoom) {
            drawnAfterReset = true;
        }
    }

    /**
     * Draws the whole view, borders included, at the current zoom and pan, then cuts out the
     * centred crop. The previous crop is recycled first, so bitmaps returned earlier become
     * unusable.
     */
    public Bitmap getBitmap() {
        Bitmap full = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        this.draw(new Canvas(full));

        if (lastBitmap != null && !lastBitmap.isRecycled()) {
            lastBitmap.recycle();
        }

        int xPos = (viewWidth - cropWidth) / 2;
        int yPos = (viewHeight - cropHeight) / 2;
        // Uses the same centring as the borders in onDraw, so the crop excludes them. For example,
        // view width 1080 and crop width 1000 start the crop at x 40.
        lastBitmap = Bitmap.createBitmap(full, xPos, yPos, cropWidth, cropHeight);
        full.recycle();

        return lastBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.overlayBitmap = bitmap;
    }

    @Override public final boolean onTouchEvent(MotionEvent event) {
        float scaledX;
        float scaledY;
        float canvasX;
        float canvasY;

        if (panMode) {
            canvasX = event.getX();
            canvasY = event.getY();
            float dx;
            float dy;
            int action;

            action = event.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Screen coordinates are mapped to content by inverting onDraw's
                    // scale-then-translate: content = screen / scale - offset. For example, x 300
                    // at scale 2 with offset -50 gives 200.
                    dx = ((canvasX / scale) - this.offsetX);
                    dy = ((canvasY / scale) - this.offsetY);
                    // Hides the toolbar while a stroke is drawn and remembers whether to bring it
                    // back at finger-up.
                    if (toolbar.getVisibility() == View.VISIBLE) {
                        this.toolbarWasVisible = true;
                        toolbar.setVisibility(View.GONE);
                    } else {
                        this.toolbarWasVisible = false;
                    }

                    currentPath.reset();
                    currentPath.moveTo(dx, dy);
                    lastX = dx;
                    lastY = dy;
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    scaledX = ((canvasX / scale) - offsetX);
                    scaledY = ((canvasY / scale) - offsetY);

                    dx = Math.abs(scaledX - lastX);
                    dy = Math.abs(scaledY - lastY);
                    // Moves shorter than 4 content units on both axes are skipped. Otherwise a
                    // quadratic curve is added with the previous point as control and the midpoint
                    // as its end, which smooths the line.
                    if (dx >= 4f || dy >= 4f) {
                        float cx = (scaledX + lastX) / 2f;
                        float cy = (scaledY + lastY) / 2f;
                        currentPath.quadTo(lastX, lastY, cx, cy);
                        lastX = scaledX;
                        lastY = scaledY;
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    if (toolbarWasVisible) {
                        toolbar.setVisibility(View.VISIBLE);
                    }
                    // Ends the stroke at the last point, stores it with its mode and width, and
                    // clears the redo history. A new Path is then started so that the reset at the
                    // next touch-down does not wipe the stored stroke.
                    currentPath.lineTo(lastX, lastY);
                    bufferCanvas.drawPath(currentPath, drawPaint);
                    paths.add(currentPath);
                    modes.add(currentMode);
                    widths.add(drawPaint.getStrokeWidth());
                    undonePaths.clear();
                    undoneModes.clear();
                    undoneWidths.clear();
                    undoButton.setAlpha(1f);
                    redoButton.setAlpha(0.5f);
                    currentPath = new Path();
                    invalidate();
                    break;
            }
        } else {
            // Masking removes the pointer index bits, so the second-finger POINTER_DOWN and
            // POINTER_UP actions match their cases.
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchState = 1;
                    pointerDownX = -1;
                    pointerDownY = -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchState == 1) {
                        // The first move only records the anchor, so the finger's travel between
                        // touch-down and the first move is never applied.
                        if (pointerDownX == -1) {
                            pointerDownX = event.getX();
                            pointerDownY = event.getY();
                        } else {
                            // Pan offset is the finger's travel divided by scale, added to the
                            // offset saved at the last lift. For example, 100 px of travel at
                            // scale 2 moves the content 50 units.
                            offsetX = clampOffset((event.getX() - pointerDownX) / scale + startOffsetX, viewWidth);
                            offsetY = clampOffset((event.getY() - pointerDownY) / scale + startOffsetY, viewHeight);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    touchState = 0;
                    startOffsetX = offsetX;
                    startOffsetY = offsetY;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    touchState = 2;
                    break;
                // When one of two fingers lifts, panning restarts from the current offset with a
                // fresh anchor, so the remaining finger causes no jump.
                case MotionEvent.ACTION_POINTER_UP:
                    touchState = 1;
                    pointerDownX = -1;
                    pointerDownY = -1;
                    startOffsetX = offsetX;
                    startOffsetY = offsetY;
                    break;
            }

            // The scale detector sees every event after the pan logic has run, and the resulting
            // zoom and offsets are then copied to the overlay.
            scaleDetector.onTouchEvent(event);
            this.invalidate();

            overlay.scale = scale;
            overlay.offsetX = offsetX;
            overlay.offsetY = offsetY;
            overlay.invalidate();
        }

        return true;
    }

    /**
     * Sets the mode for strokes drawn from now on; finished strokes keep the mode recorded with
     * them.
     */
    public void setPaintColor(PorterDuff.Mode mode) {
        this.currentMode = mode;
        this.drawXfermode = new PorterDuffXfermode(mode);
        drawPaint.setXfermode(drawXfermode);
    }

    /**
     * Changes the width for the stroke in progress and for later strokes; finished strokes keep
     * the width recorded at finger-up.
     */
    public void setPaintSize(int size) {
        drawPaint.setStrokeWidth(size);
    }

    // Moves the last stroke to the undone lists; undo dims once nothing is left to undo.
    public void undo() {
        if (moveLastStroke(paths, modes, widths, undonePaths, undoneModes, undoneWidths)) {
            undoButton.setAlpha(paths.isEmpty() ? 0.5f : 1f);
            redoButton.setAlpha(1f);
        }
    }

    // Moves the last undone stroke back; redo dims once nothing is left to redo.
    public void redo() {
        if (moveLastStroke(undonePaths, undoneModes, undoneWidths, paths, modes, widths)) {
            redoButton.setAlpha(undonePaths.isEmpty() ? 0.5f : 1f);
            undoButton.setAlpha(1f);
        }
    }

    /**
     * Moves the last entry of each source list to the matching destination list, so both sets stay
     * aligned by index. On an empty source it returns false and changes nothing, so the callers
     * leave the button alpha as it is.
     */
    private boolean moveLastStroke(ArrayList fromPaths, ArrayList fromModes, ArrayList fromWidths,
            ArrayList toPaths, ArrayList toModes, ArrayList toWidths) {
        if (fromPaths.isEmpty()) {
            return false;
        }
        int last = fromPaths.size() - 1;
        toPaths.add(fromPaths.remove(last));
        toModes.add(fromModes.remove(last));
        toWidths.add(fromWidths.remove(last));
        invalidate();
        return true;
    }

}
