/*
 * One route with a path, risk level, priority and paired Arabic and English texts; each accessor
 * below picks a text by the caller's language.
 */
package com.valvivex.storeos.model

data class RouteItem(
    val id: String,
    val domain: RouteDomain,
    val titleAr: String,
    val titleEn: String,
    val subtitleAr: String,
    val subtitleEn: String,
    val path: String,
    val risk: RouteRisk = RouteRisk.ReadOnly,
    val statusAr: String = "جاهز للربط",
    val statusEn: String = "Ready to bind",
    val priority: Int = 100
) {
    /**
     * Any language that is not Arabic gets the English field, which covers English, the only other
     * constant.
     */
    fun title(language: AppLanguage): String = if (language.isArabic) titleAr else titleEn
    fun subtitle(language: AppLanguage): String = if (language.isArabic) subtitleAr else subtitleEn
    fun status(language: AppLanguage): String = if (language.isArabic) statusAr else statusEn
    /**
     * The risk text is read from the RouteRisk constant's ar or en property.
     */
    fun riskLabel(language: AppLanguage): String = if (language.isArabic) risk.ar else risk.en
}
