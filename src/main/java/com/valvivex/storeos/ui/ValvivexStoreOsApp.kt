/*
 * Shows the app's root screen, which is either a launchpad or a web container for one registered
 * route, with a settings sheet on top when opened. Config is loaded once into Compose state. Each
 * change (language toggle, settings save, reset) goes through the repository, and the result is
 * written back into that state so the tree recomposes. A null selectedRouteId means the launchpad
 * is shown. Opening a route sets its id, and the back callback clears it again.
 */
package com.valvivex.storeos.ui

import android.net.Uri
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.unit.LayoutDirection
import com.valvivex.storeos.data.AppConfigRepository
import com.valvivex.storeos.model.AppLanguage
import com.valvivex.storeos.model.RouteRegistry

@Composable
fun ValvivexStoreOsApp(
    startPath: String? = null,
    onShowFileChooser: (ValueCallback<Array<Uri>>, WebChromeClient.FileChooserParams) -> Boolean,
    onWebPermissionRequest: (PermissionRequest) -> Unit,
) {
    val context = LocalContext.current
    // Remembered so that one repository instance is reused across recompositions; it is built from
    // the application context, not the composable's own context.
    val repository = remember { AppConfigRepository(context.applicationContext) }
    // load() runs only on first composition; later values come from the callbacks below, not from
    // reloading.
    var config by remember { mutableStateOf(repository.load()) }
    var settingsOpen by remember { mutableStateOf(false) }
    // An explicit start path wins; otherwise the configured start route is opened only when enabled.
    var selectedRouteId by remember {
        mutableStateOf(
            if (!startPath.isNullOrBlank()) {
                // An unknown path falls back to the first registered route rather than the
                // launchpad; first() needs a non-empty registry.
                RouteRegistry.findByPath(startPath)?.id ?: RouteRegistry.routes.first().id
            } else {
                // Example: with no start path and openWebOnLaunch false this gives null, so the
                // launchpad shows; with it true and an unmatched startRoute, the first route
                // opens.
                if (!config.openWebOnLaunch) null else RouteRegistry.findByPath(config.startRoute)?.id ?: RouteRegistry.routes.first().id
            },
        )
    }
    val language = config.language
    // Arabic switches the whole subtree to right-to-left through the provider below.
    val direction = if (language.isArabic) LayoutDirection.Rtl else LayoutDirection.Ltr

    ValvivexTheme(mode = config.themeMode) {
        CompositionLocalProvider(LocalLayoutDirection provides direction) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Resolved on each composition; an id missing from the registry yields null and
                // the launchpad shows.
                val selectedRoute = RouteRegistry.routes.firstOrNull { it.id == selectedRouteId }
                if (selectedRoute != null) {
                    WebContainerScreen(
                        route = selectedRoute,
                        config = config,
                        language = language,
                        onBackToLaunchpad = { selectedRouteId = null },
                        onOpenSettings = { settingsOpen = true },
                        onShowFileChooser = onShowFileChooser,
                        onWebPermissionRequest = onWebPermissionRequest,
                    )
                } else {
                    LaunchpadScreen(
                        config = config,
                        language = language,
                        onOpenRoute = { route -> selectedRouteId = route.id },
                        onOpenSettings = { settingsOpen = true },
                        onToggleLanguage = {
                            val updated = config.copy(
                                language = if (config.language.isArabic) AppLanguage.English else AppLanguage.Arabic
                            )
                            repository.save(updated)
                            config = updated
                        },
                    )
                }
            }
            if (settingsOpen) {
                // Composed after the column, inside the same theme and layout direction.
                SettingsSheet(
                    config = config,
                    onClose = { settingsOpen = false },
                    onSave = { updated ->
                        repository.save(updated)
                        config = updated
                        settingsOpen = false
                    },
                    onReset = {
                        val reset = repository.reset()
                        config = reset
                        reset
                    },
                )
            }
        }
    }
}
