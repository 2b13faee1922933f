/*
 * True only for a billing response code of OK.
 */
package app.util

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult

fun BillingResult.isSuccess(): Boolean = responseCode == BillingClient.BillingResponseCode.OK
