package playstore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plain stand-in for the Play Store's billing service (not available here). It answers unpaid:
 * no purchase is active and a purchase flow ends with BILLING_UNAVAILABLE. Only a test's own call
 * to setPaidForTest makes purchases go through.
 */
public final class PlayStore {
    private static boolean paid;
    private static final List<Purchase> purchases = new ArrayList<>();

    private PlayStore() {
    }

    public static synchronized void setPaidForTest(boolean value) {
        paid = value;
        purchases.clear();
    }

    /**
     * Purchases live only in this static list and vanish with the process, while Play keeps them
     * on the user's account.
     */
    public static synchronized List<Purchase> queryPurchases() {
        return new ArrayList<>(purchases);
    }

    /** Answers on the main thread, as the store does once its purchase screen closes. */
    public static void launchBillingFlow(Activity activity, String sku, PurchasesUpdatedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (PlayStore.class) {
                if (!paid) {
                    listener.onPurchasesUpdated(BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE)
                            .setDebugMessage("The Play Store is not available")
                            .build(), null);
                    return;
                }
                try {
                    // Signed with an empty signature, where Google Play signs each purchase's
                    // JSON.
                    Purchase purchase = new Purchase(new JSONObject()
                            .put("orderId", "GPA.stand-in-" + (purchases.size() + 1))
                            .put("packageName", activity.getPackageName())
                            .put("productId", sku)
                            .put("purchaseTime", System.currentTimeMillis())
                            .put("purchaseState", 0)
                            .put("purchaseToken", "token-" + sku)
                            .toString(), "");
                    purchases.add(purchase);
                    listener.onPurchasesUpdated(BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                            Collections.singletonList(purchase));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
