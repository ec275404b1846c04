// Stand-in for LetsCheckPermission's LetPermissionPreferences (com.akardas.letscheckpermission):
// per-permission "first time asking" flags kept in SharedPreferences.
package com.akardas.letscheckpermission

import android.content.Context

class LetPermissionPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("LetPermissionPreferences", Context.MODE_PRIVATE)

    fun firstTimeAsking(permission: String, isFirstTime: Boolean) {
        prefs.edit().putBoolean(permission, isFirstTime).apply()
    }

    fun isFirstTimeAsking(permission: String): Boolean = prefs.getBoolean(permission, true)
}
