/*
 * Enumerates five states: INITIAL, already granted, not asked, and two denied variants.
 */
package com.norviro.aiexperts.jetpackcompose

enum class Status {
    INITIAL,
    GRANTED_ALREADY,
    DENIED_WITH_RATIONALE,
    NOT_ASKED,
    DENIED_WITH_NEVER_ASK,
}
