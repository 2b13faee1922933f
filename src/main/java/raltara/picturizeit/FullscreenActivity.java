/*
 * Drives the whole screen through shared fields: photo holds the picked picture and result the one
 * shown, and the edit, share and report actions all work on result and do nothing while it is
 * null. A pick goes through the permission launcher, then the content launcher, then showPhoto. A
 * style tap from StylePickerFragment calls startStyle, which runs ColorizeTask to post the photo
 * to the styling server and show the answer. The edit overlay writes its strokes back as a new
 * result.
 */
package raltara.picturizeit;

import android.Manifest;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import com.telriro.premium.base.startLikePro.StartLikeProActivity;
import com.telriro.premiumhelper.PremiumHelper;

import app.contentreport.ContentReporter;
import app.ui.ClickDispatcher;
import app.ui.DialogActionListener;
import app.ui.DialogClickDispatcher;
import app.ui.DrawingView;
import app.ui.LayoutBackgroundListener;
import app.ui.LetterboxImageView;
import app.ui.PremiumPromptListener;
import app.ui.ReportDismissListener;
import app.ui.ReportSubmitListener;
import app.ui.RetryClickListener;
import app.ui.ViewToggleCancelListener;
import timber.log.Timber;
import utils.ScreenUtils;

/**
 * The main screen: the split intro, picking a photo, the style picker, the styled result and its
 * edit, share, report and premium actions.
 */
public class FullscreenActivity extends AppCompatActivity {

    /** Preference key of the styling server's address; the default is a string resource. */
    public static final String SERVER_URL_KEY = "styling-server-url";

    /**
     * Built once in onCreate and used both for sending reports and for the online check.
     */
    public ContentReporter reportSender;
    public Executor backgroundExecutor = Executors.newSingleThreadExecutor();
    public View canvasLayout;
    public View progressLayout;
    public View busyPanel;
    public View previewFrame;
    public View captureView;
    public View rootView;
    public ImageView overlayImage;
    public int overlayHeight;
    public ClipDrawable leftClip;
    public ClipDrawable rightClip;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * The most recently started styling task; each startStyle call replaces the reference.
     */
    public ColorizeTask pictureTask;

    /** The picked photo, and the styled (or edited) result once there is one. */
    public Bitmap photo;
    /**
     * Set only through showResult, so it always matches what canvasLayout shows.
     */
    public Bitmap result;
    /**
     * The editor built by the latest startEdit; a later startEdit builds a new one.
     */
    public DrawingView drawingView;

    private ActivityResultLauncher<String> pickPhoto;
    private ActivityResultLauncher<String> requestPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        rootView = findViewById(R.id.root_view);
        captureView = findViewById(R.id.capture_view);
        previewFrame = findViewById(R.id.preview_frame);
        overlayImage = findViewById(R.id.overlay_image);
        canvasLayout = findViewById(R.id.canvas_layout);
        progressLayout = findViewById(R.id.progress_layout);
        busyPanel = findViewById(R.id.busy_panel);
        reportSender = new ContentReporter(this);

        layoutListener = new LayoutBackgroundListener(this);
        overlayImage.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // Both launchers are registered in onCreate because the Activity Result API requires
        // registration before the activity is started.
        pickPhoto = registerForActivityResult(new ActivityResultContracts.GetContent(), this::showPhoto);
        // The permission result arrives here. A denial that can still be asked again does nothing,
        // and the user has to tap the pick icon again.
        requestPermission = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
            if (granted) {
                pickPhoto.launch("image/*");
            } else if (!shouldShowRequestPermissionRationale(photoPermission())) {
                // Denied for good: only the app settings can grant it now
                new AlertDialog.Builder(this)
                        .setMessage(R.string.permission_denied)
                        .setPositiveButton(R.string.open_settings, new DialogActionListener(this, 1))
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        });

        findViewById(R.id.icon_pick).setOnClickListener(v -> {
            // With the permission already held the picker opens at once; otherwise the request
            // launcher asks first and its callback opens the picker.
            if (ContextCompat.checkSelfPermission(this, photoPermission()) == PackageManager.PERMISSION_GRANTED) {
                pickPhoto.launch("image/*");
            } else {
                requestPermission.launch(photoPermission());
            }
        });
        findViewById(R.id.icon_data).setOnClickListener(v -> startActivity(new Intent(this, DataActivity.class)));
        findViewById(R.id.icon_premium).setOnClickListener(v -> showPremiumPrompt());
        findViewById(R.id.icon_edit).setOnClickListener(v -> startEdit());
        findViewById(R.id.icon_share).setOnClickListener(v -> shareResult());
        findViewById(R.id.icon_report).setOnClickListener(v -> showReportDialog());

        // commitNow attaches the style picker synchronously, so it is in place before onCreate
        // returns; showPhoto later makes its container visible.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.style_container, new StylePickerFragment())
                .commitNow();
        // The result is ignored here: when offline, the user only sees the dialog.
        checkConnection();
        // The onboarding offer comes first until it has been closed once
        if (savedInstanceState == null && !PremiumHelper.getInstance().getPreferences().getSharedPreferences()
                .getBoolean("is_onboarding_complete", false)) {
            // A saved state means the activity is being recreated, so the onboarding offer opens
            // only on a fresh start while the flag is unset.
            startActivity(new Intent(this, StartLikeProActivity.class));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs whenever the window gets focus back, such as after a dialog or another activity
        // closes, so fullscreen is set again each time.
        if (hasFocus) {
            setImmersiveMode();
        }
    }

    public void setImmersiveMode() {
        ScreenUtils.setFullscreen(this, true);
    }

    /**
     * Shows the connection dialog while offline; its Retry checks again.
     */
    public boolean checkConnection() {
        if (reportSender.isOnline()) {
            return true;
        }
        // Every offline call stacks a further dialog; startStyle stops on the false return, so no
        // styling request is made offline.
        new AlertDialog.Builder(this)
                .setMessage(R.string.no_connection)
                .setPositiveButton(R.string.retry, new DialogClickDispatcher(this, 0))
                .show();
        return false;
    }

    public static String photoPermission() {
        // On API 33 and later, photo access uses READ_MEDIA_IMAGES, as READ_EXTERNAL_STORAGE no
        // longer grants access to images there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public void showPhoto(Uri uri) {
        // A null uri comes from the picker being closed without a choice.
        if (uri == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // A file that cannot be decoded leaves the previous photo and result as they were.
            if (bitmap == null) {
                return;
            }
            // photo and result start as the same bitmap. Styling always reads photo, so styles
            // never stack, while edits change only result.
            photo = bitmap;
            showResult(bitmap);
            findViewById(R.id.style_container).setVisibility(View.VISIBLE);
        } catch (IOException e) {
            Timber.w(e, "Could not read the picked photo");
        }
    }

    public void showResult(Bitmap bitmap) {
        result = bitmap;
        ((ImageView) canvasLayout).setImageBitmap(bitmap);
        canvasLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the style picker: styles the current photo with the tapped style.
     */
    public void startStyle(int styleId) {
        // Needs a picked photo and a connection; when offline, checkConnection also shows its
        // dialog.
        if (photo == null || !checkConnection()) {
            return;
        }
        pictureTask = new ColorizeTask(styleId, this);
        // On the thread pool executor tasks run in parallel, so two quick style taps both reach
        // the server, and whichever answer arrives last is shown.
        pictureTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public String serverUrl() {
        // Read on each request, so a changed address applies to the next styling call; without the
        // key, the string resource is used.
        return getSharedPreferences("preferences", Context.MODE_PRIVATE)
                .getString(SERVER_URL_KEY, getString(R.string.styling_server_url));
    }

    public static void setIconsClickable(FullscreenActivity activity, boolean clickable) {
        ViewGroup bar = activity.findViewById(R.id.icon_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).setClickable(clickable);
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Null and already recycled bitmaps are skipped, so a second call on the same bitmap does
        // nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void setDialogBusy(Dialog dialog, boolean busy) {
        // While busy, the submit button is disabled and the progress is shown, so repeated taps do
        // not resubmit during a send.
        dialog.findViewById(R.id.report_submit).setEnabled(!busy);
        dialog.findViewById(R.id.report_progress).setVisibility(busy ? View.VISIBLE : View.GONE);
    }

    public static void showDialogError(Dialog dialog, ContentReporter.ReportErrorKind kind) {
        int message;
        // NETWORK and RATE_LIMITED have their own messages; every other kind shares the
        // unexpected-error text.
        switch (kind) {
            case NETWORK:
                message = R.string.report_error_network;
                break;
            case RATE_LIMITED:
                message = R.string.report_error_rate_limited;
                break;
            default:
                message = R.string.report_error_unexpected;
                break;
        }
        TextView status = dialog.findViewById(R.id.report_status);
        status.setText(message);
        status.setVisibility(View.VISIBLE);
        // Clearing busy re-enables submit, so the user can try again after reading the error.
        setDialogBusy(dialog, false);
    }

    public void showPremiumPrompt() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_premium);
        // PremiumPromptListener also receives the dialog; the close button goes through
        // ClickDispatcher with code 0.
        dialog.findViewById(R.id.premium_button).setOnClickListener(new PremiumPromptListener(this, false, dialog));
        dialog.findViewById(R.id.premium_close).setOnClickListener(new ClickDispatcher(0, this, dialog));
        dialog.show();
    }

    public void showReportDialog() {
        if (result == null) {
            return;
        }
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_report);
        // The report works on a copy of result, so later styling or edits on the screen do not
        // change what is sent; the dismiss listener receives the same array.
        Bitmap[] bitmaps = {result.copy(Bitmap.Config.ARGB_8888, false)};
        // One-slot arrays are handed to both the submit and dismiss listeners, so a file or bitmap
        // that one of them stores there is seen by the other.
        File[] files = new File[1];
        TextView submit = dialog.findViewById(R.id.report_submit);
        submit.setOnClickListener(new ReportSubmitListener(this, submit, dialog,
                dialog.findViewById(R.id.report_status), (RadioGroup) dialog.findViewById(R.id.report_reasons),
                (EditText) dialog.findViewById(R.id.report_comment), files, bitmaps, new HashMap()));
        dialog.setOnDismissListener(new ReportDismissListener(this, bitmaps, files));
        dialog.show();
    }

    /**
     * Shares the result; the chooser sends the picked app to SocialNetworkReceiver.
     */
    public void shareResult() {
        if (result == null) {
            return;
        }
        // Always the same path in the cache, so each share overwrites the previous picture.
        File dir = new File(getCacheDir(), "shared");
        File file = new File(dir, "picture.jpg");
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                result.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
        } catch (IOException e) {
            Timber.w(e, "Could not write the shared picture");
            return;
        }
        // The authority, the package name plus ".files", has to match a FileProvider declared in
        // the manifest, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".files", file);
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Mutable so the system can fill in which app was chosen before sending the broadcast.
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for every share.
        PendingIntent chosen = PendingIntent.getBroadcast(this, 0, new Intent(this, SocialNetworkReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        startActivity(Intent.createChooser(send, getString(R.string.share_title), chosen.getIntentSender()));
    }

    /**
     * Opens the stroke editor over the current result.
     */
    public void startEdit() {
        if (result == null) {
            return;
        }
        int width = captureView.getWidth();
        int height = captureView.getHeight();
        // Fits result inside the capture view while keeping its aspect ratio: a 2000 by 1000
        // result in a 1080 by 1920 view gives fit = min(0.54, 1.92) = 0.54.
        float fit = Math.min((float) width / result.getWidth(), (float) height / result.getHeight());
        // Continuing that example, the crop is 1080 by 540. The max with 1 keeps both sides at
        // least one pixel when the view has not been laid out and fit is 0.
        int cropWidth = Math.max(1, Math.round(result.getWidth() * fit));
        int cropHeight = Math.max(1, Math.round(result.getHeight() * fit));
        Rect src = new Rect(0, 0, result.getWidth(), result.getHeight());
        // Centred in the view: the example gives left 0 and top (1920 - 540) / 2 = 690, so dst is
        // (0, 690, 1080, 1230).
        Rect dst = new Rect((width - cropWidth) / 2, (height - cropHeight) / 2,
                (width - cropWidth) / 2 + cropWidth, (height - cropHeight) / 2 + cropHeight);
        // Black paint for the bars around the fitted picture, shared by the overlay and the
        // drawing view.
        Paint barPaint = new Paint();
        barPaint.setColor(Color.BLACK);

        // The overlay and the drawing view get the same bitmap, view size, crop size and rects,
        // both at scale 1, so they start out aligned.
        LetterboxImageView overlay = new LetterboxImageView(this);
        overlay.bitmap = result;
        overlay.bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        overlay.barPaint = barPaint;
        overlay.viewWidth = width;
        overlay.viewHeight = height;
        overlay.contentWidth = cropWidth;
        overlay.contentHeight = cropHeight;
        overlay.scale = 1f;
        overlay.srcRect = src;
        overlay.dstRect = dst;

        LinearLayout toolbar = findViewById(R.id.edit_toolbar);
        DrawingView view = new DrawingView(this);
        view.viewWidth = width;
        view.viewHeight = height;
        view.cropWidth = cropWidth;
        view.cropHeight = cropHeight;
        // Fresh lists on every editor, so strokes from an earlier edit never carry over.
        view.paths = new ArrayList();
        view.modes = new ArrayList();
        view.widths = new ArrayList();
        view.undonePaths = new ArrayList();
        view.undoneModes = new ArrayList();
        view.undoneWidths = new ArrayList();
        view.currentPath = new Path();
        view.drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        view.drawPaint.setColor(Color.RED);
        view.drawPaint.setStyle(Paint.Style.STROKE);
        view.drawPaint.setStrokeJoin(Paint.Join.ROUND);
        view.drawPaint.setStrokeCap(Paint.Cap.ROUND);
        // 25 is sizes[1], matching the size index that starts at 1 below.
        view.drawPaint.setStrokeWidth(25);
        view.borderPaint = barPaint;
        // In Porter-Duff terms, DST_OVER draws under what is already there and SRC_OVER draws on
        // top; the erase button switches the paint to DST_OVER.
        view.bitmapXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
        view.setPaintColor(PorterDuff.Mode.SRC_OVER);
        view.overlayBitmap = result;
        view.srcRect = src;
        view.dstRect = dst;
        view.scale = 1f;
        view.baseScale = 1f;
        view.scaleDetector = new ScaleGestureDetector(this, view.new ScaleListener());
        view.bufferCanvas = new android.graphics.Canvas();
        view.overlay = overlay;
        // Starts true, the same as after the draw or erase button; only the pan button sets it
        // false.
        view.panMode = true;
        view.toolbar = toolbar;
        view.undoButton = findViewById(R.id.edit_undo);
        view.redoButton = findViewById(R.id.edit_redo);
        drawingView = view;

        FrameLayout editLayout = findViewById(R.id.edit_layout);
        // Clears any editor left from an earlier edit. The overlay is added first, so the drawing
        // view lies on top and gets the touches.
        editLayout.removeAllViews();
        editLayout.addView(overlay, new FrameLayout.LayoutParams(width, height));
        editLayout.addView(view, new FrameLayout.LayoutParams(width, height));
        editLayout.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);

        int[] sizes = {10, 25, 50};
        // A one-element array, so the click lambda can update the index; it starts at 1, which is
        // width 25.
        int[] size = {1};
        findViewById(R.id.edit_draw).setOnClickListener(v -> {
            view.setPaintColor(PorterDuff.Mode.SRC_OVER);
            view.panMode = true;
        });
        findViewById(R.id.edit_erase).setOnClickListener(v -> {
            view.setPaintColor(PorterDuff.Mode.DST_OVER);
            view.panMode = true;
        });
        findViewById(R.id.edit_size).setOnClickListener(v -> {
            // Cycles through the sizes: starting from index 1, taps give 50, then 10, then 25
            // again.
            size[0] = (size[0] + 1) % sizes.length;
            view.setPaintSize(sizes[size[0]]);
        });
        findViewById(R.id.edit_pan).setOnClickListener(v -> view.panMode = false);
        view.undoButton.setOnClickListener(v -> view.undo());
        view.redoButton.setOnClickListener(v -> view.redo());
        findViewById(R.id.edit_done).setOnClickListener(v -> {
            // Captured at 1x whatever the zoom; copied, as the view recycles it on its next reset
            view.resetZoom = true;
            showResult(view.getBitmap().copy(Bitmap.Config.ARGB_8888, false));
            editLayout.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            // Removing both views leaves nothing behind until the next startEdit builds a fresh
            // editor.
            editLayout.removeAllViews();
        });
    }

    /**
     * Sends the photo and the style number to the styling server and shows the styled picture.
     */
    public static class ColorizeTask extends AsyncTask<Void, Void, Bitmap> {
        /**
         * Held for the task's whole run, as both the background step and the UI steps read the
         * activity's views and photo.
         */
        public final FullscreenActivity activity;
        public final int styleId;

        public ColorizeTask(int styleId, FullscreenActivity activity) {
            this.styleId = styleId;
            this.activity = activity;
        }

        // The inverse of what DialogActionListener and ViewToggleCancelListener restore: the icons
        // without a picture, else the panels (the busy panel covers the icons too).
        @Override
        protected void onPreExecute() {
            if (activity.canvasLayout.getVisibility() != View.VISIBLE) {
                setIconsClickable(activity, false);
            } else {
                activity.progressLayout.setVisibility(View.VISIBLE);
                activity.busyPanel.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // The photo goes out as PNG, which is lossless, so the quality argument 100 has no
                // effect.
                activity.photo.compress(Bitmap.CompressFormat.PNG, 100, body);
                HttpURLConnection connection = (HttpURLConnection) new URL(
                        activity.serverUrl() + "/style?style=" + styleId).openConnection();
                // 15 seconds to connect and 60 seconds between reads; a timeout is an IOException
                // and ends in the failure path.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(60000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "image/png");
                try (OutputStream out = connection.getOutputStream()) {
                    body.writeTo(out);
                }
                // Any status other than 200 returns null, which onPostExecute treats the same as a
                // network failure.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Timber.w("Styling server answered %d", connection.getResponseCode());
                    return null;
                }
                try (InputStream in = connection.getInputStream()) {
                    // decodeStream returns null for a body that is not an image, which also ends
                    // in the failure dialog.
                    return BitmapFactory.decodeStream(in);
                }
            } catch (IOException e) {
                Timber.w(e, "Styling request failed");
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap styled) {
            // Success undoes onPreExecute in both of its cases: the panels are hidden and the
            // icons are clickable again.
            if (styled != null) {
                activity.showResult(styled);
                activity.progressLayout.setVisibility(View.INVISIBLE);
                activity.busyPanel.setVisibility(View.INVISIBLE);
                setIconsClickable(activity, true);
                return;
            }
            // On failure the busy state set by onPreExecute is left as it is. Retry receives this
            // task, Cancel goes to DialogActionListener with code 0, and dismissing the dialog
            // goes to ViewToggleCancelListener.
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.styling_failed)
                    .setPositiveButton(R.string.retry, new RetryClickListener(this))
                    .setNegativeButton(R.string.cancel, new DialogActionListener(this, 0))
                    .setOnCancelListener(new ViewToggleCancelListener(this))
                    .show();
        }
    }

    /**
     * The report dialog together with the screen that shows it.
     */
    public static final class ActivityDialogHolder {
        public final FullscreenActivity activity;
        public final Dialog dialog;

        public ActivityDialogHolder(FullscreenActivity activity, Dialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }
    }
}
