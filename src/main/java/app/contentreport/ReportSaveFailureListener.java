/*
 * Handles a failed Firestore write of a report: it logs the codes from describeException and
 * passes the kind chosen by classifyError to the result handler, which clears the uploading flag.
 */
package app.contentreport;

import timber.log.Timber;
import com.google.android.gms.tasks.OnFailureListener;

public final class ReportSaveFailureListener implements OnFailureListener {
    public final ContentReporter reporter;
    public final ReportResultHandler resultHandler;

    public ReportSaveFailureListener(ContentReporter reporter, ReportResultHandler resultHandler) {
        this.reporter = reporter;
        this.resultHandler = resultHandler;
    }

    @Override
    public void onFailure(Exception e) {
        Timber.w("Content report Firestore write failed: %s", ContentReporter.describeException(e));
        resultHandler.showResult(reporter.classifyError(e));
    }
}
