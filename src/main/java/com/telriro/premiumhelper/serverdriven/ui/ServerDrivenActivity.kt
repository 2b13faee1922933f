/*
 * Hosts a Compose ServerDrivenApp in an edge-to-edge window. Whenever window focus changes, it
 * re-applies fullscreen mode from a configuration flag read through PremiumHelper.
 */
package com.telriro.premiumhelper.serverdriven.ui

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity

import callbacks.CallbackRegistry
import com.telriro.premiumhelper.PremiumHelper
import core.Configuration
import markers.ActivityMarker
import utils.ScreenUtils

class ServerDrivenActivity : AppCompatActivity(), CallbackRegistry.Listener, ActivityMarker {
    companion object {
        const val defaultState = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        setContent {
            ServerDrivenApp(
                openNewFragment = {}
            )
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The flag is read again on each focus change rather than cached. Fullscreen is requested
        // only while the window has focus and the flag is set; any loss of focus passes false.
        val isFullscreen = PremiumHelper.getInstance().configuration.get(Configuration.PH_IS_PAYWALL_FULLSCREEN)
        ScreenUtils.setFullscreen(this, hasFocus && isFullscreen)
    }
}
