package com.norviro.aiexperts.jetpackcompose

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * A launcher asking for permission. onResult gets the state once on first composition
 * (GRANTED_ALREADY, DENIED_WITH_RATIONALE, or NOT_ASKED when the system shows no rationale yet),
 * then after each request: GRANTED_ALREADY, DENIED_WITH_RATIONALE, or DENIED_WITH_NEVER_ASK when
 * the system will no longer show the request.
 */
@Composable
fun requestPermission(permission: String, onResult: (Status) -> Unit): ManagedActivityResultLauncher<String, Boolean> {
    val context = LocalContext.current
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        onResult(
            when {
                granted -> Status.GRANTED_ALREADY
                context.showsRationale(permission) -> Status.DENIED_WITH_RATIONALE
                else -> Status.DENIED_WITH_NEVER_ASK
            }
        )
    }
    LaunchedEffect(permission) {
        onResult(
            when {
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED ->
                    Status.GRANTED_ALREADY
                context.showsRationale(permission) -> Status.DENIED_WITH_RATIONALE
                else -> Status.NOT_ASKED
            }
        )
    }
    return launcher
}

private fun Context.showsRationale(permission: String): Boolean {
    var current: Context? = this
    while (current is ContextWrapper && current !is Activity) current = current.baseContext
    return current is Activity && ActivityCompat.shouldShowRequestPermissionRationale(current, permission)
}
