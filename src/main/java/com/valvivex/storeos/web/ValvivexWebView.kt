/*
 * Builds a configured WebView. It sets up JavaScript, storage, cookies and a user-agent suffix,
 * and forwards progress, titles, URL changes, errors, file choosing and permission requests to the
 * caller's callbacks. Navigation stays on the starting host, while other hosts, special schemes
 * and downloads go to external apps. onError gets null each time a page starts, which clears any
 * stale message.
 */
package com.valvivex.storeos.web

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.valvivex.storeos.BuildConfig
import com.valvivex.storeos.model.AppLanguage
import com.valvivex.storeos.util.sameHost

@SuppressLint("SetJavaScriptEnabled")
fun buildConfiguredWebView(
    context: Context,
    initialUrl: String,
    language: AppLanguage,
    onProgress: (Int) -> Unit,
    onTitle: (String?) -> Unit,
    onUrlChanged: (String?) -> Unit,
    onError: (String?) -> Unit,
    onShowFileChooser: (ValueCallback<Array<Uri>>, WebChromeClient.FileChooserParams) -> Boolean,
    onWebPermissionRequest: (PermissionRequest) -> Unit
): WebView {
    // Cookies are accepted for the whole app; third-party cookies are enabled for this view
    // further down.
    CookieManager.getInstance().setAcceptCookie(true)

    return WebView(context).apply {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.loadsImagesAutomatically = true
        settings.mediaPlaybackRequiresUserGesture = false
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.allowFileAccess = false
        settings.allowContentAccess = true
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        // The version comes from the build config, so each release reports its own version.
        settings.userAgentString = settings.userAgentString + " ValvivexOSMobile/${BuildConfig.VERSION_NAME}"
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)

        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(webView: WebView?, newProgress: Int) {
                onProgress(newProgress)
            }

            override fun onReceivedTitle(webView: WebView?, title: String?) {
                onTitle(title)
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // Returning true commits the caller to invoking filePathCallback later.
                return onShowFileChooser(filePathCallback, fileChooserParams)
            }

            override fun onPermissionRequest(request: PermissionRequest) {
                // Each request is passed on undecided; granting or denying it is up to the caller.
                onWebPermissionRequest(request)
            }
        }

        webViewClient = object : WebViewClient() {
            // Special schemes and links to other hosts are handed to external apps.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url?.toString() ?: return false
                if (url.startsWith("mailto:") || url.startsWith("tel:") || url.startsWith("whatsapp:")) {
                    openExternal(context, url, onError)
                    return true
                }
                // The URL is compared against initialUrl, not the current page. A hostless scheme
                // not listed above, such as a custom app link, stays in the WebView.
                if (!sameHost(initialUrl, url)) {
                    if (url.startsWith("https://") || url.startsWith("http://")) {
                        openExternal(context, url, onError)
                        return true
                    }
                }
                return false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Clears any error shown for the previous page before the new one loads.
                onError(null)
                onUrlChanged(url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                onUrlChanged(url)
                // Writes cookies to persistent storage so a session survives the app being killed.
                CookieManager.getInstance().flush()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // Failed images, scripts and iframes are ignored; only a failed top-level page
                // reports an error.
                if (request?.isForMainFrame == true) {
                    onError(error?.description?.toString() ?: "WebView loading error")
                }
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Cancelling stops the load, so certificate problems are never bypassed.
                handler?.cancel()
                onError("SSL error. Check the server certificate and HTTPS configuration.")
            }
        }

        // Downloads are not saved in the app. The file URL goes to whichever app handles it, with
        // the same error reporting as other external links.
        setDownloadListener { url, _, _, _, _ ->
            openExternal(context, url, onError)
        }

        loadUrl(initialUrl, languageHeaders(language))
    }
}

/**
 * Puts Arabic first for an Arabic language and English first otherwise, with the other kept as a
 * lower-weighted fallback; the marker header is always sent alongside.
 */
fun languageHeaders(language: AppLanguage): Map<String, String> {
    return mapOf(
        "Accept-Language" to if (language.isArabic) "ar-EG,ar;q=0.9,en;q=0.7" else "en-US,en;q=0.9,ar;q=0.5",
        "X-Valvivex-Mobile" to "android-webview"
    )
}

/**
 * ActivityNotFoundException means no installed app handles the URI; any other failure is reported
 * with its own message or a generic one.
 */
private fun openExternal(context: Context, url: String, onError: (String?) -> Unit) {
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (_: ActivityNotFoundException) {
        onError("No app can open this link: $url")
    } catch (exception: Exception) {
        onError(exception.message ?: "Could not open external link")
    }
}
