/*
 * Three theme choices; AppConfig defaults to System.
 */
package com.valvivex.storeos.model

enum class AppThemeMode {
    System,
    Light,
    Dark
}
