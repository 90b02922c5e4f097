/*
 * Holds the app's fixed catalogue of screens, each a RouteItem that pairs an id, a RouteDomain,
 * Arabic and English titles and descriptions, a path and a RouteRisk, along with the ordered
 * domain list named tabs. findByPath maps an incoming path string back to one of these entries, so
 * the contents and order of routes decide what a path resolves to. Both lists are built once and
 * are read-only afterwards.
 */
package com.valvivex.storeos.model

/**
 * As a Kotlin object the registry is a single lazily initialised instance, so routes and tabs are
 * built on first access to RouteRegistry and are shared by every caller.
 */
object RouteRegistry {
    /**
     * Each entry passes, in order, an id, a domain, an Arabic title, an English title, an Arabic
     * description, an English description, a path and a risk. A few entries add an extra
     * Arabic/English label pair and a trailing number, while others set priority by name. Ids and
     * paths must stay unique, because findByPath returns the first exact path match and breaks
     * substring ties by list order. An id that is a substring of another id, or of an unrelated
     * path, can capture paths it was not meant for.
     */
    val routes = listOf(
        RouteItem("operations-center", RouteDomain.Home, "مركز التشغيل", "Operations Center", "المؤشرات، التنبيهات، المهام، وصحة القنوات", "KPIs, alerts, tasks, and channel health", "/overview/operations-center", RouteRisk.ReadOnly, priority = 30),
        RouteItem("ai-manager", RouteDomain.Home, "مدير وكلاء الذكاء الاصطناعي", "AI Manager", "جلسات، مهام، موافقات، وسجل تشغيل الوكلاء", "Sessions, tasks, approvals, and agent runtime logs", "/overview/ai-manager", RouteRisk.ApprovalGated, priority = 40),
        RouteItem("notifications", RouteDomain.Home, "مركز التنبيهات", "Notifications", "Open، Seen، Manager Review، Resolved", "Open, Seen, Manager Review, and Resolved states", "/overview/notifications", RouteRisk.ReadOnly),
        RouteItem("warehouse", RouteDomain.Operations, "المخزن", "Warehouse", "مخزون، حركات، مهام، وعمليات جرد مبدئية", "Stock, movements, tasks, and cycle-count drafts", "/operations/warehouse", RouteRisk.DraftOnly, priority = 2),
        RouteItem("handoff", RouteDomain.Operations, "تسليم وتجهيز الطلبات", "Handoff", "FBM، FBP، Online orders، وشحنات FBA/FBN عند الربط", "FBM, FBP, online orders, and FBA/FBN handoff flows", "/operations/handoff", RouteRisk.ApprovalGated, "جاهز للاختبار الآمن", "Safe-test ready", 1),
        RouteItem("amazon-dashboard", RouteDomain.Commerce, "Amazon Dashboard", "Amazon Dashboard", "قراءة مؤشرات أمازون والملخصات التشغيلية", "Read Amazon operational and sales summaries", "/commerce/amazon/dashboard", RouteRisk.ReadOnly),
        RouteItem("amazon-fba-orders", RouteDomain.Commerce, "طلبات Amazon FBA", "Amazon FBA Orders", "عرض الطلبات وتفاصيلها بدون تنفيذ مباشر", "View orders and details without direct execution", "/commerce/amazon/fba/orders", RouteRisk.ReadOnly),
        RouteItem("amazon-fbm-orders", RouteDomain.Commerce, "طلبات Amazon FBM", "Amazon FBM Orders", "متابعة طلبات الشحن السهل وتجهيزات المخزن", "Track FBM/Easy Ship orders and warehouse preparation", "/commerce/amazon/fbm/orders", RouteRisk.ApprovalGated, priority = 4),
        RouteItem("amazon-pricing-inputs", RouteDomain.Commerce, "مدخلات تسعير Amazon", "Amazon Pricing Inputs", "أي تعديل سعر يظل من خلال موافقة وسياسة السيرفر", "Price changes stay behind server approvals and policy", "/commerce/amazon/fba/pricing-inputs", RouteRisk.ApprovalGated),
        RouteItem("noon-dashboard", RouteDomain.Commerce, "Noon Dashboard", "Noon Dashboard", "كتالوج، مبيعات، مهام، وتسعير نون", "Noon catalog, sales, tasks, and pricing surfaces", "/commerce/noon/dashboard", RouteRisk.ReadOnly),
        RouteItem("noon-fbp-orders", RouteDomain.Commerce, "طلبات Noon FBP", "Noon FBP Orders", "Pending، Packed، Shipped، Delivered، Cancelled", "Pending, Packed, Shipped, Delivered, Cancelled", "/commerce/noon/fbp/orders", RouteRisk.ApprovalGated, priority = 5),
        RouteItem("noon-fbn-orders", RouteDomain.Commerce, "طلبات Noon FBN", "Noon FBN Orders", "شحنات ومتابعة FBN عند اكتمال الربط", "FBN shipment and order tracking when connected", "/commerce/noon/fbn/orders", RouteRisk.SetupRequired),
        RouteItem("social-meta-orders", RouteDomain.Commerce, "طلبات Meta / Social", "Meta / Social Orders", "طلبات Facebook، Instagram، WhatsApp، TikTok، Website", "Facebook, Instagram, WhatsApp, TikTok, and Website orders", "/commerce/social-media/meta", RouteRisk.ApprovalGated),
        RouteItem("products", RouteDomain.Inventory, "كتالوج المنتجات", "Product Catalog", "منتجات رئيسية، متغيرات، قنوات، وصور", "Master products, variations, channels, and media", "/inventory/products", RouteRisk.ReadOnly, priority = 6),
        RouteItem("raw-materials", RouteDomain.Inventory, "الخامات", "Raw Materials", "موردين، كميات، قواعد إنتاج، وتنبيهات نقص", "Suppliers, quantities, yield rules, and low-stock alerts", "/inventory/raw-materials", RouteRisk.DraftOnly),
        RouteItem("customer-service-manager", RouteDomain.Brands, "إدارة خدمة العملاء", "Customer Service Manager", "وكلاء، معرفة، محادثات، وربط المنتجات بالردود", "Agents, knowledge, conversations, and product-linked support", "/brands/customer-service-manager", RouteRisk.ApprovalGated, priority = 3),
        RouteItem("soundround", RouteDomain.Brands, "SoundRound Workspace", "SoundRound Workspace", "منتجات، معرفة، قنوات، ميديا، وتسعير SoundRound", "Products, knowledge, channels, media, and pricing for SoundRound", "/brands/soundround/overview", RouteRisk.ReadOnly),
        RouteItem("dvofart", RouteDomain.Brands, "DVOFART Workspace", "DVOFART Workspace", "إدارة منتجات الديكور والبوسترات والقنوات", "Decor, posters, products, and channel operations", "/brands/dvofart/info", RouteRisk.ReadOnly),
        RouteItem("valvivex-brand", RouteDomain.Brands, "Valvivex Workspace", "Valvivex Workspace", "العلامة الأساسية وملفات التشغيل الداخلية", "Core brand workspace and internal operating files", "/brands/valvivex/info", RouteRisk.ReadOnly),
        RouteItem("settings-overview", RouteDomain.Settings, "إعدادات النظام", "System Settings", "Models، Security، Access، Brands، Integrations", "Models, Security, Access, Brands, and Integrations", "/settings/overview", RouteRisk.SetupRequired),
        RouteItem("settings-access", RouteDomain.Settings, "إدارة الوصول", "Access Management", "مستخدمين داخليين، أدوار، وحالة تفعيل من السيرفر", "Internal users, roles, and activation state from the server", "/settings/access", RouteRisk.SetupRequired, "يتطلب صلاحية مالك", "Owner permission required", 7),
        RouteItem("settings-security", RouteDomain.Settings, "الأمان والصلاحيات", "Security and Access", "الصلاحيات تُدار من السيرفر ولا توضع أسرار داخل التطبيق", "Permissions are server-owned; no secrets are stored in the app", "/settings/security", RouteRisk.SetupRequired),
        RouteItem("integrations", RouteDomain.Settings, "التكاملات", "Integrations", "Amazon، Noon، Meta، WhatsApp، Google Sheets وغيرها", "Amazon, Noon, Meta, WhatsApp, Google Sheets, and more", "/settings/integrations", RouteRisk.SetupRequired)
    )

    /**
     * The tab order here is Home, Commerce, Inventory, Operations, Brands, Settings. This differs
     * from the order in routes, where Operations entries come before Commerce, so reordering
     * routes does not reorder tabs.
     */
    val tabs = listOf(RouteDomain.Home, RouteDomain.Commerce, RouteDomain.Inventory, RouteDomain.Operations, RouteDomain.Brands, RouteDomain.Settings)

    // Exact path match first, then the route whose id appears earliest in the path.
    fun findByPath(path: String?): RouteItem? {
        // Null, empty or whitespace-only paths return null without scanning, and after this check
        // the smart cast lets path be used as a non-null String.
        if (path.isNullOrBlank()) return null
        // The fallback is a case-sensitive substring search on route ids, not on route paths. For
        // example, "/brands/soundround/products" has no exact match but contains "soundround" at
        // index 8 and "products" at index 19, so it resolves to soundround. minByOrNull keeps the
        // first of equal indices in list order, and a path that contains no id yields null.
        // Because the first step needs an exact match, a trailing slash or a query string sends
        // the path to this fallback.
        return routes.firstOrNull { it.path == path } ?: routes.filter { path.contains(it.id) }.minByOrNull { path.indexOf(it.id) }
    }
}
