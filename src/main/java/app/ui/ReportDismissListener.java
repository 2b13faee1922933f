package app.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import java.io.File;

import raltara.picturizeit.FullscreenActivity;

/**
 * Recycles the report bitmap and deletes the report file in the background once the dialog is dismissed.
 */

public final class ReportDismissListener implements DialogInterface.OnDismissListener
{
    public final FullscreenActivity activity;
    public final Bitmap[] bitmaps;
    public final File[] files;

    public ReportDismissListener(FullscreenActivity activity, Bitmap[] bitmaps, File[] files)
    {
        this.activity = activity;
        this.bitmaps = bitmaps;
        this.files = files;
    }

    @Override  // OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // Reads the slots at dismiss time, so whatever bitmap and file are stored by then are
        // cleaned up. A slot never filled is still null.
        TaskRunnable runnable = new TaskRunnable(activity, bitmaps[0], files[0]);
        activity.backgroundExecutor.execute(runnable);
    }
}
