/*
 * Plain holder that pairs an Int reason code with a model string.
 */
package com.norviro.aiexperts.networking.models

data class ReportModel(
    val reason : Int,
    val model : String
)
