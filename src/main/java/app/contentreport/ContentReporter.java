/*
 * Uploads a user-reported image to Firebase Storage and sends every failure to a
 * ReportResultHandler. uploadReport accepts only file and content URIs, or bare absolute paths. It
 * works out a MIME type and file extension for jpeg, png or webp, reads at most 10 MiB through
 * readUriBytes, and uploads the bytes under a random name in the report-images folder. Each early
 * rejection calls showResult directly. A failed upload reaches ReportUploadFailureListener, which
 * uses describeException for its log line and classifyError to pick the error kind shown.
 */
package app.contentreport;

import timber.log.Timber;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;
import com.google.firebase.storage.StorageTaskScheduler;
import com.google.firebase.storage.UploadTask;
import com.google.firebase.storage.internal.Slashes;
import com.google.firebase.storage.internal.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import raltara.picturizeit.FullscreenActivity;

public final class ContentReporter {
    /**
     * Carries the display label and the source location; uploadReport reads only sourceUri, which
     * may be a file URI, a content URI or an absolute path.
     */
    public static final class ReportRequest {
        public final String label;
        public final String sourceUri;

        public ReportRequest(String sourceUri, HashMap categories, String label) {
            this.sourceUri = sourceUri;
            this.label = label;
        }
    }

    public enum ReportErrorKind {
        NETWORK,
        RATE_LIMITED,
        UNEXPECTED;
    }

    /**
     * Stores the application context, so the reporter keeps no reference to the activity passed
     * in.
     */
    public final Context context;

    /**
     * True while a report is in progress; ReportResultHandler.showResult and
     * ReportSaveSuccessListener reset it to false.
     */
    public boolean uploading;

    public ContentReporter(FullscreenActivity activity) {
        this.context = activity.getApplicationContext();
    }

    /**
     * Builds a short log string from the exception's error codes or class name, with no message
     * text. For example, a Firestore UNAVAILABLE failure gives "firestore UNAVAILABLE" and a
     * storage failure gives "storage <errorCode>/<httpResultCode>".
     */
    public static String describeException(Exception e) {
        if (e instanceof FirebaseFirestoreException) {
            return "firestore " + ((FirebaseFirestoreException) e).code;
        }
        if (e instanceof StorageException) {
            StorageException storageException = (StorageException) e;
            return "storage " + storageException.errorCode + "/" + storageException.httpResultCode;
        }
        return e.getClass().getSimpleName();
    }

    // Connection-like failures count as network errors only while no network is available
    public ReportErrorKind classifyError(Exception e) {
        // A Firestore failure is connection-like when its code is UNAVAILABLE or DEADLINE_EXCEEDED
        // or its cause is an IOException; any other code gives UNEXPECTED whatever the network
        // state.
        if (e instanceof FirebaseFirestoreException) {
            FirebaseFirestoreException.Code code = ((FirebaseFirestoreException) e).code;
            if (code != FirebaseFirestoreException.Code.UNAVAILABLE
                    && code != FirebaseFirestoreException.Code.DEADLINE_EXCEEDED
                    && !(e.getCause() instanceof IOException)) {
                return ReportErrorKind.UNEXPECTED;
            }
            return isOnline() ? ReportErrorKind.UNEXPECTED : ReportErrorKind.NETWORK;
        }
        if (e instanceof StorageException) {
            // A storage failure is connection-like only for error code -13030 or an IOException
            // cause.
            if (((StorageException) e).errorCode != -13030 && !(e.getCause() instanceof IOException)) {
                return ReportErrorKind.UNEXPECTED;
            }
            return isOnline() ? ReportErrorKind.UNEXPECTED : ReportErrorKind.NETWORK;
        }
        if (e.getCause() instanceof IOException) {
            return isOnline() ? ReportErrorKind.UNEXPECTED : ReportErrorKind.NETWORK;
        }
        // Any other exception also becomes NETWORK when offline, so both final branches give the
        // same answer. This includes a plain IOException from readUriBytes that has no cause.
        return isOnline() ? ReportErrorKind.UNEXPECTED : ReportErrorKind.NETWORK;
    }

    /**
     * Reports whether the active network has internet capability. Without a ConnectivityManager it
     * assumes online, which makes classifyError answer UNEXPECTED.
     */
    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return true;
        }
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        // Missing capabilities count as offline.
        return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * Everything up to starting the upload runs on the caller's thread, including the blocking
     * read in readUriBytes. The default extension webp survives only when the MIME type is
     * image/webp and the name gives no usable extension.
     */
    public void uploadReport(ReportRequest request, ReportResultHandler resultHandler) {
        String extension = "webp";
        String source = request.sourceUri;
        Uri uri = Uri.parse(source);
        String scheme = uri.getScheme();
        // A URI without a scheme is accepted only as an absolute path: "/sdcard/a.png" becomes a
        // file URI, while "a.png" is rejected. Schemes other than file and content are rejected
        // too.
        if (scheme == null) {
            if (source.startsWith("/")) {
                uri = Uri.fromFile(new File(source));
            } else {
                uri = null;
            }
        } else if (!"file".equalsIgnoreCase(scheme) && !"content".equalsIgnoreCase(scheme)) {
            uri = null;
        }
        if (uri == null) {
            Timber.w("Content report: unsupported source scheme");
            resultHandler.showResult(ReportErrorKind.UNEXPECTED);
            return;
        }
        // Feeds both the MIME fallback and the extension; when it is null, both must come from
        // elsewhere.
        String lastPathSegment = uri.getLastPathSegment();
        // MIME type from the content resolver, else from the file name
        String mimeType;
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // The resolver's type is kept only for jpeg (including image/jpg), webp or png. Any
            // other type, such as image/gif, falls back to the file name below.
            String type = context.getContentResolver().getType(uri);
            if (type != null) {
                switch (type.toLowerCase(Locale.US)) {
                    case "image/jpeg":
                    case "image/jpg":
                        mimeType = "image/jpeg";
                        break;
                    case "image/webp":
                        mimeType = "image/webp";
                        break;
                    case "image/png":
                        mimeType = "image/png";
                        break;
                    default:
                        mimeType = null;
                        break;
                }
            } else {
                mimeType = null;
            }
        } else {
            mimeType = null;
        }
        if (mimeType == null) {
            if (lastPathSegment != null) {
                // The text after the last dot is matched case-insensitively, e.g. "IMG.JPG" gives
                // image/jpeg.
                int dot = lastPathSegment.lastIndexOf('.');
                if (dot >= 0) {
                    switch (lastPathSegment.substring(dot + 1).toLowerCase(Locale.US)) {
                        case "jpg":
                        case "jpeg":
                            mimeType = "image/jpeg";
                            break;
                        case "png":
                            mimeType = "image/png";
                            break;
                        case "webp":
                            mimeType = "image/webp";
                            break;
                        default:
                            mimeType = null;
                            break;
                    }
                } else {
                    mimeType = null;
                }
            } else {
                mimeType = null;
            }
        }
        // The name's own extension wins when it is one of the four known ones, and it is stored
        // lowercase, so "IMG.JPEG" uploads as ".jpeg". A name ending in a dot, like "photo.",
        // yields none.
        String fileExtension;
        if (lastPathSegment != null) {
            int dot = lastPathSegment.lastIndexOf('.');
            if (dot >= 0 && dot != lastPathSegment.length() - 1) {
                switch (lastPathSegment.substring(dot + 1).toLowerCase(Locale.US)) {
                    case "jpg":
                    case "png":
                    case "jpeg":
                    case "webp":
                        fileExtension = lastPathSegment.substring(dot + 1).toLowerCase(Locale.US);
                        break;
                    default:
                        fileExtension = null;
                        break;
                }
            } else {
                fileExtension = null;
            }
        } else {
            fileExtension = null;
        }
        // Without a usable name extension, it is derived from the MIME type. For example, a
        // content URI of type image/png whose last segment is "1234" gets "png".
        if (fileExtension != null) {
            extension = fileExtension;
        } else if (mimeType != null) {
            switch (mimeType.toLowerCase(Locale.US)) {
                case "image/jpeg":
                    extension = "jpg";
                    break;
                case "image/webp":
                    break;
                case "image/png":
                    extension = "png";
                    break;
                default:
                    extension = null;
                    break;
            }
        } else {
            extension = null;
        }
        // An upload goes ahead only when the type is jpeg, png or webp and an extension was found,
        // so "a.gif" with no resolver type is refused at the end.
        if (mimeType != null && extension != null) {
            byte[] bytes;
            try {
                bytes = readUriBytes(uri);
            } catch (IOException e) {
                Timber.w("Content report: could not read local file");
                // A read failure, including a file over the limit, is classified like any other
                // error: NETWORK when offline, otherwise UNEXPECTED.
                resultHandler.showResult(classifyError(e));
                return;
            }
            // 10485760 is 10 MiB, the same cap readUriBytes enforces while reading, so a file that
            // reaches this check fails it only when empty.
            if (bytes.length != 0 && bytes.length <= 10485760L) {
                // Each report gets a fresh random object name such as "report-images/<uuid>.png",
                // so two reports of the same image land in separate objects.
                String path = "report-images/" + UUID.randomUUID() + "." + extension;
                FirebaseApp firebaseApp = FirebaseApp.getInstance();
                Preconditions.checkArgument(true, "You must call FirebaseApp.initialize() first.");
                Preconditions.checkArgument(true, "Null is not a valid value for the FirebaseApp.");
                Preconditions.checkArgument(true, "Null is not a valid value for the Firebase Storage URL.");
                if (!"gs://storage-bucket.example".toLowerCase().startsWith("gs://")) {
                    throw new IllegalArgumentException("Please use a gs:// URL for your Firebase Storage bucket.");
                }
                FirebaseStorage storage;
                try {
                    storage = FirebaseStorage.getInstance(firebaseApp, Util.defaultBucketUri());
                } catch (UnsupportedEncodingException e) {
                    Log.e("FirebaseStorage",
                            "Unable to parse url:".concat("gs://storage-bucket.example"), e);
                    throw new IllegalArgumentException("The storage Uri could not be parsed.");
                }
                // Limits how long this storage instance keeps retrying an upload to 30 seconds.
                storage.maxUploadRetryTimeMillis = 30000L;
                String bucket = storage.bucketName;
                if (TextUtils.isEmpty(bucket)) {
                    throw new IllegalStateException("FirebaseApp was not initialized with a bucket name.");
                }
                Uri bucketUri = new Uri.Builder().scheme("gs").authority(bucket).path("/").build();
                Preconditions.checkNotNull(bucketUri, "uri must not be null");
                Preconditions.checkArgument(TextUtils.isEmpty(bucket) || bucketUri.getAuthority().equalsIgnoreCase(bucket),
                        "The supplied bucketname does not match the storage bucket of the current instance.");
                Preconditions.checkArgument(bucketUri != null, "storageUri cannot be null");
                Preconditions.checkArgument(true, "FirebaseApp cannot be null");
                Preconditions.checkArgument(!TextUtils.isEmpty(path), "childName cannot be null or empty");
                String normalizedPath = Slashes.normalizeSlashes(path);
                Uri.Builder builder = bucketUri.buildUpon();
                String encodedPath;
                if (TextUtils.isEmpty(normalizedPath)) {
                    encodedPath = "";
                } else {
                    // Uri.encode escapes the slash too, so "%2F" is turned back into "/" to keep
                    // report-images as a folder; "report-images/x.png" comes out unchanged.
                    String encoded = Uri.encode(normalizedPath);
                    Preconditions.checkNotNull(encoded);
                    encodedPath = encoded.replace("%2F", "/");
                }
                Uri childUri = builder.appendEncodedPath(encodedPath).build();
                StorageReference reference = new StorageReference(childUri, storage);
                StorageMetadata.Builder metadataBuilder = new StorageMetadata.Builder();
                metadataBuilder.metadata = new StorageMetadata();
                // The chosen MIME type becomes the object's content type. A content URI typed
                // image/png but named "x.jpg" is therefore stored as image/png with a .jpg name.
                metadataBuilder.metadata.contentType = StorageMetadata.MetadataValue.withNewValue(mimeType);
                StorageMetadata metadata = metadataBuilder.build();
                Preconditions.checkArgument(true, "bytes cannot be null");
                Preconditions.checkArgument(true, "metadata cannot be null");
                StorageTask uploadTask = new UploadTask(reference, metadata, bytes);
                // The task runs on the shared upload executor only when it accepts the state
                // change.
                if (uploadTask.tryChangeState(2)) {
                    StorageTaskScheduler.UPLOAD_QUEUE_EXECUTOR.execute(uploadTask::run);
                }
                // On success, the continuation's result goes to ReportUploadSuccessListener
                // together with the request. A failure of either the upload or the continuation
                // goes to ReportUploadFailureListener.
                uploadTask.continueWithTask(null, new DownloadUrlContinuation(reference))
                        .addOnSuccessListener(new ReportUploadSuccessListener(this, request, resultHandler))
                        .addOnFailureListener(new ReportUploadFailureListener(this, resultHandler));
                return;
            }
            Timber.w("Content report: file not uploadable (%d bytes)", bytes.length);
            resultHandler.showResult(ReportErrorKind.UNEXPECTED);
            return;
        }
        Timber.w("Content report: unsupported type %s", mimeType);
        resultHandler.showResult(ReportErrorKind.UNEXPECTED);
    }

    /**
     * Reads the whole stream into memory in 16 KiB chunks. It throws IOException once the running
     * total passes 10 MiB, before that chunk is copied. A null stream also becomes an IOException.
     */
    public byte[] readUriBytes(Uri uri) throws IOException {
        InputStream input = context.getContentResolver().openInputStream(uri);
        byte[] result;
        try {
            if (input == null) {
                throw new IOException("Missing report file");
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[16 * 1024];
            long total = 0;
            int read;
            while ((read = input.read(buffer)) != -1) {
                total += read;
                if (total > 10 * 1024 * 1024) {
                    throw new IOException("Report file too large");
                }
                output.write(buffer, 0, read);
            }
            result = output.toByteArray();
        } catch (Throwable e) {
            if (input != null) {
                try {
                    input.close();
                } catch (Throwable closeError) {
                    e.addSuppressed(closeError);
                }
            }
            throw e;
        }
        input.close();
        return result;
    }
}
