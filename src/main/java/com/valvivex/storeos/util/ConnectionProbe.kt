/*
 * Checks whether a server answers over HTTP. check normalizes the address, sends one GET through a
 * shared client, and turns either the response or any thrown exception into a ProbeResult, so
 * callers never have to catch exceptions.
 */
package com.valvivex.storeos.util

import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

object ConnectionProbe {
    /**
     * Every check call uses this client; the call timeout caps the whole exchange at six seconds.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(4, TimeUnit.SECONDS)
        .readTimeout(4, TimeUnit.SECONDS)
        .callTimeout(6, TimeUnit.SECONDS)
        .followRedirects(true)
        .build()

    fun check(url: String): ProbeResult {
        return try {
            val normalized = normalizeBaseUrl(url)
            val request = Request.Builder()
                .url(normalized)
                .header("User-Agent", "ValvivexStoreOS-Mobile-Probe")
                .get()
                .build()
            client.newCall(request).execute().use { response ->
                val ok = response.code in 200..399
                ProbeResult(
                    ok = ok,
                    statusCode = response.code,
                    message = if (response.message.isBlank()) "HTTP ${response.code}" else response.message
                )
            }
        } catch (exception: Exception) {
            // Malformed URLs, timeouts and network failures end up here with a null status code.
            ProbeResult(
                ok = false,
                statusCode = null,
                message = exception.message ?: exception.javaClass.simpleName
            )
        }
    }
}
