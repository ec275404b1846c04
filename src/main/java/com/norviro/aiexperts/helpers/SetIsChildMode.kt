/*
 * Stores the boolean under StoreData.ENABLE_CHILD_MODE in the passed preferences, overwriting any
 * previous setting.
 */
package com.norviro.aiexperts.helpers

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setIsChildMode(preferences: MutablePreferences, isChildMode: Boolean){
    preferences[StoreData.ENABLE_CHILD_MODE] = isChildMode
}
