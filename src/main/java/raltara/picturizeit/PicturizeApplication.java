/*
 * Runs once per process before any screen opens, in a fixed order: logging, then the premium
 * helper with FullscreenActivity, then FirebaseApp with the storage_bucket string.
 */
package raltara.picturizeit;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.telriro.premiumhelper.PremiumHelper;

import core.Configuration.AppConfig;

import timber.log.Timber;

/**
 * Starts what the screens need: logging, the premium helper and the report storage's app.
 */
public class PicturizeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Planting only when no tree exists keeps every log line from printing twice.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        PremiumHelper.initialize(this, new AppConfig(FullscreenActivity.class, null, false));
        FirebaseApp.initializeApp(this, getString(R.string.storage_bucket));
    }
}
