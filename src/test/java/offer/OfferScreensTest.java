/*
 * Robolectric tests of the relaunch and onboarding offer screens. Purchase results come from
 * PlayStore's paid switch, and what the screens report is read back as analytics event names from
 * the log. The tests check which events fire, whether the screen finishes, whether the premium
 * helper sees an active purchase, and where onboarding sends the user on closing.
 */
package offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telriro.premium.base.relaunch.RelaunchActivity;
import com.telriro.premium.base.startLikePro.StartLikeProActivity;
import com.telriro.premiumhelper.PremiumHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import app.core.ConfigParams;
import playstore.PlayStore;
import raltara.picturizeit.DataActivity;
import raltara.picturizeit.FullscreenActivity;
import raltara.picturizeit.R;
import raltara.picturizeit.TestApp;

@RunWith(RobolectricTestRunner.class)
public class OfferScreensTest {

    /**
     * The paid switch is static, so it is reset to unpaid after each test.
     */
    @After
    public void unpaid() {
        PlayStore.setPaidForTest(false);
    }

    /**
     * Keeps log messages starting with "Event " and takes the second space-separated word, so a
     * message "Event Purchase_started" yields Purchase_started.
     */
    private static List<String> events() {
        return ShadowLog.getLogs().stream().map(log -> log.msg).filter(msg -> msg.startsWith("Event "))
                .map(msg -> msg.split(" ")[1]).collect(Collectors.toList());
    }

    /**
     * The source extra is put only when given, so null opens a screen with no source at all.
     */
    private static <T extends Activity> T open(Class<T> type, String source) {
        Intent intent = new Intent();
        if (source != null) {
            intent.putExtra(PremiumHelper.EXTRA_SOURCE, source);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the tasks posted to the main looper so purchase and close work finishes before the
     * assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void promptOpensTheRelaunchOfferWithItsSourceAndCloses() {
        FullscreenActivity main = TestApp.launchMain();
        main.findViewById(R.id.icon_premium).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.premium_button).performClick();

        assertFalse(prompt.isShowing());
        // The prompt's premium button starts RelaunchActivity; building the offer from that same
        // intent carries the source extra to it.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(RelaunchActivity.class.getName(), opened.getComponent().getClassName());
        RelaunchActivity offer = Robolectric.buildActivity(RelaunchActivity.class, opened).setup().get();
        // The title shows the source the prompt passed.
        assertTrue(((TextView) offer.findViewById(R.id.offer_title)).getText().toString().contains("remove_watermark"));

        offer.findViewById(R.id.offer_close).performClick();
        idle();
        // Closing logs exactly one event and no purchase event.
        assertEquals(List.of("Purchase_close_button_clicked"), events());
        assertTrue(offer.isFinishing());
    }

    @Test
    public void unpaidPurchaseFailsAndTheScreenStaysWhileASecondTapDoesNothing() {
        RelaunchActivity offer = open(RelaunchActivity.class, "remove_watermark");
        offer.findViewById(R.id.offer_purchase).performClick();
        // The second tap comes before the first purchase has ended; the single Purchase_started
        // shows it was ignored.
        offer.findViewById(R.id.offer_purchase).performClick();
        idle();

        assertEquals(List.of("Purchase_started", "Purchase_failed"), events());
        // A failed purchase leaves the offer open for another try.
        assertFalse(offer.isFinishing());
        assertFalse(PremiumHelper.getInstance().hasActivePurchase());
    }

    @Test
    public void paidPurchaseSucceedsAndCloses() {
        PlayStore.setPaidForTest(true);
        RelaunchActivity offer = open(RelaunchActivity.class, "remove_watermark");
        offer.findViewById(R.id.offer_purchase).performClick();
        idle();

        assertEquals(List.of("Purchase_started", "Purchase_success"), events());
        assertTrue(offer.isFinishing());
        assertTrue(PremiumHelper.getInstance().hasActivePurchase());
    }

    @Test
    public void debugModeWithAnEmptySkuClosesAtOnce() {
        // Debug mode with an empty main SKU ends the purchase at once: only Purchase_started is
        // logged and the screen closes.
        PremiumHelper.getInstance().getConfiguration().getAppConfig().setDebugMode(true);
        PremiumHelper.getInstance().getConfiguration().getAppConfig().getParams().put(ConfigParams.INSTANCE.getPH_MAIN_SKU().getKey(), "");
        RelaunchActivity offer = open(RelaunchActivity.class, null);
        offer.findViewById(R.id.offer_purchase).performClick();
        idle();

        assertEquals(List.of("Purchase_started"), events());
        assertTrue(offer.isFinishing());
    }

    @Test
    public void onboardingCloseRecordsCompletionAndRoutesByPurchase() {
        // No purchase and no intro class: just closes
        StartLikeProActivity onboarding = open(StartLikeProActivity.class, null);
        onboarding.findViewById(R.id.offer_close).performClick();
        idle();
        assertTrue(onboarding.isFinishing());
        assertNull(shadowOf(onboarding).getNextStartedActivity());
        // Onboarding is marked complete even when the user just closes it.
        assertTrue(PremiumHelper.getInstance().getPreferences().getSharedPreferences()
                .getBoolean("is_onboarding_complete", false));

        // No purchase: the intro class
        PremiumHelper.getInstance().getConfiguration().getAppConfig().setIntroActivityClass(DataActivity.class);
        onboarding = open(StartLikeProActivity.class, null);
        onboarding.findViewById(R.id.offer_close).performClick();
        idle();
        assertEquals(DataActivity.class.getName(),
                shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());

        // Bought on the screen: the main activity
        PlayStore.setPaidForTest(true);
        // The intro class is still set here, yet a purchase sends the user to FullscreenActivity.
        onboarding = open(StartLikeProActivity.class, null);
        onboarding.findViewById(R.id.offer_purchase).performClick();
        idle();
        assertEquals(FullscreenActivity.class.getName(),
                shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        assertTrue(onboarding.isFinishing());
    }
}
