/*
 * Drives the settings sheet through a Compose rule on a Robolectric-launched activity, using
 * Arabic labels until English is chosen. One test edits every setting, saves, and checks both the
 * stored AppConfig and a fresh launch built from it. Another test checks that resetting restores
 * the defaults. A third tests the connection probe against a live MockWebServer and against a port
 * nobody listens on.
 */
package com.valvivex.storeos

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.Color
import com.valvivex.storeos.model.AppConfig
import com.valvivex.storeos.model.AppLanguage
import com.valvivex.storeos.model.AppThemeMode
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsSheetTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Launching with this config gives the English labels that the reset and connection tests look
     * for.
     */
    private val english = AppConfig(webAppUrl = PORTAL, language = AppLanguage.English)

    /** The sheet's text fields: web app URL, API base URL, start route. */
    private fun field(index: Int) = compose.onAllNodes(hasSetTextAction())[index]

    @Test
    fun savePersistsTheSettingsAndANewActivityStartsWithThem() {
        // use closes the first scenario, so the second launch below is a fresh activity that can
        // only know the settings through the repository.
        launchApp().use {
            compose.onNodeWithContentDescription("الإعدادات").performClick()
            // The padded URL is stored as "$PORTAL/", with the spaces trimmed and the trailing
            // slash kept.
            field(0).performTextReplacement("  $PORTAL/  ")
            compose.onNodeWithText("الرابط ليس HTTPS").assertIsDisplayed()
            // The route has no leading slash here; it is stored as "/commerce/noon/dashboard".
            field(2).performTextReplacement("commerce/noon/dashboard")
            compose.onNode(hasText("English") and isSelectable()).performScrollTo().performClick()
            compose.onNodeWithText("داكن").performScrollTo().performClick()
            // The sheet has one toggleable node, and it maps to openWebOnLaunch = true in the
            // expected config.
            compose.onNode(isToggleable()).performScrollTo().performClick()
            compose.onNodeWithText("حفظ").performScrollTo().performClick()
            // The save label vanishing shows that saving also closes the sheet.
            compose.onNodeWithText("حفظ").assertDoesNotExist()
        }
        assertEquals(
            AppConfig("$PORTAL/", startRoute = "/commerce/noon/dashboard", language = AppLanguage.English, themeMode = AppThemeMode.Dark, openWebOnLaunch = true),
            repository().load(),
        )

        val scenario = launchApp(repository().load())
        // The English back button is visible straight after launch because openWebOnLaunch skips
        // the home screen.
        compose.onNodeWithContentDescription("Back").assertIsDisplayed()
        // Joining "$PORTAL/" with "/commerce/noon/dashboard" yields a single slash, not two.
        assertEquals("$PORTAL/commerce/noon/dashboard", scenario.shadowWebView().lastLoadedUrl)
        // The dark theme shows up as this status-bar colour.
        assertEquals(Color(0xFF07111F).toArgb(), scenario.activity().window.statusBarColor)
    }

    @Test
    fun resetRestoresTheDefaultsAndKeepsTheSheetOpen() {
        launchApp(english)
        compose.onNodeWithContentDescription("Settings").performClick()
        field(0).performTextReplacement("$PORTAL/changed")
        compose.onNodeWithText("Reset").performScrollTo().performClick()
        // Reset writes the defaults to storage at once, without a save click.
        assertEquals(AppConfig(), repository().load())
        field(0).assert(hasText(AppConfig().webAppUrl))
        // The Arabic reset label shows that the default language took effect while the sheet is
        // still open.
        compose.onNodeWithText("استعادة الافتراضي").assertIsDisplayed()
    }

    @Test
    fun connectionTestReportsTheServerAnswerOrWhyItIsNotReady() {
        val server = MockWebServer().apply { enqueue(MockResponse().setResponseCode(200)); start() }
        // A server is started and shut down again only to get a port that refuses connections.
        val closedPort = MockWebServer().run { start(); port.also { shutdown() } }
        launchApp(english.copy(webAppUrl = server.url("/").toString()))
        compose.onNodeWithContentDescription("Settings").performClick()
        // A null URL keeps the server URL from the launch config; the failure message is matched
        // as a prefix because the reason follows it.
        for ((url, message) in listOf(null to "Connection OK: 200", "http://localhost:$closedPort" to "Connection not ready: ")) {
            url?.let { field(0).performTextReplacement(it) }
            compose.onNodeWithText("Test connection").performScrollTo().performClick()
            // The probe answers asynchronously, so the check polls for up to ten seconds.
            compose.waitUntil(10_000) { compose.onAllNodesWithText(message, substring = true).fetchSemanticsNodes().isNotEmpty() }
        }
        // Only the first probe reaches this server, so takeRequest returns that request.
        assertEquals("ValvivexStoreOS-Mobile-Probe", server.takeRequest().getHeader("User-Agent"))
        server.shutdown()
    }
}
