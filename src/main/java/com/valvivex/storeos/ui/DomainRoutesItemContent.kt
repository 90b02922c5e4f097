/*
 * Draws the list entry at one index as a RouteCard, with the shared language and a click handler
 * that opens that route. Change flags for scope and index decide whether the whole entry can be
 * skipped. Otherwise the handler is remembered and rebuilt only when the route or the open
 * callback changes.
 */
package com.valvivex.storeos.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.valvivex.storeos.model.AppLanguage
import com.valvivex.storeos.model.RouteItem

class DomainRoutesItemContent(
    private val items: List<Any>,
    private val language: AppLanguage,
    private val onOpenRoute: (RouteItem) -> Unit
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        // If the caller left the low bits 0, the composer is asked whether scope changed, storing
        // 4 if it did or 2 if not; the next step does the same for index with 32 or 16.
        var dirty = if ((changed and 6) == 0) (if (composer.changed(scope)) 4 else 2) or changed else changed
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Nothing changed for this item: reuse the previous composition.
        if ((dirty and 0x93) == 146 && composer.skipping) {
            // Example: the caller passes 0x80 and neither scope nor index changed, so dirty is
            // 0x92 = 146 and the entry is skipped while the composer allows it.
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -632812321,
                dirty,
                -1,
                "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
        }
        // Every element of items must be a RouteItem, or this cast throws.
        val route = items[index] as RouteItem
        composer.startReplaceGroup(797869340)
        sourceInformation(composer, "C*160@7450L22,160@7394L79:LaunchpadScreen.kt#fmwd69")
        sourceInformationMarkerStart(composer, -1636828530, "CC(remember):LaunchpadScreen.kt#9igjgp")
        // This uses plain or, not ||, so both changed calls run on every pass and keep the
        // composer's stored values in step.
        val invalid = composer.changed(onOpenRoute) or composer.changed(route)
        var onClick: Any? = composer.rememberedValue()
        // Composer.Empty means nothing is remembered yet, as on the first composition.
        if (invalid || onClick === Composer.Empty) {
            onClick = { onOpenRoute(route) }
            composer.updateRememberedValue(onClick)
        }
        sourceInformationMarkerEnd(composer)
        @Suppress("UNCHECKED_CAST")
        RouteCard(route, language, onClick as () -> Unit, composer, 0)
        // Closes the group opened above, and the two must stay paired.
        composer.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
