package com.singular.sdk;

import java.util.Map;

import timber.log.Timber;

/**
 * Plain stand-in for the Singular attribution SDK (not served here): a revenue report only goes
 * to the log.
 */
public final class Singular {
    private Singular() {
    }

    public static void revenue(String currency, double amount, Object purchase, Map<String, ?> attributes) {
        Timber.i("Singular revenue %s %.2f %s", currency, amount, attributes);
    }
}
