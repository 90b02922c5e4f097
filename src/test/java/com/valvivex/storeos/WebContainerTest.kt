package com.valvivex.storeos

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.valvivex.storeos.model.AppLanguage
import com.valvivex.storeos.web.languageHeaders
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebContainerTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * JUnit makes a new test instance per method, so each test launches its own activity;
     * waitForIdle lets the deep-link path finish loading first.
     */
    private val scenario by lazy { launchApp(data = "valvivex://open?path=/commerce/noon/dashboard").also { compose.waitForIdle() } }

    @Test
    fun loadsTheRouteWithLanguageHeadersAndDestroysTheWebViewOnBack() {
        val web = scenario.shadowWebView()
        assertEquals("$PORTAL/commerce/noon/dashboard", web.lastLoadedUrl)
        // The default language is Arabic, so the first load carries the Arabic language headers.
        assertEquals(languageHeaders(AppLanguage.Arabic), web.lastAdditionalHttpHeaders)

        web.webChromeClient.onReceivedTitle(scenario.webView(), "Noon page")
        compose.onNodeWithText("Noon page").assertIsDisplayed()
        // Back leaves the web container for the home screen, destroys the WebView and drops the
        // reference to it, so webView() is null afterwards.
        compose.onNodeWithContentDescription("رجوع").performClick()
        compose.onNodeWithText("تسليم وتجهيز الطلبات").assertIsDisplayed()
        assertTrue(web.wasDestroyCalled())
        assertNull(scenario.webView())
    }

    @Test
    fun specialSchemesAndOtherHostsOpenOutsideTheApp() {
        val client = scenario.shadowWebView().webViewClient
        val activity = shadowOf(scenario.activity())
        // A non-web scheme and a host other than the portal are both handed to an ACTION_VIEW
        // intent carrying the unchanged URL, and the WebView is told to skip the load.
        for (url in listOf("mailto:ops@localhost", "https://other.localhost/page")) {
            assertTrue(client.shouldOverrideUrlLoading(scenario.webView(), request(url)))
            val started = activity.nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals(url, started.dataString)
        }
        // A path on the portal host stays inside the WebView and starts no activity.
        assertFalse(client.shouldOverrideUrlLoading(scenario.webView(), request("$PORTAL/commerce/noon/fbp/orders")))
        assertNull(activity.nextStartedActivity)

        // With activity checking on, starting an intent that nothing resolves fails, so the tel:
        // link reaches the "No app can open this link" message.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        assertTrue(client.shouldOverrideUrlLoading(scenario.webView(), request("tel:100")))
        compose.onNodeWithText("No app can open this link: tel:100").assertIsDisplayed()
    }

    @Test
    fun loadAndSslErrorsShowOnTheScreen() {
        val client = scenario.shadowWebView().webViewClient
        // The error description text is shown on screen as it is.
        client.onReceivedError(scenario.webView(), request(PORTAL), object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        })
        compose.onNodeWithText("net::ERR_NAME_NOT_RESOLVED").assertIsDisplayed()
        // Starting a new page load clears the previous error.
        client.onPageStarted(scenario.webView(), PORTAL, null)
        compose.onNodeWithText("net::ERR_NAME_NOT_RESOLVED").assertDoesNotExist()
        // The SSL message appears even though the handler and error passed in are null.
        client.onReceivedSslError(scenario.webView(), null, null)
        compose.onNodeWithText("SSL error. Check the server certificate and HTTPS configuration.").assertIsDisplayed()
    }

    @Test
    fun fileChooserHandsPickedFilesToThePageAndNullOnCancel() {
        installWebViewProviderStandIn()
        val chrome = scenario.shadowWebView().webChromeClient
        val activity = shadowOf(scenario.activity())
        val picked = Uri.parse("content://media/receipt.pdf")
        val answers = mutableListOf<Array<Uri>?>()
        // The first pass returns RESULT_OK with one picked Uri, and the page callback gets a
        // one-element array. The second pass cancels, and the callback gets null. Each pass opens
        // the chooser and then answers the activity it started.
        for ((resultCode, data) in listOf(Activity.RESULT_OK to Intent().setData(picked), Activity.RESULT_CANCELED to null)) {
            assertTrue(chrome.onShowFileChooser(scenario.webView(), { answers += it }, chooserParams))
            activity.receiveResult(activity.nextStartedActivityForResult.intent, resultCode, data)
        }
        assertArrayEquals(arrayOf(picked), answers[0])
        assertNull(answers[1])
    }

    @Test
    fun cameraRequestAsksForThePermissionAndGrantsVideoCaptureOnly() {
        val chrome = scenario.shadowWebView().webChromeClient
        val activity = scenario.activity()
        for (answer in listOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED)) {
            // Video and audio are both requested, yet only the CAMERA permission is asked for.
            val request = FakePermissionRequest(PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE)
            chrome.onPermissionRequest(request)
            val asked = shadowOf(activity).lastRequestedPermission
            assertArrayEquals(arrayOf(Manifest.permission.CAMERA), asked.requestedPermissions)
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(answer))
            if (answer == PackageManager.PERMISSION_GRANTED) {
                // On grant, only video capture is passed back; audio is left out.
                assertArrayEquals(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE), request.granted)
            } else {
                assertTrue(request.denied)
            }
        }
        // A request with no video resource is denied without asking the user for anything.
        val audioOnly = FakePermissionRequest(PermissionRequest.RESOURCE_AUDIO_CAPTURE)
        chrome.onPermissionRequest(audioOnly)
        assertTrue(audioOnly.denied)
    }

    /**
     * A main-frame GET with a user gesture, as the URL-loading and error callbacks expect.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * Single-file open for any MIME type; createIntent gives the GET_CONTENT intent that the test
     * answers.
     */
    private val chooserParams = object : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf("*/*")
        override fun isCaptureEnabled() = false
        override fun getTitle() = null
        override fun getFilenameHint() = null
        override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
    }

    /**
     * Records the outcome instead of acting on it: granted holds the resources passed to grant,
     * and denied turns true on deny.
     */
    private class FakePermissionRequest(private vararg val requested: String) : PermissionRequest() {
        var granted: Array<String>? = null
        var denied = false
        override fun getOrigin(): Uri = Uri.parse(PORTAL)
        override fun getResources() = arrayOf(*requested)
        override fun grant(resources: Array<String>) { granted = resources }
        override fun deny() { denied = true }
    }
}
