/*
 * Resolves the app theme mode to one dark flag, which picks a fixed light or dark Material 3 color
 * scheme for all content inside ValvivexTheme. The same flag colors the status and navigation bars
 * with the scheme background and sets their icon contrast, so screen and bars match. Bar changes
 * reach the hosting window only after composition, and not in edit mode.
 */
package com.valvivex.storeos.ui

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import com.valvivex.storeos.model.AppThemeMode

private val ValvivexBlue = Color(0xFF005CB4)
/**
 * Internal rather than private because ValvivexStatusColors.Info reuses it.
 */
internal val ValvivexCyan = Color(0xFF06B6D4)
private val ValvivexDark = Color(0xFF07111F)
private val ValvivexSurfaceDark = Color(0xFF0B1D32)
private val ValvivexLightBackground = Color(0xFFF6F8FB)
private val ValvivexWhite = Color(0xFFFFFFFF)

/**
 * Roles not listed here keep the lightColorScheme defaults.
 */
private val LightScheme = lightColorScheme(
    primary = ValvivexBlue,
    onPrimary = ValvivexWhite,
    primaryContainer = Color(0xFFE8F2FF),
    onPrimaryContainer = Color(0xFF00193F),
    secondary = Color(0xFF124E7C),
    onSecondary = ValvivexWhite,
    secondaryContainer = Color(0xFFD6E3FF),
    onSecondaryContainer = Color(0xFF001B3E),
    tertiary = Color(0xFF7C3AED),
    background = ValvivexLightBackground,
    onBackground = Color(0xFF111827),
    surface = ValvivexWhite,
    onSurface = Color(0xFF111827),
    surfaceVariant = Color(0xFFE5E7EB),
    onSurfaceVariant = Color(0xFF4B5563),
    error = Color(0xFFBA1A1A),
    errorContainer = Color(0xFFFFDAD6),
    onErrorContainer = Color(0xFF410002),
    outline = Color(0xFFD1D5DB)
)

/**
 * Uses lighter accents than LightScheme to suit dark backgrounds; roles not listed keep the
 * darkColorScheme defaults.
 */
private val DarkScheme = darkColorScheme(
    primary = Color(0xFF4DB9FF),
    onPrimary = Color(0xFF003258),
    primaryContainer = Color(0xFF00497D),
    onPrimaryContainer = Color(0xFFCEE5FF),
    secondary = Color(0xFFB1C8FF),
    onSecondary = Color(0xFF12315E),
    secondaryContainer = Color(0xFF2E4777),
    onSecondaryContainer = Color(0xFFD6E3FF),
    tertiary = Color(0xFFB794F4),
    background = ValvivexDark,
    onBackground = Color(0xFFE5E7EB),
    surface = ValvivexSurfaceDark,
    onSurface = Color(0xFFE5E7EB),
    surfaceVariant = Color(0xFF13263D),
    onSurfaceVariant = Color(0xFFC7D2FE),
    error = Color(0xFFFFB4AB),
    errorContainer = Color(0xFF690005),
    onErrorContainer = Color(0xFFFFDAD6),
    outline = Color(0xFF334155)
)

@Composable
fun ValvivexTheme(mode: AppThemeMode, content: @Composable () -> Unit) {
    // System reads the device dark setting during composition, so a change there recomposes with
    // the other scheme.
    val darkTheme = when (mode) {
        AppThemeMode.System -> isSystemInDarkTheme()
        AppThemeMode.Light -> false
        AppThemeMode.Dark -> true
    }
    val scheme = if (darkTheme) DarkScheme else LightScheme

    val view = LocalView.current
    // Skipped in tooling previews, where isInEditMode is true.
    if (!view.isInEditMode) {
        // Match the system bars to the theme background and icon contrast.
        SideEffect {
            // SideEffect runs after each successful composition, so the window is updated again
            // whenever the mode or the system setting switches the scheme.
            val window = (view.context as Activity).window
            window.statusBarColor = scheme.background.toArgb()
            window.navigationBarColor = scheme.background.toArgb()
            // Light-appearance bars draw dark icons. For example, Dark mode gives false here, so
            // light icons sit on the ValvivexDark bar color.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !darkTheme
            WindowCompat.getInsetsController(window, view).isAppearanceLightNavigationBars = !darkTheme
        }
    }

    MaterialTheme(colorScheme = scheme, content = content)
}
