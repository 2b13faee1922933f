/*
 * Starts the upload of a prepared report image on the activity's report sender, but only while the
 * report dialog is still open. A null file shows an unexpected-error state in the dialog.
 * Otherwise the file goes into the shared files array and a request is built from its file URI,
 * the extras and the label. The sender's uploading flag stops a second upload from starting while
 * one is already running. Result handling, including start failures, goes through a
 * ReportResultHandler bound to the activity and dialog.
 */
package app.ui;

import timber.log.Timber;
import android.app.Dialog;
import android.net.Uri;

import app.contentreport.ContentReporter;
import app.contentreport.ReportResultHandler;

import java.io.File;
import java.util.HashMap;

import raltara.picturizeit.FullscreenActivity;
import raltara.picturizeit.FullscreenActivity.ActivityDialogHolder;

public final class ContentReportTask implements Runnable
{
    public final FullscreenActivity activity;
    public final Dialog dialog;
    public final File file;
    public final File[] files;
    public final String label;
    public final HashMap extras;

    public ContentReportTask(FullscreenActivity fullscreenActivity, Dialog dialog, File file, File[] files,
            String label, String comment, HashMap extras)
    {
        this.activity = fullscreenActivity;
        this.dialog = dialog;
        this.file = file;
        this.files = files;
        this.label = label;
        this.extras = extras;
    }

    /**
     * Uploads the prepared report image while the report dialog is still showing.
     */

    @Override  // Runnable
    public final void run() {
        // If the dialog was closed while the image was being prepared, nothing is uploaded and
        // this method leaves files[0] untouched.
        if (dialog.isShowing()) {
            if (file == null) {
                FullscreenActivity.showDialogError(
                        dialog, ContentReporter.ReportErrorKind.UNEXPECTED);
            } else {
                // Storing into the one-element array lets a ReportDismissListener holding the same
                // array find this file on dismiss and hand it to TaskRunnable kind 0 for deletion.
                files[0] = file;
                ContentReporter.ReportRequest reportRequest = new ContentReporter.ReportRequest(
                        Uri.fromFile(file).toString(), extras, label);

                ContentReporter sender = activity.reportSender;
                ActivityDialogHolder holder = new ActivityDialogHolder(activity, dialog);
                // An upload is already running, so this request is dropped and the dialog's busy
                // state is turned off.
                if (sender.uploading) {
                    FullscreenActivity.setDialogBusy(dialog, false);
                } else {
                    // The flag is set before the upload starts, so ReportSubmitListener, which
                    // checks it, ignores further submit taps.
                    sender.uploading = true;
                    ReportResultHandler handler = new ReportResultHandler(sender, holder);
                    try {
                        sender.uploadReport(reportRequest, handler);
                    } catch (RuntimeException e) {
                        Timber.e(e, "Content report could not start");
                        handler.showResult(ContentReporter.ReportErrorKind.UNEXPECTED);
                    }
                }
            }
        }
    }
}
