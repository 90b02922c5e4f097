package com.valvivex.storeos

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewFactory
import android.webkit.WebViewFactoryProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.valvivex.storeos.data.AppConfigRepository
import com.valvivex.storeos.model.AppConfig
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.ReflectionHelpers
import java.lang.reflect.Proxy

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

/**
 * Stand-in for the device's WebView provider, which Robolectric lacks: it answers
 * FileChooserParams.parseResult with the picked file of a successful result, else null.
 */
fun installWebViewProviderStandIn() {
    val statics = proxy<WebViewFactoryProvider.Statics> { name, args ->
        if (name == "parseFileChooserResult" && args[0] == Activity.RESULT_OK) (args[1] as Intent?)?.data?.let { arrayOf(it) } else null
    }
    ReflectionHelpers.setStaticField(WebViewFactory::class.java, "sProviderInstance", proxy<WebViewFactoryProvider> { _, _ -> statics })
}

private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>) -> Any?): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args -> answer(method.name, args ?: emptyArray()) } as T
