package com.norviro.aiexperts

/** Events sent over [RxBus] by the create-AI steps to their host. */
object RxEvent {
    data class UpdateProfileUrl(val url: String)
    data class IsButtonEnabled(val isEnabled: Boolean)
}
