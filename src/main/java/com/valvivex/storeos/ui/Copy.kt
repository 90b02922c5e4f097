/*
 * Returns the Arabic or English string based on isArabic.
 */
package com.valvivex.storeos.ui

import com.valvivex.storeos.model.AppLanguage

fun txt(language: AppLanguage, ar: String, en: String): String =
    if (language.isArabic) ar else en
