/*
 * Checks the first screen: its two background ImageViews show ClipDrawables each cut at half, over
 * a coloured bitmap and its grey copy, and only a launch without the onboarding flag starts the
 * onboarding activity.
 */
package raltara.picturizeit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.telriro.premium.base.startLikePro.StartLikeProActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    @Test
    public void introShowsAMatchingPairOfBackgroundsSplitAtHalf() {
        FullscreenActivity activity = Robolectric.buildActivity(FullscreenActivity.class).setup().get();

        assertNotNull(activity.leftClip);
        // 5000 is half of ClipDrawable's 0 to 10000 level range, so each side shows half its
        // image.
        assertEquals(5000, activity.leftClip.getLevel());
        assertEquals(5000, activity.rightClip.getLevel());
        ImageView left = activity.findViewById(R.id.leftFondo);
        ImageView right = activity.findViewById(R.id.rightFondo);
        assertEquals(activity.leftClip, left.getDrawable());
        assertEquals(activity.rightClip, right.getDrawable());
        Bitmap colour = ((BitmapDrawable) activity.leftClip.getDrawable()).getBitmap();
        Bitmap grey = ((BitmapDrawable) activity.rightClip.getDrawable()).getBitmap();
        int c = colour.getPixel(0, 0);
        int g = grey.getPixel(0, 0);
        // fondoN and fondoNgris: the grey one has the coloured one's lightness
        int light = (int) (0.3 * ((c >> 16) & 0xFF) + 0.59 * ((c >> 8) & 0xFF) + 0.11 * (c & 0xFF));
        assertEquals(light, g & 0xFF, 1);
        assertEquals(g & 0xFF, (g >> 8) & 0xFF);

        // A first start opens the onboarding offer over the main screen; a later one does not
        assertEquals(StartLikeProActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // launchMain stores is_onboarding_complete first, so this second screen starts nothing.
        assertNull(shadowOf(TestApp.launchMain()).getNextStartedActivity());
    }
}
