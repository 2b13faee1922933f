/*
 * Background step that prepares an image report. It chooses the file to send and then hands off to
 * ContentReportTask on the UI thread. When the first entry of files is null, it writes the first
 * bitmap, if present and not recycled, as a JPEG into a reports folder under the cache directory
 * and uses that file. If the folder cannot be made, compress returns false or writing fails, the
 * report goes on with a null file. Only index 0 of each array is read, so each array needs at
 * least one element.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import timber.log.Timber;

import raltara.picturizeit.FullscreenActivity;

public final class ReportImageTask implements Runnable {

    public final FullscreenActivity activity;
    public final File[] files;
    public final Bitmap[] bitmaps;
    public final Dialog dialog;
    public final String reason;
    public final String comment;
    public final HashMap extras;

    public ReportImageTask(FullscreenActivity activity, File[] files, Bitmap[] bitmaps, Dialog dialog, String reason, String comment, HashMap extras) {
            this.activity = activity;
            this.files = files;
            this.bitmaps = bitmaps;
            this.dialog = dialog;
            this.reason = reason;
            this.comment = comment;
            this.extras = extras;
    }

    @Override
    public final void run() {
        File fileToReport = this.files[0];
        if (fileToReport == null) {
            Bitmap fromBitmap = this.bitmaps[0];
            if (fromBitmap != null && !fromBitmap.isRecycled()) {
                File cacheDir = this.activity.getCacheDir();
                File tempDir = new File(cacheDir, "reports");
                if (tempDir.exists() || tempDir.mkdirs()) {
                    // The random UUID in the name keeps repeated reports from overwriting one
                    // another's images.
                    File imageFile = new File(tempDir, "report_" + UUID.randomUUID() + ".jpg");
                    try {
                        FileOutputStream fos = new FileOutputStream(imageFile);
                        try {
                            // Writes at JPEG quality 90, and the file is chosen only when compress
                            // reports success.
                            if (fromBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                                fileToReport = imageFile;
                            }
                        } catch (Throwable th) {
                            try {
                                fos.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            throw th;
                        }
                        fos.close();
                    } catch (IOException e) {
                        Timber.w(e, "Could not write the report image");
                        // close can fail after compress has already chosen the file, so the choice
                        // is dropped here.
                        fileToReport = null;
                    }
                }
            }
        }
        // Runs whether or not a file was written, and passes the original files array along with
        // the chosen file.
        this.activity.runOnUiThread(new ContentReportTask(this.activity, this.dialog, fileToReport, this.files, this.reason, this.comment, this.extras));
    }

}
