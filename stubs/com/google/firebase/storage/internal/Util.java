package A7;

import android.net.Uri;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for Firebase Storage's URL helper: the default app's bucket as a gs:// URI.
 */
public final class g_2 {
    private g_2() {
    }

    public static Uri c() throws UnsupportedEncodingException {
        return new Uri.Builder().scheme("gs").authority(d6.f_2.c().storageBucket).build();
    }
}
