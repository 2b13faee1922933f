/*
 * Robolectric tests of the content report flow from the main screen. Each test starts online with
 * a main activity showing a blue photo and opens the report dialog from its icon. Submission is
 * driven either by the submit button or directly by ContentReporter.uploadReport with a
 * ReportResultHandler. Results are read from the dialog's status text and from the stored image
 * and report record under the app's files folder. ContentReporter.classifyError is also checked,
 * and its answer depends on the online flag set through TestApp.
 */
package app.contentreport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.storage.StorageException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;

import app.ui.ReportSubmitListener;
import raltara.picturizeit.FullscreenActivity;
import raltara.picturizeit.R;
import raltara.picturizeit.TestApp;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentReportTest {

    private FullscreenActivity activity;

    @Before
    public void showResult() throws IOException {
        // Reset to online each time because some tests switch it off, and classifyError reads it.
        TestApp.setOnline(true);
        activity = TestApp.mainWithPhoto(Color.BLUE);
    }

    private Dialog openReport() {
        activity.findViewById(R.id.icon_report).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Null means the dialog has shown no outcome yet; only a visible status counts.
     */
    private static String status(Dialog dialog) {
        TextView status = dialog.findViewById(R.id.report_status);
        return status.getVisibility() == View.VISIBLE ? status.getText().toString() : null;
    }

    /** Waits until the report ends: the dialog closes, or shows a status. */
    private static void awaitReport(Dialog dialog) throws InterruptedException {
        // Polls at most 400 times, about four seconds of sleeping, and stops as soon as the dialog
        // closes or a status appears; idling the main looper lets posted callbacks run.
        for (int i = 0; i < 400 && dialog.isShowing() && status(dialog) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more pause and idle lets work posted right after the state change, such as the
        // dismiss listener and the sent message, run before the assertions.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File[] stored(String folder) {
        File[] files = new File(activity.getFilesDir(), folder).listFiles();
        // listFiles gives null for a missing folder; an empty array lets callers assert a length
        // of 0.
        return files == null ? new File[0] : files;
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void submittedReportStoresTheImageAndRecordThenCleansUp() throws Exception {
        Dialog dialog = openReport();
        ((RadioButton) dialog.findViewById(R.id.radio_sexual)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.report_comment)).setText("  not ok ");
        View submit = dialog.findViewById(R.id.report_submit);
        // Kept before clicking so the test can later inspect the copy and the file the listener
        // owned.
        ReportSubmitListener listener = (ReportSubmitListener) shadowOf(submit).getOnClickListener();
        submit.performClick();
        // The second tap lands while the first upload runs; the single image and single record
        // below show that it started nothing.
        submit.performClick();
        awaitReport(dialog);

        assertFalse(dialog.isShowing());
        assertTrue(showsText(activity.getWindow().getDecorView(), activity.getString(R.string.report_sent)));
        File[] images = stored("storage/storage-bucket.example/report-images");
        assertEquals(1, images.length);
        byte[] jpeg = Files.readAllBytes(images[0].toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the stored file holds JPEG data.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{jpeg[0], jpeg[1]});
        File[] records = stored("firestore/reports");
        assertEquals(1, records.length);
        JSONObject record = new JSONObject(new String(Files.readAllBytes(records[0].toPath())));
        assertEquals("sexual", record.getString("label"));
        assertEquals("gs://storage-bucket.example/report-images/" + images[0].getName(), record.getString("image"));
        assertTrue(record.getLong("time") > 0);
        assertFalse(activity.reportSender.uploading);
        // The dismiss listener recycles the copy and deletes the temporary JPEG
        assertTrue(listener.bitmaps[0].isRecycled());
        assertFalse(listener.files[0].exists());
    }

    @Test
    public void storageFailureWhileOfflineShowsTheNetworkMessage() throws Exception {
        // A plain file at the storage folder's path makes the image write fail; with the network
        // off, the failure counts as a network error.
        assertTrue(new File(activity.getFilesDir(), "storage").createNewFile());
        TestApp.setOnline(false);
        Dialog dialog = openReport();
        dialog.findViewById(R.id.report_submit).performClick();
        awaitReport(dialog);

        assertEquals(activity.getString(R.string.report_error_network), status(dialog));
        // Submit is enabled again so the report can be retried.
        assertTrue(dialog.findViewById(R.id.report_submit).isEnabled());
        // No record is written once the image step has failed.
        assertEquals(0, stored("firestore/reports").length);
    }

    @Test
    public void unsupportedSourceAndEmptyFileShowTheUnexpectedMessage() throws Exception {
        Dialog dialog = openReport();
        ContentReporter reporter = activity.reportSender;
        // Bound to the open dialog so uploadReport results show in its status without going
        // through the submit button.
        ReportResultHandler handler = new ReportResultHandler(reporter,
                new FullscreenActivity.ActivityDialogHolder(activity, dialog));
        String unexpected = activity.getString(R.string.report_error_unexpected);

        // A web URL as the image source is rejected as unexpected, and nothing is stored.
        reporter.uploadReport(new ContentReporter.ReportRequest("https://example.com/a.jpg", new HashMap(), "other"), handler);
        assertEquals(unexpected, status(dialog));

        // Hidden again so the next assertion sees the status set by the second call, not the
        // first.
        dialog.findViewById(R.id.report_status).setVisibility(View.GONE);
        File empty = new File(activity.getCacheDir(), "empty.jpg");
        assertTrue(empty.createNewFile());
        // A zero-byte local file takes the same unexpected path.
        reporter.uploadReport(new ContentReporter.ReportRequest(empty.getPath(), new HashMap(), "other"), handler);
        assertEquals(unexpected, status(dialog));
        assertEquals(0, stored("storage").length);
    }

    @Test
    public void classifyErrorCountsConnectionFailuresAsNetworkOnlyWhileOffline() {
        ContentReporter reporter = activity.reportSender;
        FirebaseFirestoreException unavailable = new FirebaseFirestoreException("x",
                FirebaseFirestoreException.Code.UNAVAILABLE, null);
        FirebaseFirestoreException unknown = new FirebaseFirestoreException("x",
                FirebaseFirestoreException.Code.UNKNOWN, null);
        FirebaseFirestoreException unknownIo = new FirebaseFirestoreException("x",
                FirebaseFirestoreException.Code.UNKNOWN, new IOException());
        StorageException retryLimit = new StorageException(-13030, null);
        StorageException notFound = new StorageException(-13010, null);
        StorageException storageIo = new StorageException(-13000, new IOException());
        Exception plain = new IllegalStateException();

        // While online, every error is unexpected, whatever its kind or cause.
        assertEquals(ContentReporter.ReportErrorKind.UNEXPECTED, reporter.classifyError(unavailable));
        assertEquals(ContentReporter.ReportErrorKind.UNEXPECTED, reporter.classifyError(retryLimit));
        assertEquals(ContentReporter.ReportErrorKind.UNEXPECTED, reporter.classifyError(plain));

        // Offline, these count as network: Firestore UNAVAILABLE, UNKNOWN with an IOException
        // cause, the retryLimit code, a storage error with an IOException cause and any plain
        // exception. UNKNOWN without a cause and the notFound code stay unexpected.
        TestApp.setOnline(false);
        assertEquals(ContentReporter.ReportErrorKind.NETWORK, reporter.classifyError(unavailable));
        assertEquals(ContentReporter.ReportErrorKind.UNEXPECTED, reporter.classifyError(unknown));
        assertEquals(ContentReporter.ReportErrorKind.NETWORK, reporter.classifyError(unknownIo));
        assertEquals(ContentReporter.ReportErrorKind.NETWORK, reporter.classifyError(retryLimit));
        assertEquals(ContentReporter.ReportErrorKind.UNEXPECTED, reporter.classifyError(notFound));
        assertEquals(ContentReporter.ReportErrorKind.NETWORK, reporter.classifyError(storageIo));
        assertEquals(ContentReporter.ReportErrorKind.NETWORK, reporter.classifyError(plain));
        // describeException prints a storage error as the word storage, its code and a second
        // number, here 0.
        assertEquals("storage -13030/0", ContentReporter.describeException(retryLimit));
        assertNotNull(ContentReporter.describeException(unknown));
    }
}
