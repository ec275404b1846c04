/*
 * Stores the token string under StoreData.USER_TOKEN, overwriting any earlier value in these
 * preferences.
 */
package com.norviro.aiexperts.helpers

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun saveUserToken(preferences: MutablePreferences, token: String){
    preferences[StoreData.USER_TOKEN] = token
}
