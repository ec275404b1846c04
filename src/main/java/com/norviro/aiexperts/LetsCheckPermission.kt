/*
 * Sorts a runtime permission into one of four states and hands it to a callback. It also opens the
 * app's system settings page, where a permission refused for good can still be granted.
 */
package com.norviro.aiexperts

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.akardas.letscheckpermission.LetPermissionPreferences

/** Tells where a runtime permission stands; refusals are recorded by the caller in [LetPermissionPreferences]. */
class LetsCheckPermission(private val activity: AppCompatActivity) {
    enum class PermissionStatus { GRANTED_ALREADY, NOT_ASKED, DENIED, DENIED_WITH_NEVER_ASK }

    fun of(permission: String, result: (PermissionStatus) -> Unit) = result(
        when {
            ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED ->
                PermissionStatus.GRANTED_ALREADY
            // Order matters: the rationale check is true after a refusal that still allows asking,
            // and false both before any request and after a permanent refusal, so the stored
            // first-time flag below tells those two apart.
            activity.shouldShowRequestPermissionRationale(permission) -> PermissionStatus.DENIED
            LetPermissionPreferences(activity).isFirstTimeAsking(permission) -> PermissionStatus.NOT_ASKED
            else -> PermissionStatus.DENIED_WITH_NEVER_ASK
        }
    )

    fun openAppSystemSettings() = activity.startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
