package com.norviro.aiexperts.jetpackcompose

/**
 * The feature a home carousel banner opens when tapped.
 */
enum class FeatureBanner {
    SPECIAL_CHARACTER,
    VOICE_CALL,
    DAILY_CHALLENGE,
    CREATE_AI,
}
