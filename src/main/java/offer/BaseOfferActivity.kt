/*
 * Each subclass supplies its view model. onCreate binds the title, purchase and close buttons to
 * it, then collects the delegate's events for as long as the activity's lifecycle scope lives,
 * finishing or moving to another activity as they arrive.
 */
package offer

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.state.PaywallEvent
import kotlinx.coroutines.launch
import raltara.picturizeit.R

/**
 * An offer screen: the offer with a purchase and a close button, run by its view model's
 * PaywallDelegate.
 */
abstract class BaseOfferActivity : AppCompatActivity() {

    abstract fun getViewModel(): BaseOfferViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offer)
        val viewModel = getViewModel()
        // The string resource takes the offer name as its format argument, such as "relaunch" when
        // a relaunch screen has no source.
        findViewById<TextView>(R.id.offer_title)!!.text = getString(R.string.offer_title, viewModel.offerName)
        findViewById<View>(R.id.offer_purchase)!!.setOnClickListener { viewModel.purchase(this) }
        findViewById<View>(R.id.offer_close)!!.setOnClickListener { viewModel.delegate.close(true) }
        lifecycleScope.launch {
            viewModel.delegate.observeEvents().collect { event ->
                when (event) {
                    PaywallEvent.Close -> finish()
                    is PaywallEvent.OpenActivity -> {
                        // An activity already open below (such as the main screen) is brought back
                        startActivity(Intent(this@BaseOfferActivity, event.activityClass)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                        // Finishing right after the start keeps the offer screen from staying in
                        // the back stack behind the opened activity.
                        finish()
                    }
                }
            }
        }
    }
}
