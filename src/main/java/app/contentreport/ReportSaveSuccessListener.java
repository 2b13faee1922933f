/*
 * Handles a completed Firestore write of a report. It clears the reporter's uploading flag, then,
 * while the activity is neither finishing nor destroyed, dismisses the report dialog and shows a
 * long snackbar with the report_sent text on the activity's root view.
 */
package app.contentreport;

import android.view.View;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentReference;

import raltara.picturizeit.FullscreenActivity;
import raltara.picturizeit.R;

public final class ReportSaveSuccessListener implements OnSuccessListener<DocumentReference> {
    public final ReportResultHandler resultHandler;

    public ReportSaveSuccessListener(ReportResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public void onSuccess(DocumentReference documentReference) {
        ReportResultHandler handler = resultHandler;
        // The flag is cleared before the activity check, so it is reset even when no UI is shown.
        handler.reporter.uploading = false;
        FullscreenActivity.ActivityDialogHolder holder = handler.dialogHolder;
        FullscreenActivity activity = holder.activity;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            holder.dialog.dismiss();
            Snackbar snackbar = Snackbar.make(activity.rootView, activity.getString(R.string.report_sent), Snackbar.LENGTH_LONG);
            // Anchor the snackbar above this view while it is visible
            View anchorView = activity.findViewById(R.id.icon_bar);
            if (anchorView != null && anchorView.getVisibility() == View.VISIBLE) {
                snackbar.setAnchorView(anchorView);
            }
            snackbar.show();
        }
    }
}
