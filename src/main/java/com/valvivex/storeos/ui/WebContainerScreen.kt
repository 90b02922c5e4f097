package com.valvivex.storeos.ui

import android.net.Uri
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.valvivex.storeos.model.AppConfig
import com.valvivex.storeos.model.AppLanguage
import com.valvivex.storeos.model.RouteItem
import com.valvivex.storeos.util.buildRouteUrl
import com.valvivex.storeos.web.buildConfiguredWebView

@Composable
fun WebContainerScreen(
    route: RouteItem,
    config: AppConfig,
    language: AppLanguage,
    onBackToLaunchpad: () -> Unit,
    onOpenSettings: () -> Unit,
    onShowFileChooser: (ValueCallback<Array<Uri>>, WebChromeClient.FileChooserParams) -> Boolean,
    onWebPermissionRequest: (PermissionRequest) -> Unit,
) {
    val url = buildRouteUrl(config.webAppUrl, route.path)
    var progress by remember(url) { mutableIntStateOf(0) }
    var pageTitle by remember(url) { mutableStateOf<String?>(null) }
    var error by remember(url) { mutableStateOf<String?>(null) }

    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(Modifier.safeDrawingPadding()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBackToLaunchpad) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = txt(language, "رجوع", "Back"))
                }
                Text(
                    pageTitle?.takeIf { it.isNotBlank() } ?: route.title(language),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                IconButton(onClick = onOpenSettings) {
                    Icon(Icons.Filled.Settings, contentDescription = txt(language, "الإعدادات", "Settings"))
                }
            }
            if (progress < 100) {
                LinearProgressIndicator(progress = { progress / 100f }, modifier = Modifier.fillMaxWidth())
            }
            error?.let {
                Text(it, modifier = Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error)
            }
            // A new URL or language builds a new WebView; the old one is destroyed with its effect.
            key(url, language) {
                val webViewState = remember { mutableStateOf<WebView?>(null) }
                DisposableEffect(webViewState) {
                    DestroyWebViewOnDispose(webViewState)
                }
                AndroidView(
                    factory = { context ->
                        buildConfiguredWebView(
                            context = context,
                            initialUrl = url,
                            language = language,
                            onProgress = { progress = it },
                            onTitle = { pageTitle = it },
                            onUrlChanged = {},
                            onError = { error = it },
                            onShowFileChooser = onShowFileChooser,
                            onWebPermissionRequest = onWebPermissionRequest,
                        ).also { webViewState.value = it }
                    },
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}
