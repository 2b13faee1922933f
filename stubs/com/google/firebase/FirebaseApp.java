package d6;

import android.content.Context;

/**
 * Stand-in for FirebaseApp (Firebase is not served here): the app's context and the storage
 * bucket name, given once by the Application class.
 */
public final class f_2 {
    private static f_2 instance;

    public final Context context;
    public final String storageBucket;

    private f_2(Context context, String storageBucket) {
        this.context = context;
        this.storageBucket = storageBucket;
    }

    public static void initializeApp(Context context, String storageBucket) {
        instance = new f_2(context.getApplicationContext(), storageBucket);
    }

    /** The default app. */
    public static f_2 c() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return instance;
    }
}
