/*
 * Groups option lists for creating an AI, each field being a list of strings.
 */
package com.norviro.aiexperts.networking.models

data class CreateAIData(
    val interest: ArrayList<String>,
    val personality: ArrayList<String>,
    val profileImage: ArrayList<String>,
    val relationship: ArrayList<String>,
    val sex: ArrayList<String>,
    val previewImage: ArrayList<String>
)
