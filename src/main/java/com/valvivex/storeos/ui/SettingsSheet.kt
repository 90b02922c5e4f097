package com.valvivex.storeos.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valvivex.storeos.model.AppConfig
import com.valvivex.storeos.model.AppLanguage
import com.valvivex.storeos.model.AppThemeMode
import com.valvivex.storeos.util.isProbablyHttps
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsSheet(
    config: AppConfig,
    onClose: () -> Unit,
    onSave: (AppConfig) -> Unit,
    onReset: () -> AppConfig,
) {
    val language = config.language
    val draftState = remember { mutableStateOf(config) }
    val probeMessageState = remember { mutableStateOf("") }
    var draft by draftState
    val scope = rememberCoroutineScope()

    ModalBottomSheet(
        onDismissRequest = onClose,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    ) {
        Column(
            Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(txt(language, "الإعدادات", "Settings"), style = MaterialTheme.typography.titleLarge)
            OutlinedTextField(
                value = draft.webAppUrl,
                onValueChange = { draft = draft.copy(webAppUrl = it) },
                label = { Text(txt(language, "رابط تطبيق الويب", "Web app URL")) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            if (!isProbablyHttps(draft.webAppUrl)) {
                Text(
                    txt(language, "الرابط ليس HTTPS", "This URL is not HTTPS"),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.error,
                )
            }
            OutlinedTextField(
                value = draft.apiBaseUrl,
                onValueChange = { draft = draft.copy(apiBaseUrl = it) },
                label = { Text(txt(language, "رابط الـ API", "API base URL")) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                value = draft.startRoute,
                onValueChange = { draft = draft.copy(startRoute = it) },
                label = { Text(txt(language, "مسار البداية", "Start route")) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            Text(txt(language, "اللغة", "Language"))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                AppLanguage.entries.forEach { option ->
                    FilterChip(
                        selected = draft.language == option,
                        onClick = { draft = draft.copy(language = option) },
                        label = { Text(option.label) },
                    )
                }
            }
            Text(txt(language, "المظهر", "Theme"))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                AppThemeMode.entries.forEach { mode ->
                    FilterChip(
                        selected = draft.themeMode == mode,
                        onClick = { draft = draft.copy(themeMode = mode) },
                        label = { Text(themeLabel(language, mode)) },
                    )
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(txt(language, "فتح الويب عند التشغيل", "Open web on launch"), Modifier.weight(1f))
                Switch(
                    checked = draft.openWebOnLaunch,
                    onCheckedChange = { draft = draft.copy(openWebOnLaunch = it) },
                )
            }
            OutlinedButton(
                onClick = {
                    scope.launch(block = TestConnectionBlock(language, draftState, probeMessageState))
                },
            ) {
                Text(txt(language, "اختبار الاتصال", "Test connection"))
            }
            if (probeMessageState.value.isNotEmpty()) {
                Text(probeMessageState.value, style = MaterialTheme.typography.bodyMedium)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = { onSave(draft) }) { Text(txt(language, "حفظ", "Save")) }
                OutlinedButton(onClick = { draft = onReset() }) { Text(txt(language, "استعادة الافتراضي", "Reset")) }
                TextButton(onClick = onClose) { Text(txt(language, "إغلاق", "Close")) }
            }
        }
    }
}

private fun themeLabel(language: AppLanguage, mode: AppThemeMode) = when (mode) {
    AppThemeMode.System -> txt(language, "النظام", "System")
    AppThemeMode.Light -> txt(language, "فاتح", "Light")
    AppThemeMode.Dark -> txt(language, "داكن", "Dark")
}
