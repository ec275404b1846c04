/*
 * Keeps app settings in one Preferences DataStore and offers them two ways: Flows that re-emit on
 * every store change, and suspend getters that read a single snapshot and substitute their own
 * default for a missing key. Each setter runs one edit transaction on one key and returns the
 * Preferences written by that edit. The store is declared once in the companion object, so every
 * StoreData instance reads and writes the same all_preferences file. Flows yield null for keys
 * never written, while the retrieve functions pick defaults such as true, false or an empty
 * string.
 */
package com.norviro.aiexperts.helpers

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class StoreData(private val context: Context) {
    companion object {
        // Extension property to get the DataStore
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore("all_preferences")

        /**
         * The key strings, not the Kotlin names, are what lands on disk; changing a string such as
         * login_key makes values already saved under it unreachable.
         */
        internal val USER_TOKEN = stringPreferencesKey("login_key")
        internal val DARKMODE_ENABLED = booleanPreferencesKey("darkmode_enabled")
        internal val ENABLE_INTRO = booleanPreferencesKey("enable_intro")
        internal val ENABLE_CHAT_INTRO = booleanPreferencesKey("enable_chat_intro")
        internal val ENABLE_BALLON_CHAT = booleanPreferencesKey("enable_ballon_chat")
        internal val SHOW_TRANSCRIPTION = booleanPreferencesKey("show_transcription")
        internal val ENABLE_ALWAYS = booleanPreferencesKey("enable_always")
        internal val ENABLE_CHILD_MODE = booleanPreferencesKey("enable_child_mode")
        internal val SELECTED_CHARACTER = stringPreferencesKey("selected_character")
        internal val SELECTED_LANGUAGE = stringPreferencesKey("selected_language")

        /**
         * These three keys have no Flow below and are read only through their retrieve functions.
         */
        internal val SHOW_CALLSCREEN_TUTORIAL = booleanPreferencesKey("show_call_screen_tutorial")
        internal val SHOW_CALLSCREEN_RECORD = booleanPreferencesKey("show_call_screen_record")
        internal val SHOW_WAITING_SCREEN_TUTORIAL =
            booleanPreferencesKey("show_waiting_screen_tutorial")
        /**
         * Holds a set of strings rather than a single value; see saveIconVisibility for how it is
         * overwritten.
         */
        internal val NEW_ICON_VISIBILITY =
            stringSetPreferencesKey("new_icon_visibility_pref")
    }

    private val gson = Gson()

    /**
     * Each Flow maps every new snapshot to one key, so it emits null until that key is first
     * written and can emit again when an unrelated key changes.
     */
    val userToken: Flow<String?> = context.dataStore.data.map { preferences ->
        preferences[USER_TOKEN]
    }
    /**
     * Unlike retrieveIconVisibility, this Flow gives null for an unset key instead of a default
     * set.
     */
    val iconVisibility: Flow<Set<String>?> = context.dataStore.data.map { preferences ->
        preferences[NEW_ICON_VISIBILITY]
    }

    val darkmode: Flow<Boolean?> = context.dataStore.data.map { preferences ->
        preferences[DARKMODE_ENABLED]
    }

    val isChildMode: Flow<Boolean?> = context.dataStore.data.map { preferences ->
        preferences[ENABLE_CHILD_MODE]
    }

    val selectedCharacterId: Flow<String?> = context.dataStore.data.map { preferences ->
        preferences[SELECTED_CHARACTER]
    }

    val selectedLanguage: Flow<String?> = context.dataStore.data.map { preferences ->
        preferences[SELECTED_LANGUAGE]
    }

    val enableIntro: Flow<Boolean?> = context.dataStore.data.map { preferences ->
        preferences[ENABLE_INTRO]
    }

    val enableChatIntro: Flow<Boolean?> = context.dataStore.data.map { preferences ->
        preferences[ENABLE_CHAT_INTRO]
    }

    val showBallonChat: Flow<Boolean?> = context.dataStore.data.map { preferences ->
        preferences[ENABLE_BALLON_CHAT]
    }

    val showTranscription: Flow<Boolean?> = context.dataStore.data.map { preferences ->
        preferences[SHOW_TRANSCRIPTION]
    }

    val showCallScreenTutorial: Flow<Boolean?> = context.dataStore.data.map { preferences ->
        preferences[SHOW_CALLSCREEN_TUTORIAL]
    }

    val enableAlwaysListening: Flow<Boolean?> = context.dataStore.data.map { preferences ->
        preferences[ENABLE_ALWAYS]
    }


    suspend fun saveUserToken(token: String): Preferences {
        // edit is an atomic read-modify-write that suspends until the change is persisted, so a
        // read started after this returns sees the new token.
        return context.dataStore.edit { preferences ->
            preferences[USER_TOKEN] = token
        }
    }

    /**
     * first() takes the current snapshot and stops collecting; orEmpty maps a missing token to an
     * empty string, so callers cannot tell unset from saved-empty.
     */
    suspend fun retrieveUserToken(): String {
        return context.dataStore.data.first()[USER_TOKEN].orEmpty()
    }

    /**
     * Replaces the whole set with a single element: with {a} stored, calling with b leaves {b},
     * not {a, b}.
     */
    suspend fun saveIconVisibility(url: String): Preferences {
        return context.dataStore.edit { preferences ->
            preferences[NEW_ICON_VISIBILITY] = setOf(url)
        }
    }

    /**
     * With the key unset, returns a one-element set holding the literal exampleUrl rather than
     * null or an empty set.
     */
    suspend fun retrieveIconVisibility(): Set<String> {
        return context.dataStore.data.first()[NEW_ICON_VISIBILITY] ?: setOf("exampleUrl")
    }

    suspend fun setDarkmode(mode: Boolean): Preferences {
        return context.dataStore.edit { preferences ->
            preferences[DARKMODE_ENABLED] = mode
        }
    }

    suspend fun setIsChildMode(isChildMode: Boolean): Preferences {
        return context.dataStore.edit { preferences ->
            preferences[ENABLE_CHILD_MODE] = isChildMode
        }
    }

    suspend fun retrieveChildMode(): Boolean {
        // A missing key reads as false, so child mode is off until setIsChildMode(true) runs.
        return context.dataStore.data.first()[ENABLE_CHILD_MODE] ?: false
    }

    suspend fun retrieveCharacterId(): String {
        return context.dataStore.data.first()[SELECTED_CHARACTER] ?: ""
    }

    suspend fun setSelectedCharacterId(id: String): Preferences {
        return context.dataStore.edit { preferences ->
            preferences[SELECTED_CHARACTER] = id
        }
    }

    suspend fun setSelectedLanguage(language: String): Preferences {
        return context.dataStore.edit { preferences ->
            preferences[SELECTED_LANGUAGE] = language
        }
    }

    suspend fun retrieveSelectedLanguage(): String {
        // Falls back to the device locale's language code without writing it back, so the result
        // follows system locale changes until setSelectedLanguage stores a value.
        return context.dataStore.data.first()[SELECTED_LANGUAGE] ?: Locale.getDefault().language
    }

    suspend fun setEnableIntro(isEnable: Boolean): Preferences {
        return context.dataStore.edit { preferences ->
            preferences[ENABLE_INTRO] = isEnable
        }
    }

    suspend fun setEnableChatIntro(isEnable: Boolean): Preferences {
        return context.dataStore.edit { preferences ->
            preferences[ENABLE_CHAT_INTRO] = isEnable
        }
    }

    suspend fun setShowBallonChat(isEnable: Boolean): Preferences {
        return context.dataStore.edit { preferences ->
            preferences[ENABLE_BALLON_CHAT] = isEnable
        }
    }

    suspend fun setShowTranscription(show: Boolean): Preferences {
        return context.dataStore.edit { preferences ->
            preferences[SHOW_TRANSCRIPTION] = show
        }
    }

    suspend fun setShowCallScreenTutorial(show: Boolean): Preferences {
        return context.dataStore.edit { preferences ->
            preferences[SHOW_CALLSCREEN_TUTORIAL] = show
        }
    }

    suspend fun retrieveShowCallScreenTutorial(): Boolean {
        // Tutorial flags default to true, so each tutorial shows until its setter stores false.
        return context.dataStore.data.first()[SHOW_CALLSCREEN_TUTORIAL] ?: true
    }

    /**
     * Writes SHOW_CALLSCREEN_RECORD, a key separate from SHOW_CALLSCREEN_TUTORIAL, so each flag
     * must be cleared on its own.
     */
    suspend fun setShowCallScreenTutorialRecord(show: Boolean): Preferences {
        return context.dataStore.edit { preferences ->
            preferences[SHOW_CALLSCREEN_RECORD] = show
        }
    }

    suspend fun retrieveShowCallScreenTutorialRecord(): Boolean {
        return context.dataStore.data.first()[SHOW_CALLSCREEN_RECORD] ?: true
    }

    suspend fun setShowWaitingScreenTutorial(show: Boolean): Preferences {
        return context.dataStore.edit { preferences ->
            preferences[SHOW_WAITING_SCREEN_TUTORIAL] = show
        }
    }

    suspend fun retrieveShowWaitingScreenTutorial(): Boolean {
        return context.dataStore.data.first()[SHOW_WAITING_SCREEN_TUTORIAL] ?: true
    }

    suspend fun setEnableAlwaysListening(enable: Boolean): Preferences {
        return context.dataStore.edit { preferences ->
            preferences[ENABLE_ALWAYS] = enable
        }
    }

    suspend fun retrieveAlwaysListening(): Boolean {
        // Returns false for an unset key, while the enableAlwaysListening Flow emits null for the
        // same state; code mixing both must treat null as false.
        return context.dataStore.data.first()[ENABLE_ALWAYS] ?: false
    }
}
