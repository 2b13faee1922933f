package startlikeprooffer

import app.paywall.LaunchParams
import app.paywall.StartMode
import offer.BaseOfferViewModel

/** The onboarding offer. */
class StartLikeProViewModel : BaseOfferViewModel(LaunchParams(StartMode.START_LIKE_PRO, null))
