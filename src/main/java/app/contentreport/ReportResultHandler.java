/*
 * Delivers a report failure to the UI. showResult clears the reporter's uploading flag, then
 * passes the error kind to FullscreenActivity.showDialogError, but only while the activity is
 * alive and its dialog is still showing.
 */
package app.contentreport;

import android.app.Activity;
import android.app.Dialog;

import raltara.picturizeit.FullscreenActivity;

public final class ReportResultHandler {
    public final ContentReporter reporter;
    public final FullscreenActivity.ActivityDialogHolder dialogHolder;

    public ReportResultHandler(ContentReporter reporter, FullscreenActivity.ActivityDialogHolder dialogHolder) {
        this.reporter = reporter;
        this.dialogHolder = dialogHolder;
    }

    public void showResult(ContentReporter.ReportErrorKind errorKind) {
        reporter.uploading = false;
        FullscreenActivity.ActivityDialogHolder holder = dialogHolder;
        Activity activity = holder.activity;
        // If the activity is finishing or destroyed, or the dialog was closed, the result is
        // dropped, though the flag has already been cleared.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            Dialog dialog = holder.dialog;
            if (dialog.isShowing()) {
                FullscreenActivity.showDialogError(dialog, errorKind);
            }
        }
    }
}
