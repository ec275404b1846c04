/*
 * Sends two authenticated JSON requests through a shared Ktor HttpClient: purchase verification by
 * POST and special-model detail by GET. Each reports its outcome through a callback instead of a
 * return value. On a 2xx status the body is decoded into the response model; otherwise the
 * callback gets a message built from the status and raw body, or from a caught exception. The
 * purchase call takes its token from the caller, while the model call reads it from StoreData on
 * each call.
 */
package com.norviro.aiexperts.ktornetwork

import com.norviro.aiexperts.helpers.StoreData
import com.norviro.aiexperts.ktornetwork.models.SpecialModelResponse
import com.norviro.aiexperts.networking.models.PurchaseResponse2
import com.norviro.aiexperts.networking.models.VerifyCharacterSub
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod

class MainRepositoryImpl(
    private val client: HttpClient,
    private val store: StoreData,
) : MainRepository {
    /**
     * The callback receives either the decoded response with a null message, or null with an error
     * message.
     */
    override suspend fun verifyPurchase(
        accessToken: String?,
        verifyCharacterSub: VerifyCharacterSub?,
        function: (PurchaseResponse2?, String?) -> Unit,
    ) {
        try {
            val response = client.post {
                headers {
                    append(HttpHeaders.ContentType, "application/json")
                    append(HttpHeaders.Authorization, "Bearer $accessToken")
                }
                setBody(verifyCharacterSub)
                url(Endpoints.verifyPurchaseUrl)
                method = HttpMethod.Post
            }
            // Any 2xx status counts as success, so a 201 decodes the body while a 404 falls to the
            // error branch with the response text.
            if (response.status.value in 200..299) {
                val responseBody = response.body<PurchaseResponse2>()
                function(responseBody, null)
            } else {
                function(null, "Error Http Status Code --> ${response.status.value} \nError body Text--> ${response.bodyAsText()}")
            }
        } catch (e: Exception) {
            // Network failures and body decoding errors both end up here, with a message that
            // starts with a newline.
            function(null, "\nException--> ${e.message}")
        }
    }

    override suspend fun specialModelDetail(
        modelId: String,
        function: (SpecialModelResponse?, String?) -> Unit,
    ) {
        try {
            // The token is read inside the try, so a failing lookup is also reported through the
            // callback.
            val accessToken = store.retrieveUserToken()
            val response = client.get {
                headers {
                    append(HttpHeaders.ContentType, "application/json")
                    append(HttpHeaders.Authorization, "Bearer $accessToken")
                }
                setBody(body)
                url(Endpoints.specialModelDetailUrl(modelId))
                method = HttpMethod.Get
            }

            if (response.status.value in 200..299) {
                val responseBody: SpecialModelResponse = response.body()
                function(responseBody, null)
            } else {
                function(
                    null,
                    "Error Http Status Code --> ${response.status.value} \nError body Text--> ${response.bodyAsText()}"
                )
            }
        } catch (e: Exception) {
            function(
                null,
                "\nException--> ${e.message}"
            )
        }
    }
}
