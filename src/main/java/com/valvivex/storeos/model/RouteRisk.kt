/*
 * Lists the risk levels a route can carry, each with an Arabic and an English display label.
 */
package com.valvivex.storeos.model

enum class RouteRisk(val ar: String, val en: String) {
    ReadOnly("قراءة فقط", "Read-only"),
    ApprovalGated("يتطلب موافقة", "Approval gated"),
    DraftOnly("مسودة فقط", "Draft only"),
    Planned("مخطط", "Planned"),
    SetupRequired("يحتاج إعداد", "Setup required")
}
