/*
 * Checks the web app URL of the draft configuration off the main thread and writes the result into
 * probeMessageState as a message in the chosen language. On success the message carries the status
 * code, and otherwise it carries the probe's own message.
 */
package com.valvivex.storeos.ui

import androidx.compose.runtime.MutableState

import com.valvivex.storeos.model.AppConfig
import com.valvivex.storeos.model.AppLanguage
import com.valvivex.storeos.util.ConnectionProbe

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TestConnectionBlock(
    private val language: AppLanguage,
    private val draftState: MutableState<AppConfig>,
    private val probeMessageState: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The URL is read once when the check starts, so later draft edits do not affect this run.
        val result = withContext(Dispatchers.IO) {
            ConnectionProbe.check(draftState.value.webAppUrl)
        }
        probeMessageState.value =
            if (result.ok) {
                txt(language, "الاتصال ناجح: ${result.statusCode}", "Connection OK: ${result.statusCode}")
            } else {
                txt(language, "الاتصال غير جاهز: ${result.message}", "Connection not ready: ${result.message}")
            }
    }
}
