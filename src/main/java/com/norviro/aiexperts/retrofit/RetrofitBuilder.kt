/*
 * Builds one Retrofit client for ApiEndpoints per instance. The base URL comes from RemoteConfig
 * at construction. OkHttp runs HeaderInterceptor before ChuckerInterceptor, so Chucker records
 * requests after the headers step, and connect, write and read each time out at 60 seconds.
 */
package com.norviro.aiexperts.retrofit

import android.content.Context
import com.norviro.aiexperts.RemoteConfig
import com.norviro.aiexperts.networking.ApiEndpoints
import com.chuckerteam.chucker.api.ChuckerInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitBuilder(context: Context) {
    private val baseUrl = RemoteConfig.getInstance().baseUrl()
    private val client: OkHttpClient = OkHttpClient.Builder().addInterceptor(HeaderInterceptor(context)).addInterceptor(ChuckerInterceptor(context)).connectTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build()

    private fun getRetrofit(): Retrofit {
        return Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).client(client).build()
    }

      /**
       * Created eagerly once baseUrl and client exist, because property initializers run in
       * declaration order.
       */
      val apiService: ApiEndpoints = getRetrofit().create(ApiEndpoints::class.java)
}
