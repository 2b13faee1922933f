/*
 * Binds the relaunch offer screen to an activity-scoped RelaunchViewModel and hands it to the
 * shared BaseOfferActivity through getViewModel.
 */
package com.telriro.premium.base.relaunch

import androidx.activity.viewModels

import offer.BaseOfferActivity
import offer.BaseOfferViewModel
import relaunchoffer.RelaunchViewModel

class RelaunchActivity : BaseOfferActivity() {
    private val relaunchViewModel by viewModels<RelaunchViewModel>()

    override fun getViewModel(): BaseOfferViewModel {
        return relaunchViewModel
    }
}
