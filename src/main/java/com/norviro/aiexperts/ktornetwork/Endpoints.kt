/*
 * Builds request URLs by appending fixed paths to a base URL read once from RemoteConfig when the
 * object first loads, so that base must end with a slash.
 */
package com.norviro.aiexperts.ktornetwork

import com.norviro.aiexperts.RemoteConfig

object Endpoints {

    private val baseUrl = RemoteConfig.getInstance().baseUrl()

    val verifyPurchaseUrl = "${baseUrl}payments/model"

    fun specialModelDetailUrl(modelId: String) = "${baseUrl}model/special/ai/$modelId"

}
