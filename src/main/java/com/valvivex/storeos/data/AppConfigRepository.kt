/*
 * Persists AppConfig in a private SharedPreferences file, one key per field. load falls back to
 * AppConfig() defaults for missing or blank strings, and to fixed enum values for unknown names.
 * save writes trimmed URLs, a route forced to start with "/", and enum names. reset clears the
 * file and reloads, which yields the defaults.
 */
package com.valvivex.storeos.data

import android.content.Context
import android.content.SharedPreferences
import com.valvivex.storeos.model.AppConfig
import com.valvivex.storeos.model.AppLanguage
import com.valvivex.storeos.model.AppThemeMode

class AppConfigRepository(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("valvivex_mobile_config", Context.MODE_PRIVATE)

    fun load(): AppConfig {
        val defaults = AppConfig()
        // Blank stored strings count as missing, so saving an all-space URL trims it to "" and the
        // next load returns the default.
        return AppConfig(
            webAppUrl = prefs.getString(KEY_WEB_URL, null).orEmpty().ifBlank { defaults.webAppUrl },
            apiBaseUrl = prefs.getString(KEY_API_URL, null).orEmpty().ifBlank { defaults.apiBaseUrl },
            startRoute = prefs.getString(KEY_START_ROUTE, null).orEmpty().ifBlank { defaults.startRoute },
            language = parseLanguage(prefs.getString(KEY_LANGUAGE, null)),
            themeMode = parseTheme(prefs.getString(KEY_THEME, null)),
            openWebOnLaunch = prefs.getBoolean(KEY_OPEN_WEB_ON_LAUNCH, defaults.openWebOnLaunch),
        )
    }

    fun save(config: AppConfig) {
        prefs.edit()
            .putString(KEY_WEB_URL, config.webAppUrl.trim())
            .putString(KEY_API_URL, config.apiBaseUrl.trim())
            .putString(KEY_START_ROUTE, normalizeRoute(config.startRoute))
            .putString(KEY_LANGUAGE, config.language.name)
            .putString(KEY_THEME, config.themeMode.name)
            .putBoolean(KEY_OPEN_WEB_ON_LAUNCH, config.openWebOnLaunch)
            .apply()
    }

    fun reset(): AppConfig {
        // apply updates the in-memory preferences at once, so the load below already sees the
        // cleared file.
        prefs.edit().clear().apply()
        return load()
    }

    private fun normalizeRoute(route: String): String {
        val cleaned = route.trim()
        if (cleaned.isBlank()) return AppConfig().startRoute
        // Example: "orders" becomes "/orders", and " /home " becomes "/home".
        return if (cleaned.startsWith("/")) cleaned else "/$cleaned"
    }

    /**
     * Exact match on the enum name; null or an unmatched name falls back to Arabic.
     */
    private fun parseLanguage(value: String?): AppLanguage =
        AppLanguage.entries.firstOrNull { it.name == value } ?: AppLanguage.Arabic

    private fun parseTheme(value: String?): AppThemeMode =
        AppThemeMode.entries.firstOrNull { it.name == value } ?: AppThemeMode.System

    private companion object {
        /**
         * These strings are the stored keys; changing one makes load ignore the value saved under
         * the old key and return its default.
         */
        const val KEY_WEB_URL = "web_url"
        const val KEY_API_URL = "api_url"
        const val KEY_START_ROUTE = "start_route"
        const val KEY_LANGUAGE = "language"
        const val KEY_THEME = "theme"
        const val KEY_OPEN_WEB_ON_LAUNCH = "open_web_on_launch"
    }
}
