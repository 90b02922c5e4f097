/*
 * Immutable app settings: AppConfig() alone gives Arabic, the system theme and no web opening at
 * launch, and changed settings are made with copy().
 */
package com.valvivex.storeos.model

data class AppConfig(
    val webAppUrl: String = "https://opapp.example",
    val apiBaseUrl: String = "https://opapp.example/store",
    val startRoute: String = "/overview/operations-center",
    val language: AppLanguage = AppLanguage.Arabic,
    val themeMode: AppThemeMode = AppThemeMode.System,
    val openWebOnLaunch: Boolean = false
)
