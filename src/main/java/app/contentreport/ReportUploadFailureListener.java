/*
 * Handles a failed upload of the report image, or a failure in the step chained after it: it logs
 * the codes from describeException and shows the error kind from classifyError through the result
 * handler.
 */
package app.contentreport;

import timber.log.Timber;
import com.google.android.gms.tasks.OnFailureListener;

public final class ReportUploadFailureListener implements OnFailureListener {
    public final ContentReporter reporter;
    public final ReportResultHandler resultHandler;

    public ReportUploadFailureListener(ContentReporter reporter, ReportResultHandler resultHandler) {
        this.reporter = reporter;
        this.resultHandler = resultHandler;
    }

    @Override
    public void onFailure(Exception e) {
        Timber.w("Content report upload failed: %s", ContentReporter.describeException(e));
        resultHandler.showResult(reporter.classifyError(e));
    }
}
