/*
 * Declares a callback-style repository for purchase verification and special model details, plus a
 * factory that builds a Ktor client and hands it to MainRepositoryImpl along with StoreData. The
 * client uses the Android engine, JSON content negotiation and long timeouts. Callers get an
 * instance through create, and each suspend method delivers its outcome through the result lambda
 * rather than a return value.
 */
package com.norviro.aiexperts.ktornetwork

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.norviro.aiexperts.helpers.StoreData
import com.norviro.aiexperts.ktornetwork.models.SpecialModelResponse
import com.norviro.aiexperts.networking.models.PurchaseResponse2
import com.norviro.aiexperts.networking.models.VerifyCharacterSub
import com.google.gson.Gson
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.android.Android
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

interface MainRepository {

    /**
     * The outcome is passed to result as a response and a message, and the types allow either to
     * be null.
     */
    suspend fun verifyPurchase(
        accessToken: String?, verifyCharacterSub: VerifyCharacterSub?,
        result: (PurchaseResponse2?, msg: String?) -> Unit
    )

    suspend fun specialModelDetail(
        modelId: String,
        result: (SpecialModelResponse?, msg: String?) -> Unit
    )

    companion object {

        private fun addChuckerInterceptor(
            context: Context,
            config: OkHttpConfig,
        ) {
            config.addInterceptor(ChuckerInterceptor(context))
        }

        private fun configureClient(
            config: HttpClientConfig<*>,
        ) {
            config.apply {
                install(ContentNegotiation) {
                    json(
                        json = Json {
                            prettyPrint = true
                            // Lenient parsing and ignoring unknown keys let responses carry extra
                            // or loosely formatted fields without decoding failing.
                            isLenient = true
                            ignoreUnknownKeys = true
                        }
                    )
                    Gson()
                }

                install(HttpTimeout) {
                    // 300000 ms is five minutes, applied alike to the whole-request, connect and
                    // socket inactivity limits.
                    requestTimeoutMillis = 300000L
                    connectTimeoutMillis = 300000L
                    socketTimeoutMillis = 300000L
                }
            }
        }

        fun create(context: Context, storeData: StoreData): MainRepository {
            val client = HttpClient(Android) {
                configureClient(this)
            }
            return MainRepositoryImpl(
                client, storeData
            )
        }
    }
}
