// Plain stand-in for the server-driven screen renderer, which is not rebuilt here: it shows a
// plain screen with a title so that ServerDrivenActivity's own code runs.
package com.telriro.premiumhelper.serverdriven.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun ServerDrivenApp(openNewFragment: () -> Unit) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        BasicText("Premium")
    }
}
