/*
 * Helpers that turn addresses typed by the user into absolute base URLs, join routes onto them and
 * compare hosts.
 */
package com.valvivex.storeos.util

import android.net.Uri

fun normalizeBaseUrl(raw: String): String {
    val value = raw.trim().trimEnd('/')
    if (value.isBlank()) return "https://app.yourdomain.com"
    return when {
        value.startsWith("https://", ignoreCase = true) -> value
        value.startsWith("http://", ignoreCase = true) -> value
        else -> "https://$value"
    }
}

fun buildRouteUrl(baseUrl: String, path: String): String {
    val base = normalizeBaseUrl(baseUrl)
    val cleanPath = if (path.startsWith("/")) path else "/$path"
    return "$base$cleanPath"
}

fun sameHost(firstUrl: String?, secondUrl: String?): Boolean {
    return try {
        val first = Uri.parse(firstUrl)
        val second = Uri.parse(secondUrl)
        // A parse failure gives false, while two URLs that both lack a host compare equal.
        first.host.equals(second.host, ignoreCase = true)
    } catch (_: Exception) {
        false
    }
}

fun isProbablyHttps(raw: String): Boolean = normalizeBaseUrl(raw).startsWith("https://", ignoreCase = true)
