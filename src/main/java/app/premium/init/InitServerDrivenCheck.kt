/*
 * Returns false whenever the device is online; only when offline does it return the negation of
 * ServerDrivenCheck.check.
 */
package app.premium.init

import android.content.Context
import app.premium.serverdriven.ServerDrivenCheck
import com.telriro.premiumhelper.PremiumHelper

class InitServerDrivenCheck(private val helper: PremiumHelper) {
    suspend operator fun invoke(context: Context): Boolean {
        if (helper.connectivity.isOnline()) {
            return false
        }

        return ServerDrivenCheck.check(context).not()
    }
}
