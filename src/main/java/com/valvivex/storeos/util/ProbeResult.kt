/*
 * Outcome of one probe; statusCode is null when no response arrived.
 */
package com.valvivex.storeos.util

data class ProbeResult(
    val ok: Boolean,
    val statusCode: Int?,
    val message: String
)
