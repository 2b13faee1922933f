/*
 * Retries colorization from a dialog button. It builds a new ColorizeTask with the style id of the
 * activity's current picture task, makes it the activity's current task, runs it on AsyncTask's
 * thread pool and restores immersive mode.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;

import raltara.picturizeit.FullscreenActivity;

public final class RetryClickListener implements DialogInterface.OnClickListener {
    public RetryClickListener(FullscreenActivity.ColorizeTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        FullscreenActivity fullscreenActivity = owner.activity;
        // A new task is needed because an AsyncTask instance can execute only once.
        FullscreenActivity.ColorizeTask colorizeTask = new FullscreenActivity.ColorizeTask(
                fullscreenActivity.pictureTask.styleId, fullscreenActivity);
        fullscreenActivity.pictureTask = colorizeTask;
        colorizeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        fullscreenActivity.setImmersiveMode();
    }

    public final FullscreenActivity.ColorizeTask owner;
}
