/*
 * Category record with an index field; its properties carry no serialization annotations.
 */
package com.norviro.aiexperts.networking.models

data class CustomAIModelCategory(
    val _id: String,
    val createdAt: String,
    val index: Int,
    val isActive: Boolean,
    val name: String,
    val updatedAt: String
)
