/*
 * Handles taps on the report dialog's submit button. It puts the dialog into its busy state and
 * hides the status line. It maps the checked radio button to a reason code and trims the comment
 * text. It then hands everything, including the shared file and bitmap arrays, to a
 * ReportImageTask on the activity's background executor. The image is prepared and uploaded off
 * the UI thread from there.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;

import raltara.picturizeit.FullscreenActivity;
import raltara.picturizeit.R;

public final class ReportSubmitListener implements View.OnClickListener
{
    public final FullscreenActivity activity;
    public final TextView submitButton;
    public final Dialog dialog;
    public final TextView statusView;
    public final RadioGroup reasonGroup;
    public final EditText commentInput;
    public final File[] files;
    public final Bitmap[] bitmaps;
    public final HashMap extras;

    public ReportSubmitListener(FullscreenActivity activity, TextView submitButton, Dialog dialog,
            TextView statusView, RadioGroup reasonGroup, EditText commentInput, File[] files,
            Bitmap[] bitmaps, HashMap extras)
    {
        this.activity = activity;
        this.submitButton = submitButton;
        this.dialog = dialog;
        this.statusView = statusView;
        this.reasonGroup = reasonGroup;
        this.commentInput = commentInput;
        this.files = files;
        this.bitmaps = bitmaps;
        this.extras = extras;
    }

    /**
     * Starts preparing the report with the selected reason and the entered comment.
     */

    @Override  // OnClickListener
    public final void onClick(View view) {
        // A disabled button, or an upload already marked running on the report sender, makes the
        // tap do nothing, so repeated taps cannot start a second report.
        if (submitButton.isEnabled() && !activity.reportSender.uploading) {
            // Set before the background work starts, so the dialog shows the busy state at once.
            FullscreenActivity.setDialogBusy(dialog, true);
            statusView.setVisibility(View.GONE);
            // "offensive" is the fallback for any checked id other than the three matched below.
            // That includes -1, which RadioGroup returns when nothing is checked.
            String reason = "offensive";
            int checkedId = reasonGroup.getCheckedRadioButtonId();
            if (checkedId == R.id.radio_sexual) {
                reason = "sexual";
            } else if (checkedId == R.id.radio_violent_hateful) {
                reason = "violent_hateful";
            } else if (checkedId == R.id.radio_other) {
                reason = "other";
            }
            // Trimming turns a comment of only spaces into an empty string.
            String description = commentInput.getText().toString().trim();
            ReportImageTask task = new ReportImageTask(
                    activity, files, bitmaps, dialog, reason, description, extras);
            // Runs on the background executor, so preparing the image does not block the UI
            // thread.
            activity.backgroundExecutor.execute(task);
        }
    }
}
