/*
 * Receives the location from the upload chain and starts the database write. The reporter and
 * result handler passed in are only handed on to the save listeners, which decide how the report
 * ends.
 */
package app.contentreport;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

/**
 * Once the image is stored, writes the report record (its label, the stored image's location and
 * the time) to the database; the save listeners end the report.
 */
public final class ReportUploadSuccessListener implements OnSuccessListener<Uri> {
    public final ContentReporter reporter;
    public final ContentReporter.ReportRequest request;
    public final ReportResultHandler resultHandler;

    public ReportUploadSuccessListener(ContentReporter reporter, ContentReporter.ReportRequest request,
            ReportResultHandler resultHandler) {
        this.reporter = reporter;
        this.request = request;
        this.resultHandler = resultHandler;
    }

    @Override
    public void onSuccess(Uri imageLocation) {
        Map<String, Object> record = new HashMap<>();
        record.put("label", request.label);
        record.put("image", imageLocation.toString());
        // Milliseconds since the epoch on this device's clock, taken when the upload finished
        // rather than when the report began.
        record.put("time", System.currentTimeMillis());
        // add() creates a document with a generated id, so two submissions of the same report give
        // two records.
        FirebaseFirestore.getInstance().collection("reports").add(record)
                .addOnSuccessListener(new ReportSaveSuccessListener(resultHandler))
                .addOnFailureListener(new ReportSaveFailureListener(reporter, resultHandler));
    }
}
