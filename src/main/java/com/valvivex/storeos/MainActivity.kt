/*
 * Hosts the Compose app, passing it an optional start path from the launch URI's "path" query
 * parameter. It also carries the web content's file-chooser and camera requests over to Android
 * activity-result launchers. A pending web callback or permission request is kept in a field until
 * its launcher result arrives, then answered and cleared. A newer request, or onDestroy, answers
 * any one still pending with null or deny so the web side is not left waiting.
 */
package com.valvivex.storeos

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.valvivex.storeos.ui.ValvivexStoreOsApp

class MainActivity : ComponentActivity() {
    /**
     * Holds the page's file callback between openFileChooser and the chooser result; at most one
     * is kept, and each is answered once before being dropped.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Web request parked while the runtime CAMERA dialog is showing; only one is kept at a time.
     */
    private var pendingWebPermissionRequest: PermissionRequest? = null

    private val fileChooserLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        val selectedFiles = if (result.resultCode == RESULT_OK) {
            // parseResult turns the returned intent into the picked URIs; a cancelled chooser goes
            // to the else branch and answers null, meaning no file was chosen.
            WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data)
        } else {
            null
        }
        filePathCallback?.onReceiveValue(selectedFiles)
        // Cleared after use so a later chooser or onDestroy does not answer the same callback a
        // second time.
        filePathCallback = null
    }

    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        val request = pendingWebPermissionRequest
        if (granted && request != null) {
            // Only video capture is granted, so a request for audio and video gets just video.
            val supported = request.resources.filter {
                it == PermissionRequest.RESOURCE_VIDEO_CAPTURE
            }.toTypedArray()
            request.grant(supported)
        } else {
            // Covers a refused dialog; the safe call makes this a no-op when nothing was parked.
            request?.deny()
        }
        pendingWebPermissionRequest = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Optional start route passed through the launch intent's "path" query parameter
        val deepLinkRoute = intent?.data?.getQueryParameter("path")
        setContent {
            ValvivexStoreOsApp(
                startPath = deepLinkRoute,
                onShowFileChooser = ::openFileChooser,
                onWebPermissionRequest = ::handleWebPermissionRequest,
            )
        }
    }

    private fun openFileChooser(
        callback: ValueCallback<Array<Uri>>,
        params: WebChromeClient.FileChooserParams,
    ): Boolean {
        // A chooser still awaiting a result is answered with null before its callback is replaced.
        filePathCallback?.onReceiveValue(null)
        filePathCallback = callback

        return try {
            fileChooserLauncher.launch(params.createIntent())
            true
        } catch (_: Exception) {
            // If createIntent or launch throws, the callback is answered and cleared here, so
            // false is returned with nothing left pending.
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
            false
        }
    }

    private fun handleWebPermissionRequest(request: PermissionRequest) {
        val supported = request.resources.filter {
            it == PermissionRequest.RESOURCE_VIDEO_CAPTURE
        }.toTypedArray()

        // A page asking only for other resources, such as the microphone, is denied outright.
        if (supported.isEmpty()) {
            request.deny()
            return
        }

        val needsCamera = supported.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
        val hasCamera = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA,
        ) == PackageManager.PERMISSION_GRANTED

        // Without the app's CAMERA permission the request is parked and the system dialog shown;
        // any earlier parked request is denied first, since only one slot exists.
        if (needsCamera && !hasCamera) {
            pendingWebPermissionRequest?.deny()
            pendingWebPermissionRequest = request
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
            return
        }

        request.grant(supported)
    }

    override fun onDestroy() {
        filePathCallback?.onReceiveValue(null)
        filePathCallback = null
        pendingWebPermissionRequest?.deny()
        pendingWebPermissionRequest = null
        super.onDestroy()
    }
}
