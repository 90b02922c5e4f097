package com.valvivex.storeos

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun startShowsArabicLaunchpadRightToLeftWithTheAppTheme() {
        val scenario = launchApp()
        val activity = scenario.activity()
        val appName = activity.getString(R.string.app_name)
        assertEquals(R.style.Theme_ValvivexStoreOS, activity.packageManager.getActivityInfo(activity.componentName, 0).themeResource)

        compose.onNodeWithText(appName).assertIsDisplayed()
        compose.onNodeWithText("تسليم وتجهيز الطلبات").assertIsDisplayed()
        val settings = compose.onNodeWithContentDescription("الإعدادات").getBoundsInRoot()
        assertTrue(settings.right < compose.onNodeWithText(appName).getBoundsInRoot().left)
        assertNull(scenario.webView())
    }

    @Test
    fun deepLinkOpensItsRouteAndAnUnknownPathTheFirstRoute() {
        launchApp(data = "valvivex://open?path=/commerce/noon/dashboard").use { scenario ->
            compose.waitForIdle()
            assertEquals("$PORTAL/commerce/noon/dashboard", scenario.shadowWebView().lastLoadedUrl)
        }
        launchApp(data = "valvivex://open?path=/nowhere").use { scenario ->
            compose.waitForIdle()
            assertEquals("$PORTAL/overview/operations-center", scenario.shadowWebView().lastLoadedUrl)
        }
    }
}
