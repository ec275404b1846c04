/*
 * Pairs a name with a job as two required strings.
 */
package com.norviro.aiexperts.networking.models

data class LoginDataModel(

    val name: String,

    val job: String
)
