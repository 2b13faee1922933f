package relaunchoffer

import androidx.lifecycle.SavedStateHandle
import app.paywall.LaunchParams
import app.paywall.StartMode
import com.telriro.premiumhelper.PremiumHelper
import offer.BaseOfferViewModel

/** The relaunch offer; its name is the source that showPremiumOffering passed. */
class RelaunchViewModel(savedStateHandle: SavedStateHandle) :
    BaseOfferViewModel(LaunchParams(StartMode.RELAUNCH, savedStateHandle[PremiumHelper.EXTRA_SOURCE]))
