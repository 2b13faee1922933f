/*
 * Names a product by its sku; Loaded also carries the store's details, which may be null.
 */
package app.billing

import com.android.billingclient.api.ProductDetails

/** A product that an offer screen sells; Loaded once the store has given its details. */
open class Offer(val sku: String) {
    class Loaded(sku: String, val productDetails: ProductDetails?) : Offer(sku)
}
