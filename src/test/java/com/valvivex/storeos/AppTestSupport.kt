package com.valvivex.storeos

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.valvivex.storeos.data.AppConfigRepository
import com.valvivex.storeos.model.AppConfig
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/** The portal is a server outside the app; Robolectric's WebView fetches nothing from this address. */
const val PORTAL = "http://localhost:8080"

val appContext: Context get() = ApplicationProvider.getApplicationContext()

fun repository() = AppConfigRepository(appContext)

fun launchApp(config: AppConfig = AppConfig(webAppUrl = PORTAL), data: String? = null): ActivityScenario<MainActivity> {
    repository().save(config)
    return ActivityScenario.launch(Intent(appContext, MainActivity::class.java).setData(data?.let(Uri::parse)))
}

fun ActivityScenario<MainActivity>.activity(): MainActivity {
    var activity: MainActivity? = null
    onActivity { activity = it }
    return activity!!
}

fun ActivityScenario<MainActivity>.webView(): WebView? = findWebView(activity().window.decorView)

fun ActivityScenario<MainActivity>.shadowWebView(): ShadowWebView = shadowOf(webView()!!)

private fun findWebView(view: View): WebView? = when (view) {
    is WebView -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
    else -> null
}
