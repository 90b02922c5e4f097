package com.valvivex.storeos

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToKey
import com.valvivex.storeos.model.AppConfig
import com.valvivex.storeos.model.AppLanguage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchpadTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val english = AppConfig(webAppUrl = PORTAL, language = AppLanguage.English)

    @Test
    fun priorityCardOpensItsWebScreen() {
        val scenario = launchApp(english)
        compose.onNodeWithText("Warehouse").performClick()
        compose.waitForIdle()
        assertEquals("$PORTAL/operations/warehouse", scenario.shadowWebView().lastLoadedUrl)
    }

    @Test
    fun cardOfTheChosenDomainOpensItsWebScreen() {
        val scenario = launchApp(english)
        compose.onNode(hasScrollToKeyAction()).performScrollToKey("domains")
        compose.onNodeWithText("Brands").performScrollTo().performClick()
        compose.onNode(hasScrollToKeyAction()).performScrollToKey("dvofart")
        compose.onNodeWithText("DVOFART Workspace").performClick()
        compose.waitForIdle()
        assertEquals("$PORTAL/brands/dvofart/info", scenario.shadowWebView().lastLoadedUrl)
    }

    @Test
    fun languageToggleSwitchesToEnglishLeftToRightAndIsSaved() {
        launchApp().use {
            compose.onNodeWithText("English").performClick()
            compose.onNodeWithText("Handoff").assertIsDisplayed()
            val settings = compose.onNodeWithContentDescription("Settings").getBoundsInRoot()
            assertTrue(settings.left > compose.onNodeWithText("Handoff").getBoundsInRoot().left)
            assertEquals(AppLanguage.English, repository().load().language)
        }
        launchApp(repository().load()).use {
            compose.onNodeWithText("Priority routes").assertIsDisplayed()
        }
    }
}
