/*
 * Passes its helper to one PremiumHelper call and returns Unit.
 */
package app.premium.init

import com.telriro.premiumhelper.PremiumHelper

class SecondaryInitTask(private val premiumHelper: PremiumHelper) {

    suspend operator fun invoke() {
        PremiumHelper.b(premiumHelper)
    }
}
