/*
 * When the effect leaves composition, stops loading and destroys the held WebView, then clears the
 * state so nothing reuses it.
 */
package com.valvivex.storeos.ui

import android.webkit.WebView

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class DestroyWebViewOnDispose(
    private val webViewState: MutableState<WebView?>
) : DisposableEffectResult {
    override fun dispose() {
        webViewState.value?.stopLoading()
        webViewState.value?.destroy()
        webViewState.value = null
    }
}
