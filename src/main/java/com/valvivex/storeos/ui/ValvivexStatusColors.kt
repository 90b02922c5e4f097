package com.valvivex.storeos.ui

import androidx.compose.ui.graphics.Color

/** Small palette of fixed status colors. */
object ValvivexStatusColors {
    val Success = Color(0xFF10B981)
    val Warning = Color(0xFFF59E0B)
    val Danger = Color(0xFFEF4444)
    val Info = ValvivexCyan
    val Violet = Color(0xFF8B5CF6)
}
