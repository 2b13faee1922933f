/*
 * Binds the start-like-pro offer screen to an activity-scoped StartLikeProViewModel and hands it
 * to the shared BaseOfferActivity through getViewModel.
 */
package com.telriro.premium.base.startLikePro

import androidx.activity.viewModels

import offer.BaseOfferActivity
import offer.BaseOfferViewModel
import startlikeprooffer.StartLikeProViewModel

class StartLikeProActivity : BaseOfferActivity() {
    private val startLikeProViewModel by viewModels<StartLikeProViewModel>()

    override fun getViewModel(): BaseOfferViewModel {
        return startLikeProViewModel
    }
}
