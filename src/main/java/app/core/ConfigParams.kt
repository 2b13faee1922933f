/*
 * Typed config params; the sku falls back to "premium_upgrade" when unset.
 */
package app.core

import core.Configuration

object ConfigParams {
    /** The product that the offer screens sell. */
    val PH_MAIN_SKU = Configuration.Param("main_sku", "premium_upgrade")
}
