/*
 * Runnable that performs one action chosen by kind, with first and second as its two arguments.
 * Kind 0, built by the activity constructor, recycles a report bitmap and deletes its temporary
 * file. Kinds 1 to 11 cast both objects and pass them to a method of the matching library class.
 * Any other kind gives a task to a tracker's holder after briefly taking that task's lock.
 */
package app.ui;

import timber.log.Timber;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.w1_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener;
import com.applovin.sdk.AppLovinAd;

import d2.A_2;

import io.appmetrica.analytics.impl.jg;
import io.appmetrica.analytics.impl.tg;

import j2.x_2;

import java.io.File;
import java.util.HashMap;

import raltara.picturizeit.FullscreenActivity;

import yads.cj3;
import yads.d02;
import yads.g9_2;
import yads.so;

import z2.p_2;

public final class TaskRunnable implements Runnable
{
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskRunnable(int kind, Object first, Object second)
    {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Shortcut for the kind-0 cleanup. It keeps only the bitmap and file.
     */
    public TaskRunnable(FullscreenActivity activity, Bitmap bitmap, File file)
    {
        this.kind = 0;
        this.first = bitmap;
        this.second = file;
    }

    /**
     * Runs the action selected by {@code kind}.
     * Kind 0 recycles the report bitmap and deletes the temporary report file.
     */

    @Override  // Runnable
    public final void run() {
        switch (kind) {
            case 0:
                FullscreenActivity.recycleBitmap((Bitmap) first);

                File reportFile = (File) second;
                // The file may be null, for example when ContentReportTask never stored one
                // because the dialog had closed first.
                if (reportFile != null) {
                    // File.delete reports failure by returning false, not by throwing. The file
                    // then stays on disk and only a warning is logged.
                    if (!reportFile.delete()) {
                        Timber.w("Could not delete the report image");
                    }
                }
                break;
            case 1:
                // Kinds 1 to 11 only cast and forward. The creator must pair each kind with
                // objects of exactly these types, or run throws ClassCastException.
                MaxFullscreenAdImpl.b_2.e(
                        (MaxFullscreenAdImpl.b_2) first, (MaxAd) second);
                break;
            case 2:
                com.applovin.impl.sdk.nativeAd.b_2.e(
                        (com.applovin.impl.sdk.nativeAd.b_2) first, (AppLovinNativeAdImpl) second);
                break;
            case 3:
                w1_2.a((w1_2) first, (String) second);
                break;
            case 4:
                AppLovinAdapterAdViewListener.a(
                        (AppLovinAdapterAdViewListener) first, (AppLovinAd) second);
                break;
            case 5:
                com.vungle.ads.internal.platform.b_2.b(
                        (com.vungle.ads.internal.platform.b_2) first, (v1.b_2) second);
                break;
            case 6:
                com.vungle.ads.internal.ui.e_2.i(
                        (com.vungle.ads.internal.ui.e_2) first, (WebView) second);
                break;
            case 7:
                jg.b((tg) first, (Throwable) second);
                break;
            case 8:
                o8.a_2.a((o8.a_2) first, (HashMap) second);
                break;
            case 9:
                ((cj3) first).b((String) second);
                break;
            case 10:
                d02.a((d02) first, (View) second);
                break;
            case 11:
                so.a((so) first, (g9_2) second);
                break;
            default:
                p_2 performanceTracker = (p_2) first;
                j2.f_2 task = (j2.f_2) second;
                performanceTracker.getClass();
                // The empty block takes and releases the task's monitor, so this thread waits
                // until any other thread holding that lock leaves it.
                synchronized (task) {
                }

                x_2.b_2 holder = performanceTracker.b;
                int flags = A_2.a_5;
                holder.this$0.q.a(task);
                break;
        }
    }
}
