/*
 * Two languages, each pairing a short code with a label.
 */
package com.valvivex.storeos.model

enum class AppLanguage(
    val code: String,
    val label: String
) {
    Arabic("ar", "العربية"),
    English("en", "English");

    val isArabic: Boolean get() = this == Arabic
}
