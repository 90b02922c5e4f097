/*
 * Route groups with Arabic and English display names; each RouteItem names one through its domain
 * field.
 */
package com.valvivex.storeos.model

enum class RouteDomain(val ar: String, val en: String) {
    Home("الرئيسية", "Home"),
    Commerce("التجارة", "Commerce"),
    Inventory("المخزون", "Inventory"),
    Operations("التشغيل", "Operations"),
    Brands("البراندات", "Brands"),
    Settings("الإعدادات", "Settings")
}
